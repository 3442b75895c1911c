/*
 * Declares a lockable feature with enabled, available, configured and unlocked state, fingerprint
 * authentication through a FragmentActivity, and an enable dialog.
 */
package app.data;

import androidx.fragment.app.FragmentActivity;

import app.auth.fingerprint.FingerprintCallback;

public interface FeatureToggle extends BaseRepository {

    int REQUEST_CODE = 2525;

    void setEnabled(boolean isEnabled);

    boolean isEnabled();

    boolean isAvailable();

    boolean isUnlocked();

    boolean isConfigured();

    void unlock();

    void authenticate(FragmentActivity activity, FingerprintCallback callback);

    void showEnableDialog(FragmentActivity fragmentActivity);
}
