/*
 * Adapts the platform BiometricPrompt callback, available from API 28, to the app's
 * FingerprintCallback, so prompt results reach the same listener the fingerprint dialog uses. Each
 * event first runs the superclass handler and then forwards to the wrapped callback. The two
 * cancellation codes become onCanceled, and every other error code goes to onError.
 */
package app.auth.fingerprint;

import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(Build.VERSION_CODES.P)
public class BiometricCallbackAdapter extends BiometricPrompt.AuthenticationCallback {
    /**
     * Receives every forwarded event; it is set once in the constructor and never replaced.
     */
    public final FingerprintCallback callback;

    public BiometricCallbackAdapter(@NonNull FingerprintCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errorMessage) {
        super.onAuthenticationError(errorCode, errorMessage);

        // User and system cancellation go to onCanceled so callers can tell them apart from real
        // errors.
        if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED
                || errorCode == BiometricPrompt.BIOMETRIC_ERROR_CANCELED) {
            callback.onCanceled();
        } else {
            callback.onError(errorCode, errorMessage);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        callback.onFailed();
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpMessage) {
        super.onAuthenticationHelp(helpCode, helpMessage);
        callback.onHelp(helpCode, helpMessage);
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        // Only the fact of success is passed on; the AuthenticationResult and any crypto object in
        // it are not.
        callback.onSucceeded();
    }
}
