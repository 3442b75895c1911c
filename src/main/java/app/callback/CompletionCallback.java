package app.callback;

import upgrade.UpgradeStatus;

/**
 * Notifies caller when action has completed.
 */
public interface CompletionCallback {

    /**
     * Called when the action has finished; carries no result.
     */
    void onComplete();

    /**
     * Variant that reports an upgrade status and index changes instead of a bare completion.
     */
    interface ResultCallback {
        void onResult(UpgradeStatus status);
        void onIndexChanged(int index);
    }
}
