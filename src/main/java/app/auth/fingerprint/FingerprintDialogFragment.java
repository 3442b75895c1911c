/*
 * Shows a bottom-anchored dialog that runs fingerprint authentication through
 * FingerprintManagerCompat, with a cipher on a newly generated Keystore AES key as the crypto
 * object. The lifecycle drives the session: onResume starts listening, while onPause,
 * onDestroyView and onDetach cancel it. stopListening also dismisses the dialog. Each platform
 * event updates the status text and is passed to authCallback, which must be set through
 * setAuthCallback before listening starts, or events are not forwarded. Status text clears after
 * DISMISS_DELAY_MS; errors then dismiss the dialog, success dismisses it at once, and failures or
 * help messages leave it listening.
 */
package app.auth.fingerprint;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;
import androidx.fragment.app.DialogFragment;

import com.norlenex.nubo.R;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.ProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * This class manages the FingerprintManager and handles the dialog interaction
 * for the user to verify themselves.
 */
@RequiresApi(Build.VERSION_CODES.M)
public class FingerprintDialogFragment extends DialogFragment {
    /**
     * Provider name of the Android Keystore; both the key generator and the key store are opened
     * with it.
     */
    public static final String KEYSTORE_PROVIDER = "AndroidKeyStore";
    /**
     * Alias under which initKey generates the key and initCipher reads it back; a new key is
     * generated under it on every start.
     */
    public static final String KEY_ALIAS = "cm_key";
    /**
     * Delay before a status message is cleared, and on errors before the dialog is dismissed:
     * 1,000 ms, one second.
     */
    public static final long DISMISS_DELAY_MS = 1_000L;
    public static final int MAX_ATTEMPTS = 15;
    /**
     * Created in onViewCreated; schedules and removes dismissRunnable.
     */
    public Handler handler;
    public TextView statusText;
    /**
     * Non-null only while a session started by startListening is running; cancelAuthentication
     * cancels it and clears it.
     */
    public CancellationSignal cancellationSignal;
    public KeyStore keyStore;
    public Cipher cipher;
    public FingerprintCallback authCallback;
    /**
     * When true, startListening cancels any running session before starting a new one;
     * cancelAuthentication resets it to false.
     */
    public boolean cancelPending;
    /**
     * Pending task that clears the status text and may dismiss. At most one is queued, because
     * each new status replaces the previous task.
     */
    public Runnable dismissRunnable;

    public static FingerprintDialogFragment newInstance() {
        return new FingerprintDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fingerprint_dialog, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling on each teardown step keeps the sensor from running once the view or host is
        // gone. cancelAuthentication does nothing when no session or task is pending, so the
        // repeated calls are harmless.
        cancelAuthentication();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        cancelAuthentication();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping on pause pairs with the restart in onResume.
        cancelAuthentication();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a new session with a newly generated key and cipher.
        startListening();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A null window leaves the dialog unstyled.
        final Window window = getDialog().getWindow();

        if (window == null) {
            return;
        }

        // A transparent background lets the inflated layout's own background show; the window
        // spans the full display width and wraps its content height.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(getResources().getDisplayMetrics().widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        final WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        // Anchors the dialog to the bottom edge, uses the bottom animation style and dims the
        // activity behind it.
        windowLayoutParams.gravity = Gravity.BOTTOM;
        windowLayoutParams.windowAnimations = R.style.DialogAnimationBottom;
        windowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        window.setAttributes(windowLayoutParams);
        // Back presses and outside touches cannot cancel the dialog. It ends only through the
        // Cancel button, an error, success or a call to stopListening.
        setCancelable(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound to the looper of the thread running onViewCreated, the main thread, so delayed
        // status tasks run there.
        handler = new Handler();

        final TextView subtitleText = view.findViewById(R.id.text_subtitle);
        // Fills the same format pattern with the app name as the BiometricPrompt path does.
        subtitleText.setText(String.format(getString(R.string.FingerprintDialogSubtitle),
                getString(R.string.app_name)));
        statusText = view.findViewById(R.id.text_status);

        // The Cancel button stops listening and reports onCanceled itself.
        view.findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClicked);
    }

    /**
     * Initialize the {@link Cipher} instance with the created key in the
     * {@link #initKey()} method.
     *
     * @return {@code true} if initialization is successful, {@code false} otherwise.
     */
    public final boolean initCipher() {
        // A new key is generated before every cipher setup, so a failed key generation ends here
        // with false.
        if (!initKey()) {
            return false;
        }

        try {
            // AES/CBC/PKCS7 matches the block mode and padding the key was generated with; the
            // Keystore rejects a key used with any other mode or padding.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            return false;
        }

        try {
            // The key store is loaded again before the key is read back by alias; the key has no
            // password, hence null.
            keyStore.load(null);
            final SecretKey key = (SecretKey) keyStore.getKey(KEY_ALIAS, null);
            // Because the key requires user authentication, the cipher initialised here becomes
            // usable only through a successful fingerprint session.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException e) {
            // Any failure returns false, which createCryptoObject turns into null and
            // startListening turns into a dismissal.
            return false;
        }
    }

    /**
     * Generates an AES key that requires user authentication in the AndroidKeyStore.
     *
     * @return {@code true} if success, {@code false} if any error occurred.
     */
    public final boolean initKey() {
        // Cleared first so that a failure in getInstance leaves no key store from an earlier call
        // behind.
        keyStore = null;
        try {
            keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
            final KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                    KEYSTORE_PROVIDER);
            keyStore.load(null);
            // The key allows encryption and decryption with CBC and PKCS7 padding only, and every
            // use needs user authentication.
            final KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(true);

            keyGenerator.init(builder.build());
            // Generation runs on every call, so each session uses a new key under the same alias.
            keyGenerator.generateKey();
            return true;
        } catch (NoSuchAlgorithmException | NoSuchProviderException | KeyStoreException | InvalidAlgorithmParameterException | ProviderException | CertificateException | IOException e) {
            // ProviderException is caught with the checked exceptions, so provider-side failures
            // also return false.
            return false;
        }
    }

    /**
     * Stops the fingerprint listener and dismisses the dialog.
     */
    public final void stopListening() {
        // Cancels before dismissing, so the sensor and any pending status task stop before the
        // dialog closes.
        cancelAuthentication();
        dismiss();
    }

    /**
     * Cancels the fingerprint authentication, if running.
     */
    public final void cancelAuthentication() {
        // The pending task is removed first so it cannot fire after teardown and call
        // stopListening again. A non-null task implies the handler exists, because only
        // showStatusDelayed sets it.
        if (dismissRunnable != null) {
            handler.removeCallbacks(dismissRunnable);
            dismissRunnable = null;
        }

        // The null check makes repeated calls no-ops. Cancelling makes the platform report a
        // cancel error, which the session's listener drops because its own signal is already
        // cancelled.
        if (cancellationSignal != null) {
            cancelPending = false;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * Starts the fingerprint listener.
     */
    public final void startListening() {
        // A set cancel flag forces any running session to stop before a new one is set up.
        if (cancelPending) {
            cancelAuthentication();
        }

        // Nothing starts while the fragment has no context.
        if (getContext() == null) {
            return;
        }

        final FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(getContext());

        if (fingerprintManager == null) {
            return;
        }

        // Generates a new key and cipher; null means the crypto setup failed, and the dialog is
        // dismissed below.
        final FingerprintManagerCompat.CryptoObject cryptoObject = createCryptoObject();

        if (cryptoObject != null) {
            // Each session has its own signal, which its listener captures. Events from a
            // cancelled session can then be recognised even after the field has been cleared or
            // replaced.
            final CancellationSignal signal = new CancellationSignal();
            final FingerprintManagerCompat.AuthenticationCallback authCallback = new FingerprintManagerCompat.AuthenticationCallback() {

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errorMessage) {
                    // Drops the cancel error that cancelAuthentication itself causes, so the app's
                    // own cancels are never reported.
                    if (signal.isCanceled()) {
                        return;
                    }
                    // Errors show their message and, with the dismiss flag set, close the dialog
                    // DISMISS_DELAY_MS later.
                    showStatus(FingerprintDialogFragment.this, errorMessage.toString(), true);

                    // System and user cancel codes go to onCanceled, and every other code goes to
                    // onError. The callback may be unset, so each call is null-checked.
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED
                            || errorCode == FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED) {
                        if (getAuthCallback(FingerprintDialogFragment.this) != null) {
                            getAuthCallback(FingerprintDialogFragment.this).onCanceled();
                        }
                    } else if (getAuthCallback(FingerprintDialogFragment.this) != null) {
                        getAuthCallback(FingerprintDialogFragment.this).onError(errorCode, errorMessage);
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    // A mismatch shows the not-recognized text, which is cleared after the delay,
                    // and the session keeps listening.
                    showStatus(FingerprintDialogFragment.this, getString(R.string.FingerprintNotRecognized), false);
                    if (getAuthCallback(FingerprintDialogFragment.this) != null) {
                        getAuthCallback(FingerprintDialogFragment.this).onFailed();
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpMessage) {
                    // The help text is shown and later cleared; the session keeps running.
                    showStatus(FingerprintDialogFragment.this, helpMessage.toString(), false);
                    if (getAuthCallback(FingerprintDialogFragment.this) != null) {
                        getAuthCallback(FingerprintDialogFragment.this).onHelp(helpCode, helpMessage);
                    }
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    // Success is reported first, then the dialog cancels and dismisses at once,
                    // without showing a status.
                    if (getAuthCallback(FingerprintDialogFragment.this) != null) {
                        getAuthCallback(FingerprintDialogFragment.this).onSucceeded();
                    }
                    dismissDialog(FingerprintDialogFragment.this);
                }
            };

            // Stored so cancelAuthentication can stop this session. The flags argument is 0, and
            // callbacks are posted to the main looper.
            cancellationSignal = signal;
            fingerprintManager.authenticate(cryptoObject,
                    0,
                    cancellationSignal,
                    authCallback,
                    new Handler(Looper.getMainLooper()));
        } else {
            // With no crypto object, no session starts and the dialog closes.
            stopListening();
        }
    }

    /**
     * Creates a crypto object and calls the {@link #initCipher()} method to initialize
     * the {@link Cipher} used for creating the {@link FingerprintManagerCompat.CryptoObject}.
     *
     * @return Either {@code null} if {@link #initCipher()} returned {@code false}, or a
     * non-{@code null} {@link FingerprintManagerCompat.CryptoObject} containing an initialized {@link Cipher}.
     */
    @Nullable
    public final FingerprintManagerCompat.CryptoObject createCryptoObject() {
        // initCipher fills the cipher field, which is wrapped here; a false result gives null.
        return initCipher() ? new FingerprintManagerCompat.CryptoObject(cipher) : null;
    }

    /**
     * Shows a status message within the dialog and clears it after a delay. If {@code dismiss}
     * is {@code true}, the dialog is dismissed at that point as well.
     */
    public final void showStatusDelayed(@NonNull String status, final boolean dismiss) {
        statusText.setText(status);
        // Only the latest status keeps a timer. For a help message at 0 ms and a failure at 500
        // ms, the text clears at 1,500 ms.
        handler.removeCallbacks(dismissRunnable);
        dismissRunnable = () -> dismissIfShowing(dismiss);
        handler.postDelayed(dismissRunnable, DISMISS_DELAY_MS);
    }

    /**
     * Runs only while getDialog() is non-null and showing. success is the dismiss flag passed from
     * showStatusDelayed.
     */
    public final void dismissIfShowing(boolean success) {
        // If the dialog is gone or hidden when the timer fires, nothing happens, not even a
        // dismissal.
        if (getDialog() != null && getDialog().isShowing()) {
            statusText.setText("");

            // The error listener passes true; the help and failure listeners pass false.
            if (success) {
                stopListening();
            }
        }
    }

    public final void onCancelClicked(View view) {
        stopListening();
        // The error that our own cancel brings is ignored, so the user's cancel is reported here.
        if (getAuthCallback(this) != null) {
            getAuthCallback(this).onCanceled();
        }
    }

    /**
     * Should be set before the fragment resumes; events that arrive while it is null are shown but
     * not forwarded.
     */
    public void setAuthCallback(@NonNull FingerprintCallback fingerprintAuthCallback) {
        this.authCallback = fingerprintAuthCallback;
    }

    /**
     * Static forwarders that let the anonymous listener reach this instance's members through an
     * explicit reference.
     */
    public static void showStatus(FingerprintDialogFragment fingerprintDialogFragment, String string, boolean booleaned) {
        fingerprintDialogFragment.showStatusDelayed(string, booleaned);
    }

    /**
     * Read again on every event, so a later setAuthCallback also applies to the session already
     * running.
     */
    public static FingerprintCallback getAuthCallback(FingerprintDialogFragment fingerprintDialogFragment) {
        return fingerprintDialogFragment.authCallback;
    }

    /**
     * Same as stopListening: cancels and then dismisses.
     */
    public static void dismissDialog(FingerprintDialogFragment fingerprintDialogFragment) {
        fingerprintDialogFragment.stopListening();
    }
}
