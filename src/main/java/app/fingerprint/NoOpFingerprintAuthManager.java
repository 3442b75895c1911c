/*
 * FeatureToggle implementation in which all four queries return false and all seven actions do
 * nothing, so no prompt, dialog or stored setting ever results.
 */
package app.fingerprint;

import androidx.fragment.app.FragmentActivity;

import app.auth.fingerprint.FingerprintCallback;

import app.data.FeatureToggle;

public final class NoOpFingerprintAuthManager implements FeatureToggle {

  @Override
  public boolean isAvailable() {
    return false;
  }

  @Override
  public boolean isEnabled() {
    return false;
  }

  @Override
  public boolean isUnlocked() {
    return false;
  }

  @Override
  public boolean isConfigured() {
    return false;
  }

  @Override
  public void setEnabled(boolean enabled) {
  }

  @Override
  public void unlock() {

  }

  /**
   * The callback is never invoked, so a caller waiting on it gets no answer.
   */
  @Override
  public void authenticate(FragmentActivity fragmentActivity, FingerprintCallback authCallback) {
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onStop() {
  }

  @Override
  public void onDestroy() {
  }

  @Override
  public void showEnableDialog(FragmentActivity fragmentActivity) {
  }
}
