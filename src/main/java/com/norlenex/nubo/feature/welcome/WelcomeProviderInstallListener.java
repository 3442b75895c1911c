/*
 * Receives the outcome of a Google Play services ProviderInstaller request and writes it with
 * LogUtil.logError under the "WelcomeActivity" tag, with no throwable attached. A success logs a
 * fixed message, and a failure adds the error code.
 */
package com.norlenex.nubo.feature.welcome;

import android.content.Intent;

import com.google.android.gms.security.ProviderInstaller;

import app.logging.LogUtil;

public class WelcomeProviderInstallListener
    implements ProviderInstaller.ProviderInstallListener {

  public final WelcomeActivity activity;

  public WelcomeProviderInstallListener(final WelcomeActivity welcomeActivity) {
    activity = welcomeActivity;
  }

  @Override
  public void onProviderInstalled() {
    LogUtil.logError("WelcomeActivity", "onProviderInstalled: ", null);
  }

  @Override
  public void onProviderInstallFailed(final int errorCode, final Intent intent) {
    LogUtil.logError("WelcomeActivity", "onProviderInstallFailed: " + errorCode, null);
  }
}
