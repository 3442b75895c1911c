package app.logging;

import android.util.Log;

/**
 * Logging tree that only accepts error-priority messages.
 */
public class ErrorOnlyTree extends x50.b_2.b_3 {

    @Override
    public void d(Throwable t, String message, Object... args) {
        c(message, args);
    }

    /**
     * Accepts exactly Log.ERROR; ASSERT and every lower priority return false.
     */
    @Override
    public boolean i(int priority) {
        return priority == Log.ERROR;
    }
}
