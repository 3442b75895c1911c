/*
 * Decides whether an RxJava retry should repeat a failed call. Only an HTTP 401 on an attempt
 * numbered 1 or lower triggers a fresh login through the session manager, and the call is retried
 * only if that login succeeds.
 */
package app.retry;

import com.norlenex.nubo.application.M2Application;

import app.login.LoginResult;

import io.reactivex.functions.BiPredicate;

import java.net.HttpURLConnection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.HttpException;

public class RefreshTokenRetryPredicate implements BiPredicate<Integer, Throwable> {

    public static final String TAG = "RefreshTokenPredicate";

    @Override
    public boolean test(Integer attempt, Throwable throwable) throws Exception {
        if (!(throwable instanceof HttpException)) {
            //Don't retry
            return false;
        }
        HttpException httpException = (HttpException) throwable;
        // The attempt bound limits login-and-retry to the first failure; a later 401 ends the
        // retries.
        if (httpException.code() == HttpURLConnection.HTTP_UNAUTHORIZED && attempt <= 1) {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            final AtomicBoolean refreshResult = new AtomicBoolean(false);

            M2Application.getSessionManager().requestLogin(loginResult -> {
                refreshResult.set(loginResult == LoginResult.LoginSuccess);
                countDownLatch.countDown();
            });
            // Blocks the calling thread for up to 30 seconds; a timeout returns false, and the
            // callback sets the flag before counting down, so its value is visible here.
            boolean loginResultReceived = countDownLatch.await(30, TimeUnit.SECONDS);
            return loginResultReceived && refreshResult.get();
        }
        return false;
    }
}
