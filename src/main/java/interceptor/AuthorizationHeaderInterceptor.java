package interceptor;

import gz.f0_2;
import gz.h0_2;
import gz.w_2;

import i.o0_2;

import app.logging.LogUtil;
import app.network3.AuthorizationType;
import app.network3.HeadersProvider;

import java.io.IOException;
import java.util.Map;

/**
 * Copies every header that HeadersProvider gives for the configured authorization type onto each
 * outgoing request.
 */
public class AuthorizationHeaderInterceptor implements w_2 {

    public static final String TAG = "HeaderInterceptor";
    public static final String AUTHORIZATION_HEADER = "Authorization";
    public final AuthorizationType authorizationType;

    public AuthorizationHeaderInterceptor(@o0_2 AuthorizationType authorizationType) {
        this.authorizationType = authorizationType;
    }

    @Override
    public h0_2 intercept(w_2.a_2 chain) throws IOException {
        f0_2 request = chain.request();
        f0_2.a_2 builder = request.n();
        Map<String, String> headers = HeadersProvider.getHeaders(authorizationType);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // An Authorization entry is skipped with a warning if request.k gives a non-empty
            // result for that name; other entries always reach the builder.
            if (entry.getKey().equals(AUTHORIZATION_HEADER)) {
                if (!request.k(AUTHORIZATION_HEADER).isEmpty()) {
                    LogUtil.logWarning(TAG, "intercept()::Authorization header already set");
                    continue;
                }
            }
            builder.n(entry.getKey(), entry.getValue());
        }
        f0_2 newReq = builder.b();
        return chain.d(newReq);
    }
}
