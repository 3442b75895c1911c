package interceptor;

import android.util.Log;

import com.norlenex.nubo.application.M2Application;

import gz.f0_2;
import gz.h0_2;
import gz.w_2;

import i.o0_2;

import navigation.ScreenNavigator;

import java.io.IOException;

/*
    Redirects to the login screen when a /ping request returns 401.
 */
public class UnauthorizedResponseInterceptor implements w_2 {

    public static final String TAG = "UnauthorizedInterceptor";
    public static final String PING_PATH = "/ping";

    @o0_2
    @Override
    public h0_2 intercept(@o0_2 w_2.a_2 chain) throws IOException {
        f0_2 request = chain.request();
        // The request always proceeds first; the checks below only decide whether to redirect, and
        // the response is returned unchanged.
        h0_2 response = chain.d(request.n().p(request.m(), request.f()).b());
        if (M2Application.getInstance().isLoggedIn() && request.q().y().contains(PING_PATH)) {
            Log.d(TAG, "Response: " + response.x() + ", intercept: " + request.m() + " " + request.q());
            // redirectToLogin starts screen 3, so skipping when screen 3 is already current avoids
            // starting it twice.
            if (response.x() == 401 && ScreenNavigator.INSTANCE.getCurrentScreen() != 3) {
                M2Application.getInstance().runOnUiThread(UnauthorizedResponseInterceptor::redirectToLogin);
            }
        }
        return response;
    }

    public static void redirectToLogin() {
        ScreenNavigator.INSTANCE.startScreen(3);
    }
}
