/*
 * Welcome screen that lets a user sign in through an OAuth tab, open a help page when they have no
 * account, or start a delayed demo login through a LoginPresenter. onCreate builds the presenter,
 * finds the views, binds the click handlers and asks for any denied audio or storage permission.
 * onResume clears the session token and attaches the presenter, and onPause detaches it. The
 * presenter reports back through the TroubleshootView callbacks, each run on the main thread:
 * showProgress opens the no-camera screen, hideProgress grows a view and then opens the zones
 * dashboard, and showMessage shows a toast and stops the button's loading state. Seven quick taps
 * followed by a long press open a debug dialog, and two back presses within three seconds end the
 * process.
 */
package com.norlenex.nubo.feature.welcome;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.debug.DebugDialog;
import app.troubleshoot.view.TroubleshootView;
import app.ui.login2.LoginPresenter;
import app.util3.AppUtils;
import app.util3.ViewUtils;

import com.norlenex.nubo.R;

import app.help.WebsiteUrlType;
import app.help.WebsiteUrls;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.common.basetrackedactivites.BaseTrackedActivity;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;
import com.norlenex.nubo.feature.nocameralinked.NoCameraLinkedActivity;
import com.norlenex.nubo.feature.zones.activity.ZonesDashboardActivity;

import io.reactivex.disposables.Disposable;

import oauth.OAuthLauncher;

import java.util.ArrayList;
import java.util.List;

import executor.BackgroundExecutor;


public class WelcomeActivity
    extends BaseTrackedActivity
    implements TroubleshootView {
  /**
   * Request code sent with the audio and storage permission request.
   */
  public static final int PERMISSIONS_REQUEST_CODE = 123;

  public static final int ANIMATION_DURATION_MS = 1000;
  public static final int DEBUG_MENU_TAP_COUNT = 7;
  /**
   * Scale factor for both axes, so the expandable view grows to 40 times its size over
   * ANIMATION_DURATION_MS.
   */
  public static final int EXPAND_SCALE = 40;
  public static final int EXIT_CONFIRM_TIMEOUT_MS = 3000;
  public static final String TAG = "WelcomeActivity";

  /**
   * Number of debug-button taps in the current run of taps, each no more than a second after the
   * one before.
   */
  public int debugTapCount = 0;
  public long lastDebugTapTime = 0;
  /**
   * True for EXIT_CONFIRM_TIMEOUT_MS after a back press, and only then does a second press exit.
   */
  public boolean exitArmed;

  public LoadingButtonView loginButton;
  public View noAccountButton;

  /**
   * Created in onCreate, attached in onResume and detached in onPause; startDemoSession calls
   * login on it.
   */
  public LoginPresenter shakeDetector;
  public SensorManager sensorManager;
  public LoginPresenter presenter;

  public Disposable disposable;

  public static Intent createIntent(final Context context) {
    return new Intent(context, WelcomeActivity.class);
  }


  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must come before setContentView, because Android rejects window features requested after
    // content is added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_welcome);

    shakeDetector = new LoginPresenter();

    // initViews must run first, because bindClickListeners uses the loginButton and
    // noAccountButton fields that it assigns.
    initViews();
    bindClickListeners();
    requestPermissionsIfNeeded();
  }

  private void startExpandAnimation() {

    final View expandableView = findViewById(R.id.expandable_view);
    resetLoginState();

    expandableView
        .animate()
        .scaleX(EXPAND_SCALE)
        .scaleY(EXPAND_SCALE)
        .setDuration(ANIMATION_DURATION_MS)
        .start();

    // Waits exactly the animation duration, so the dashboard opens as the scaling ends.
    expandableView.postDelayed(this::openZonesDashboard,
                               ANIMATION_DURATION_MS);
  }


  @Override
  public void onBackPressed() {
    if (exitArmed) {
      finish();
      // The first press finishes the activity, and System.exit(0) then stops the whole process.
      System.exit(0);
    } else {
      ViewUtils.showToast(this,
                          getString(R.string.PressAgainToExit),
                          ViewUtils.ToastDuration.Short);
      exitArmed = true;

      // Clears the flag after three seconds, so a later single press shows the toast again instead
      // of exiting.
      new Handler().postDelayed(this::resetExitConfirmation, EXIT_CONFIRM_TIMEOUT_MS);
    }

  }

  private void resetExitConfirmation() {
    exitArmed = false;
  }

  @Override
  public void showProgress() {
    // Starting an activity or touching views must happen on the main thread, so each presenter
    // callback hops there first.
    BackgroundExecutor.runOnMainThread(this::openNoCameraScreen);
  }

  @Override
  public void hideProgress() {
    BackgroundExecutor.runOnMainThread(this::startExpandAnimation);
  }

  @Override
  public void showMessage(final @StringRes int stringResource) {
    BackgroundExecutor.runOnMainThread(() -> showLoginError(stringResource));
  }

  @Override
  public void onPause() {
    super.onPause();

    onPauseHook();

    shakeDetector.detachView();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Runs on every resume, so returning to this screen always leaves the session without a token.
    M2Application.getSessionManager().clearToken();

    onResumePrepare();
    onResumeHook();

    shakeDetector.attachView(this);

    // Clears any loading state left by an earlier demo attempt.
    loginButton.stopLoading(false);
  }

  public final void onResumePrepare() {
  }


  public final void onResumeHook() {
  }

  public final void onPauseHook() {
  }

  /**
   * The tag is ignored; this only starts the demo again.
   */
  public final void retryLogin(final String tag) throws Exception {
    startDemo();
  }

  public final void openZonesDashboard() {
    this.startActivity(ZonesDashboardActivity.getIntent(this));
  }


  public final void openNoCameraScreen() {
    this.startActivity(NoCameraLinkedActivity.createIntent(this));
  }


  /**
   * The page for people without an account: the app's discover page (website type DISCOVER).
   * Its address has no place for the language, so formatting leaves it as it is.
   */
  @NonNull
  public final String getHelpMessageTemplate() {
    return WebsiteUrls.getWebsiteUrl(this, WebsiteUrlType.DISCOVER);
  }


  public final void showLoginError(@StringRes final int stringResource) {
    showToast(stringResource);
    loginButton.stopLoading(true);
  }

  private void bindClickListeners() {
    loginButton.setOnClickListener(this::onLoginButtonClicked);
    noAccountButton.setOnClickListener(this::onNoAccountClicked);

    final View debugMenuButton = findViewById(R.id.activity_welcome_debug_menu_button);

    debugMenuButton.setOnClickListener(this::onDebugMenuButtonClicked);
    debugMenuButton.setOnLongClickListener(this::onDebugMenuButtonLongClicked);
  }


  public final void onDebugMenuButtonClicked(final View view) {
    // Taps at 0, 600 and 1200 ms give counts 1, 2 and 3; a tap at 2500 ms is more than 1000 ms
    // after the last one, so the count restarts at 1.
    final long currentTapTime = System.currentTimeMillis();
    // Taps more than a second apart restart the count
    if (currentTapTime - lastDebugTapTime > 1000) {
      debugTapCount = 0;
    }
    debugTapCount++;

    lastDebugTapTime = currentTapTime;
  }

  public final boolean onDebugMenuButtonLongClicked(final View view) {
    handleDebugUnlock();
    // Returning true consumes the long press, so the plain click handler does not also fire.
    return true;
  }

  public final void onShakeToDemoClicked(final View view) {
    startDemo();
  }

  public final void setLogoText(final String logoText) {
    ((TextView) findViewById(R.id.logo_text_view)).setText(logoText);
  }

  public final void setLogoVisible(final boolean visible) {
    findViewById(R.id.eagle_eye_logo).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  public final void handleDebugUnlock() {
    if (isDebugMenuUnlocked()) {
      // Resets the count, so opening the dialog again needs seven fresh taps.
      debugTapCount = 0;
      showDebugMenu();
    }
  }

  public final void openSignIn() {
    OAuthLauncher.startOAuthTab(this);
  }

  public final void initViews() {
    noAccountButton = findViewById(R.id.btn_no_account);
    // Hidden at start, though its click handler is still bound later.
    noAccountButton.setVisibility(View.GONE);

    loginButton = findViewById(R.id.login_button);

    setLogoVisible(false);
    setLogoText("");

    findViewById(R.id.shake_to_demo_view).setVisibility(View.INVISIBLE);

    findViewById(R.id.shake_to_demo_view).setOnClickListener(this::onShakeToDemoClicked);
  }

  public final void showNoAccountHelp() {
    // Ignored while a demo login is loading, so no browser opens during it.
    if (loginButton.isLoading()) {
      return;
    }

    AppUtils.openUrl2(this,
                     String.format(getHelpMessageTemplate(), getString(R.string.Language)));
  }

  public final void resetLoginState() {
    loginButton.resetElevation();
    noAccountButton.setElevation(0);

  }


  public final void showDebugMenu() {
    final DebugDialog dialog = new DebugDialog(this);
    dialog.show();
  }

  public final boolean isDebugMenuUnlocked() {
    // Needs exactly seven: an eighth quick tap makes the count 8, and the long press then does
    // nothing until the taps restart.
    return debugTapCount == DEBUG_MENU_TAP_COUNT;
  }

  public final void startDemoSession() {
    shakeDetector.login();
  }

  public final void startDemo() {
    // A second start while loading is ignored, so only one login is posted at a time.
    if (!loginButton.isLoading()) {
      loginButton.startLoading();

      // Posting on the button runs login on the main thread after 2000 ms, while the button shows
      // its loading state.
      loginButton.postDelayed(this::startDemoSession, 2000);
    }
  }

  public final void onLoginButtonClicked(final View view) {
    openSignIn();
  }

  public final void onNoAccountClicked(final View view) {
    showNoAccountHelp();
  }

  public final void requestPermissions(List<String> permissions) {
    ActivityCompat.requestPermissions(this,
                                      permissions.toArray(new String[permissions.size()]),
                                      PERMISSIONS_REQUEST_CODE);
  }

  public final void requestPermissionsIfNeeded() {
    final List<String> permissionToRequest = new ArrayList<>();

    // Each permission is checked on its own, so only the denied ones are asked for; when both are
    // granted, no request is made.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
      permissionToRequest.add(Manifest.permission.RECORD_AUDIO);
    }

    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
      permissionToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    if (permissionToRequest.size() > 0) {
      requestPermissions(permissionToRequest);
    }
  }

  public final void showToast(@StringRes final int stringResource) {
    Toast.makeText(this,
                   getString(stringResource),
                   Toast.LENGTH_LONG)
         .show();
  }
}
