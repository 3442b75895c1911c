/*
 * Implements the FeatureToggle contract for fingerprint login on API 23 and up: availability comes
 * from FingerprintManagerCompat and KeyguardManager, while the user's opt-in flag and an unlock
 * deadline live in the app-wide SharedPreferences. authenticate wraps the caller's callback in
 * AuthCallbackWrapper and shows the biometric prompt; on success the wrapper stores a deadline of
 * elapsedRealtime plus four minutes, which isUnlocked then checks. Some error codes and
 * cancellation fall back to the system device-credential screen through launchCredentialPrompt.
 * showEnableDialog records the user's yes or no, and writing that flag is what makes isConfigured
 * true.
 */
package app.fingerprint;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import app.auth.fingerprint.BiometricPromptBuilder;
import app.auth.fingerprint.FingerprintCallback;
import app.data.FeatureToggle;
import app.dialog.AlertBuilder;
import app.logging.LogUtil;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import java.lang.ref.WeakReference;

@RequiresApi(Build.VERSION_CODES.M)
public final class FingerprintAuthManager implements FeatureToggle {
  public static final String TAG = "FingerprintAuthManagerI";

  public static final String ENABLED_KEY = "FINGERPRINT_AUTH_ENABLED";
  public static final String UNLOCKED_TILL_KEY = "FINGERPRINT_UNLOCKED_TILL_MS";

  public static final long UNLOCK_TIMEOUT_MS = 1000 * 60 * 4; // 4 minutes

  public static final String NO_CREDENTIAL_MESSAGE = "No PIN, pattern or password was set";

  public final FingerprintManagerCompat biometricSupport;
  public final SharedPreferences prefs;
  public final KeyguardManager keyguardManager;
  public final BiometricPromptBuilder dialogController;

  /**
   * Holds the wrapper from the most recent authenticate call; each call replaces it.
   */
  public FingerprintCallback callback;
  /**
   * Set by showEnableDialog; enableFingerprintAuth and disableFingerprintAuth dismiss it, so they
   * rely on showEnableDialog having run first.
   */
  public Dialog dialog;

  /**
   * Preferences come from the application-wide store, so the enabled flag and the unlock deadline
   * are seen by every instance of this class.
   */
  public FingerprintAuthManager(Context context) {
    keyguardManager = context.getSystemService(KeyguardManager.class);
    biometricSupport = FingerprintManagerCompat.from(context);
    dialogController = new BiometricPromptBuilder(context);
    prefs = M2Application.getAppPreferences();
  }

  /**
   * Stores a deadline on the elapsedRealtime clock, which counts from boot and ignores wall-clock
   * changes; e.g. at 1,000,000 ms it stores 1,240,000 (240,000 ms is four minutes). apply updates
   * memory at once and writes to disk in the background.
   */
  public void markUnlocked() {
    prefs.edit().putLong(UNLOCKED_TILL_KEY, SystemClock.elapsedRealtime() + UNLOCK_TIMEOUT_MS).apply();
  }

  public boolean isHardwareAvailable() {
    return biometricSupport.isHardwareDetected();
  }

  public boolean isFingerprintEnrolled() {
    return biometricSupport.hasEnrolledFingerprints();
  }

  public boolean isKeyguardSecure() {
    return keyguardManager.isKeyguardSecure();
  }

  @Override
  public boolean isAvailable() {
    // All conditions must hold: hardware present, at least one fingerprint enrolled, and a secure
    // lock screen, which the credential fallback also needs.
    return biometricSupport != null
        && isFingerprintEnrolled()
        && isKeyguardSecure()
        && isHardwareAvailable();
  }

  @Override
  public boolean isEnabled() {
    // Reads false when the user has never answered the enable dialog.
    return prefs.getBoolean(ENABLED_KEY, false);
  }

  @Override
  public boolean isUnlocked() {
    // A missing key reads as 0, which is never above elapsedRealtime, so the app starts locked.
    // A deadline further ahead than one timeout was stored before the clock last reset.
    final long unlockedTill = prefs.getLong(UNLOCKED_TILL_KEY, 0);
    final long now = SystemClock.elapsedRealtime();
    // E.g. stored 1,240,000 at now 1,100,000 leaves 140,000 ms, so unlocked; at now 1,240,000 the
    // strict comparison locks. After a reboot, now 5,000 against 1,240,000 gives a gap above
    // 240,000, so locked.
    return unlockedTill > now && unlockedTill - now <= UNLOCK_TIMEOUT_MS;
  }

  @Override
  public boolean isConfigured() {
    // Fingerprint auth is configured when auth method choice dialog has been shown.
    return prefs.contains(ENABLED_KEY);
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Writing either value, even false, makes isConfigured return true, since that checks only
    // that the key exists.
    prefs.edit().putBoolean(ENABLED_KEY, enabled).apply();
  }

  @Override
  public void unlock() {
    // Starts a fresh four-minute window without showing any prompt.
    markUnlocked();
  }

  @Override
  public void authenticate(FragmentActivity fragmentActivity, FingerprintCallback authCallback) {
    // The wrapper keeps only a weak reference to the activity, so a pending prompt does not keep a
    // destroyed activity reachable; it is stored before the prompt is shown.
    callback = new AuthCallbackWrapper(fragmentActivity, authCallback);
    dialogController.show(fragmentActivity.getSupportFragmentManager(), callback);
  }

  /**
   * This hook, onStop and onDestroy have no work in this class.
   */
  @Override
  public void onStart() {
  }

  @Override
  public void onStop() {
  }

  @Override
  public void showEnableDialog(FragmentActivity fragmentActivity) {
    // Yes maps to enableFingerprintAuth and No to disableFingerprintAuth; either way ENABLED_KEY
    // is written, so isConfigured turns true.
    dialog = new AlertBuilder(fragmentActivity)
        .setTitle(fragmentActivity.getString(R.string.Authentication))
        .setMessage(fragmentActivity.getString(R.string.WouldYouLikeToAuthenticateUsingFingerprint))
        .setOkText(fragmentActivity.getString(R.string.YesAwesome))
        .setOkListener(this::enableFingerprintAuth)
        .setCancelButtonEnabled()
        .setGrayCancelButton()
        .setCancelText(fragmentActivity.getString(R.string.NoThanks))
        .setCancelListener(this::disableFingerprintAuth)
        .setCancelable(false)
        .setDimBackground()
        .build();

    dialog.show();
  }

  @Override
  public void onDestroy() {
  }

  public void enableFingerprintAuth() {
    setEnabledAndDismiss(true);
  }

  public void disableFingerprintAuth() {
    setEnabledAndDismiss(false);
  }

  /**
   * Saves the choice first, then dismisses the dialog built by showEnableDialog.
   */
  public void setEnabledAndDismiss(boolean enabled) {
    setEnabled(enabled);
    dialog.dismiss();
  }

  /**
   * Static bridge used by AuthCallbackWrapper; gives the same result as launchCredentialPrompt.
   */
  public static boolean tryCredentialPrompt(FingerprintAuthManager manager, FragmentActivity fragmentActivity) {
    return manager.launchCredentialPrompt(fragmentActivity);
  }

  public boolean launchCredentialPrompt(@NonNull FragmentActivity fragmentActivity) {
    final String title = fragmentActivity.getString(R.string.Authentication);
    final String message = String.format(
        fragmentActivity.getString(R.string.FingerprintDialogSubtitle),
        fragmentActivity.getString(R.string.app_name));

    // KeyguardManager returns null here when no PIN, pattern or password is set, and false tells
    // the caller to report an error itself.
    final Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(title, message);
    if (intent == null) {
      LogUtil.logFatal(TAG, "fallbackToPasswordPrompt()::" + NO_CREDENTIAL_MESSAGE);
      return false;
    } else {
      // The outcome comes back through the activity's onActivityResult with REQUEST_CODE, not
      // through the FingerprintCallback.
      fragmentActivity.startActivityForResult(intent, REQUEST_CODE);
      return true;
    }
  }

  /**
   * Static bridge so the inner wrapper can record the unlock deadline.
   */
  public static void markUnlockedNow(FingerprintAuthManager manager) {
    manager.markUnlocked();
  }

  /**
   * Forwards prompt events to the caller's callback, recording the unlock before reporting
   * success, and routes some errors and cancellation to the device-credential screen.
   */
  public final class AuthCallbackWrapper implements FingerprintCallback {

    public final WeakReference<FragmentActivity> activityRef;
    public final FingerprintCallback callback;

    public AuthCallbackWrapper(FragmentActivity activity, FingerprintCallback callBack) {
      activityRef = new WeakReference<>(activity);
      callback = callBack;
    }

    @Override
    public void onFailed() {
      callback.onFailed();
    }

    @Override
    public void onSucceeded() {
      // The deadline is written before the caller hears of success, so isUnlocked already returns
      // true inside onSucceeded.
      FingerprintAuthManager.markUnlockedNow(FingerprintAuthManager.this);
      callback.onSucceeded();
    }

    @Override
    public void onError(int errorCode, @Nullable CharSequence errString) {
      // Codes 4, 7 and 9 try the device-credential screen. If the activity is gone, the original
      // error passes through; if no credential is set, the text becomes NO_CREDENTIAL_MESSAGE; if
      // the screen launched, the callback hears nothing here.
      switch (errorCode) {
        // These error codes fall back to the device credential prompt.
        case 4:
        case 9:
        case 7: {
          if (activityRef.get() == null) {
            callback.onError(errorCode, errString);
          } else {
            if (!FingerprintAuthManager.tryCredentialPrompt(FingerprintAuthManager.this,
                activityRef.get())) {
              callback.onError(errorCode, NO_CREDENTIAL_MESSAGE);
            }
          }
          return;
        }

        // Every other code passes through unchanged.
        default:
          callback.onError(errorCode, errString);
      }
    }

    @Override
    public void onHelp(int helpCode, @Nullable CharSequence helpString) {
      callback.onHelp(helpCode, helpString);
    }

    @Override
    public void onCanceled() {
      // Cancel also tries the credential screen; when it cannot launch, whether the activity is
      // gone or no credential is set, the caller gets error code 5 with NO_CREDENTIAL_MESSAGE.
      if (activityRef.get() == null) {
        callback.onError(5, NO_CREDENTIAL_MESSAGE);
      } else {
        if (!FingerprintAuthManager.tryCredentialPrompt(FingerprintAuthManager.this, activityRef.get())) {
          callback.onError(5, NO_CREDENTIAL_MESSAGE);
        }
      }
    }
  }
}
