package app.auth.fingerprint;

import androidx.annotation.Nullable;

/**
 * Receives the outcome of a fingerprint or biometric prompt. Exactly one of onSucceeded, onError
 * or onCanceled ends a session; onHelp and onFailed may repeat before that.
 */
public interface FingerprintCallback {
    /**
     * Called when a fingerprint is recognized.
     */
    void onSucceeded();

    /**
     * Called when an unrecoverable error has been encountered and the operation is complete.
     *
     * @param fingerprintErrorCode   An integer identifying the error.
     * @param fingerprintErrorString A human-readable error message that can be shown on an UI.
     */
    void onError(int fingerprintErrorCode, @Nullable CharSequence fingerprintErrorString);

    /**
     * Called when a recoverable error has been encountered during authentication.
     *
     * @param fingerprintHelpCode   An integer identifying the help message.
     * @param fingerprintHelpString A human-readable help message that can be shown on an UI.
     */
    void onHelp(int fingerprintHelpCode, @Nullable CharSequence fingerprintHelpString);

    /**
     * Called when a fingerprint is valid but not recognized.
     */
    void onFailed();

    /**
     * Called on user or system cancellation, which callers report here instead of through
     * onError.
     */
    void onCanceled();
}
