/*
 * Timber debug tree that drops every message except those logged at Log.ERROR priority.
 */
package app.logging;

import android.util.Log;

import timber.log.Timber;

/**
 * Logging tree that only accepts error-priority messages.
 */
public class ErrorOnlyTree extends Timber.DebugTree {

    @Override
    public void d(Throwable t, String message, Object... args) {
        d(message, args);
    }

    /**
     * Exact match, so any priority other than Log.ERROR, higher or lower, is rejected.
     */
    @Override
    protected boolean isLoggable(int priority) {
        return priority == Log.ERROR;
    }
}
