/*
 * Retries only on socket timeouts and logs each retry; it sets no attempt limit, so any bound must
 * come from the retry operator.
 */
package app.retry;

import app.logging.LogUtil;

import io.reactivex.functions.Predicate;

import java.net.SocketTimeoutException;

public class TimeoutRetryPredicate implements Predicate<Throwable> {

    public static final String TAG = "RetryOnTimeoutPredicate";

    @Override
    public boolean test(Throwable throwable) {
        boolean shouldRetry = (throwable instanceof SocketTimeoutException);
        if (shouldRetry) {
            LogUtil.logFatal(TAG, "Retrying...");
        }
        return shouldRetry;
    }
}
