/*
 * Gate for RxJava's retry(BiPredicate): it refuses on an HTTP 401 or once the try count reaches
 * the maximum, and otherwise sleeps on the calling thread for the delay and allows another try.
 */
package com.zenvalin.mobile_sdk.nubo.network.utils;

import io.reactivex.functions.BiPredicate;

import retrofit2.HttpException;

public class RetryCountPredicate implements BiPredicate<Integer, Throwable> {
    private final int _maxTries;
    private final long _delayBetweenTriesMs;

    public RetryCountPredicate(int maxTries, long delayBetweenTriesMs) {
        _maxTries = maxTries;
        _delayBetweenTriesMs = delayBetweenTriesMs;
    }

    @Override
    public boolean test(Integer tryCount, Throwable error) throws Exception {
        // Counts start at 1 and a negative maximum never stops, so maxTries 3 gives three attempts
        // in all.
        if ((tryCount >= _maxTries && _maxTries >= 0) || isFatal(error)) {
            return false;
        }

        Thread.sleep(_delayBetweenTriesMs);

        return true;
    }

    private boolean isFatal(Throwable error) {
        return error instanceof HttpException && ((HttpException) error).code() == 401;
    }
}
