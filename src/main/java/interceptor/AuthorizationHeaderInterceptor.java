/*
 * OkHttp interceptor that copies every header from HeadersProvider for one fixed AuthorizationType
 * onto each outgoing request. It keeps any Authorization header the request already carries, and
 * then sends the rebuilt request down the chain.
 */
package interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import androidx.annotation.NonNull;

import app.logging.LogUtil;
import app.network3.AuthorizationType;
import app.network3.HeadersProvider;

import java.io.IOException;
import java.util.Map;

public class AuthorizationHeaderInterceptor implements Interceptor {

    public static final String TAG = "HeaderInterceptor";
    public static final String AUTHORIZATION_HEADER = "Authorization";
    /**
     * Fixed at construction; picks the header set that HeadersProvider returns on every intercept
     * call.
     */
    public final AuthorizationType authorizationType;

    public AuthorizationHeaderInterceptor(@NonNull AuthorizationType authorizationType) {
        this.authorizationType = authorizationType;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        Map<String, String> headers = HeadersProvider.getHeaders(authorizationType);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // An Authorization entry is skipped with a warning if request.headers gives a non-empty
            // result for that name; other entries always reach the builder.
            if (entry.getKey().equals(AUTHORIZATION_HEADER)) {
                if (!request.headers(AUTHORIZATION_HEADER).isEmpty()) {
                    LogUtil.logWarning(TAG, "intercept()::Authorization header already set");
                    continue;
                }
            }
            // Request.Builder.header replaces an existing value of the same name, so provider
            // values win for every name except Authorization.
            builder.header(entry.getKey(), entry.getValue());
        }
        Request newReq = builder.build();
        // Request objects are immutable, so the rebuilt copy is what the rest of the chain sees.
        return chain.proceed(newReq);
    }
}
