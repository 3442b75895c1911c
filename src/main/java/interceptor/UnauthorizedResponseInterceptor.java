/*
 * Watches responses to ping requests. It only acts while a session is logged in, and on a 401 it
 * hands navigation to the welcome screen over to the main thread. The response itself is always
 * passed back unchanged.
 */
package interceptor;

import android.util.Log;

import com.norlenex.nubo.application.M2Application;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import androidx.annotation.NonNull;

import executor.BackgroundExecutor;
import navigation.ScreenDef;
import navigation.ScreenNavigator;

import java.io.IOException;

/*
    Redirects to the login screen when a /ping request returns 401.
 */
public class UnauthorizedResponseInterceptor implements Interceptor {

    public static final String TAG = "UnauthorizedInterceptor";
    public static final String PING_PATH = "/ping";

    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The request is rebuilt with its own method and body, so it reaches the chain with the
        // same content.
        Response response = chain.proceed(request.newBuilder().method(request.method(), request.body()).build());
        // A substring check, so a path such as "/api/ping/status" also qualifies.
        if (M2Application.getSessionManager().isLoggedIn() && request.url().encodedPath().contains(PING_PATH)) {
            Log.d(TAG, "Response: " + response.code() + ", intercept: " + request.method() + " " + request.url());
            // redirectToLogin starts the welcome screen, so skipping when it is already current avoids
            // starting it twice.
            if (response.code() == 401 && ScreenNavigator.INSTANCE.getCurrentScreen() != ScreenDef.WELCOME) {
                // Screen changes must not run on the network thread that called the interceptor.
                BackgroundExecutor.runOnMainThread(UnauthorizedResponseInterceptor::redirectToLogin);
            }
        }
        return response;
    }

    public static void redirectToLogin() {
        ScreenNavigator.INSTANCE.startScreen(ScreenDef.WELCOME);
    }
}
