/*
 * Logs every FingerprintCallback event under TAG without acting on it; subclasses override the
 * events they handle. Success is logged at info, errors at debug, and help, failure and cancel at
 * fatal, with labels that differ from the method names.
 */
package app.auth.fingerprint;

import androidx.annotation.Nullable;

import app.logging.LogUtil;

public abstract class LoggingFingerprintCallback implements FingerprintCallback {
    public static final String TAG = "FingerprintAuthCallback";

    @Override
    public void onSucceeded() {
        LogUtil.logInfo(TAG, "onSucceeded()::");
    }

    @Override
    public void onError(int fingerprintErrorCode, @Nullable CharSequence errorMessage) {
        LogUtil.logDebug(TAG, "onError()::" + fingerprintErrorCode + "::" + errorMessage);
    }

    @Override
    public void onHelp(int fingerprintAcquiredCode, @Nullable CharSequence errorMessage) {
        LogUtil.logFatal(TAG, "onRecoverableError()::" + fingerprintAcquiredCode + "::" + errorMessage);
    }

    @Override
    public void onFailed() {
        LogUtil.logFatal(TAG, "onUnrecognizedFingerprint()::");
    }

    @Override
    public void onCanceled() {
        LogUtil.logFatal(TAG, "onCanceledByUser()::");
    }
}
