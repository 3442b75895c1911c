/*
 * Shows the launch screen and picks where the app goes next by running a login task and mapping
 * its result code to a screen. On each resume it inspects the launch intent. A VIEW link may carry
 * an OAuth code or an access token that sets up the session first; anything else runs anonymous
 * authentication in the background. The volatile paused flag is shared by the lifecycle callbacks
 * and the result callback, so a result that arrives after pause is ignored and only the first
 * result navigates. Extras saved from the intent travel on to the destination screen.
 */
package com.norlenex.nubo.feature.splash;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import app.api.model.OAuthToken;
import app.dialog.AlertBuilder;
import app.login.LoginResult;
import app.login.task.LoginCallbackTask;
import app.login.task.LoginTask;
import app.login.task.SuccessfulLoginTask;
import app.logging.LogUtil;
import app.util3.AppUtils;
import app.util3.ViewUtils;
import navigation.ScreenDef;
import navigation.ScreenNavigator;
import tasks.ConsumerTask;
import oauth.OAuthLauncher;

import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.common.basetrackedactivites.BiometricCheckActivity;

public class SplashActivity extends BiometricCheckActivity {

    public static final String TAG3 = "SplashActivity";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";

    public static final int REQUEST_PLAY_SERVICES = 1234;
    public static final int PLAY_SERVICES_ERROR_CODE = 100;


    public static Intent createIntent(Context context) {
        return SplashActivity.createIntentWithExtras(context, null);
    }

    public static Intent createIntentWithExtras(Context context, Bundle extras) {
        Intent intent = new Intent(context, SplashActivity.class);

        if (extras != null) {
            intent.putExtras(extras);
        }

        return intent;
    }

    public Dialog playServicesDialog;
    /**
     * Cleared in onResume. Set both by onPause and by the first handled result, which also keeps
     * any later result from navigating again.
     */
    public volatile boolean paused; // Make sure some methods are executed only once
    /**
     * Set only from a non-VIEW intent. It is null until then and is passed to whichever screen
     * opens next.
     */
    public Bundle pendingExtras2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, hence this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_screen);

        View logoView = findViewById(R.id.eagle_eye_logo);
        hideEagleEyeLogo(logoView);

        // If Play Services is missing, this only shows a dialog and the splash flow continues.
        checkPlayServices();

        try {
            ImageView imageView = findViewById(R.id.logo);
            imageView.setImageResource(R.drawable.splash_logo);
        } catch (Resources.NotFoundException e) {
            Log.e(TAG3, "Resource not found during onCreate", e);
        }
    }

    public final void checkPlayServices() {
        if (!AppUtils.isPlayServicesAvailable(this)) {
            showPlayServicesDialog();
        }
    }

    public final void showPlayServicesDialog() {
        playServicesDialog = GooglePlayServicesUtil.getErrorDialog(PLAY_SERVICES_ERROR_CODE, this, REQUEST_PLAY_SERVICES);
        // Dismissing the dialog, whether by the user or by onPause, shows a long toast with the
        // NotificationsUnavailable text.
        playServicesDialog.setOnDismissListener(this::onPlayServicesDialogDismissed);
        playServicesDialog.show();
    }

    public final void onPlayServicesDialogDismissed(DialogInterface dialog) {
        ViewUtils.showToast(this, getString(R.string.NotificationsUnavailable), ViewUtils.ToastDuration.Long);
    }

    /**
     * Back presses do nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onResume() {
        super.onResume();

        paused = false;
        showLoadingAnimation();
        // Runs on every resume, not only the first, so returning to this screen repeats the flow
        // for the current intent.
        handleIntent(getIntent());
    }

    @Override
    public void onPause() {
        super.onPause();

        paused = true;

        if (playServicesDialog != null && playServicesDialog.isShowing()) {
            playServicesDialog.dismiss();
        }
        hideLoadingAnimation();
    }

    public final void handleIntent(Intent intent) {
        if (intent == null) {
            executeInBackground(this::launchDefaultFlow);
        } else {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                processUri(intent.getData());
                // Clearing the action makes a later resume treat the same intent as a plain
                // launch. It then takes the extras branch instead of processing the link again.
                intent.setAction(null);
            } else {
                pendingExtras2 = intent.getExtras();
                executeInBackground(this::launchDefaultFlowFromExtras);
            }
        }
    }

    public final void processUri(Uri uri) {
        final String authCode = OAuthLauncher.extractAuthCode(uri);

        if (authCode != null) {
            // An auth code takes precedence over an access token. Login then continues in
            // onOAuthCodeLoginCompleted.
            M2Application.getSessionManager().loginWithOAuthCode(authCode, this::onOAuthCodeLoginCompleted);
            return;
        }

        // A link with neither a code nor an access_token parameter falls back to anonymous
        // authentication.
        if (uri.getQueryParameter(EXTRA_ACCESS_TOKEN) == null) {
            executeInBackground(this::launchDefaultFlow);
            return;
        }

        final OAuthToken oAuthToken = parseAccessToken(uri);
        // The token is applied only after ensureSession completes, inside onLogoutCompleted.
        M2Application.getSessionManager().ensureSession(() -> onLogoutCompleted(oAuthToken));
    }

    public final void runTask(Runnable task) {
        // Runs on the calling thread; both default flows reach here through executeInBackground.
        task.run();
    }

    public final void launchDefaultFlow() {
        runTask(this::startAnonymousAuthentication);
    }

    public final void launchDefaultFlowFromExtras() {
        runTask(this::startAnonymousAuthentication);
    }

    public final void startAnonymousAuthentication() {
        final LoginTask loginTask = new LoginCallbackTask();
        runAuthentication(loginTask);
    }

    public final void runAuthentication(LoginTask task) {
        // No task starts while paused, for example after onPause or after a result has already
        // navigated.
        if (paused) {
            return;
        }

        // The result listener hands a ConsumerTask result code to handleInitialDataResult.
        M2Application.getResultListener().execute(task, this::handleInitialDataResult);
    }

    public final void navigateToScreen(boolean checkBiometric, int screenId) {
        if (checkBiometric) {
            checkBiometricAndStart(screenId, pendingExtras2);
        } else {
            ScreenNavigator.INSTANCE.startScreen(screenId, pendingExtras2);
        }
    }

    private void handleInitialDataResult(int result) {
        Log.d(TAG3, "onFetchInitialDataResult():: result: " + result);

        if (paused) {
            return;
        }

        // Setting paused here lets only the first result through until the next onResume.
        paused = true;

        boolean checkBiometric = false;
        int screenId;

        // The camera, no-camera and zone-wizard results go through the biometric check.
        // No-internet and server-unavailable open directly, and any other code falls through to
        // the welcome screen.
        switch (result) {
            case ConsumerTask.RESULT_CAMERAS:
                screenId = ScreenDef.FIRST_SCREEN;
                checkBiometric = true;
                break;
            case ConsumerTask.RESULT_NO_CAMERA:
                screenId = ScreenDef.NO_CAMERA;
                checkBiometric = true;
                break;
            case ConsumerTask.RESULT_NO_INTERNET:
                screenId = ScreenDef.NO_INTERNET;
                break;
            case ConsumerTask.RESULT_ZONE_WIZARD:
                screenId = ScreenDef.ZONE_WIZARD;
                checkBiometric = true;
                break;
            case ConsumerTask.RESULT_SERVER_UNAVAILABLE:
                screenId = ScreenDef.SERVER_UNAVAILABLE;
                break;
            default:
                screenId = ScreenDef.WELCOME;
        }

        // Copied into effectively final locals because the lambda cannot capture variables that
        // the switch assigns.
        boolean needToCheckBiometric = checkBiometric;
        int screen = screenId;

        // Navigation is posted so it runs on the UI thread, whatever thread delivers the result.
        runOnUiThread(() -> navigateToScreen(needToCheckBiometric, screen));
    }

    public final void showTlsErrorDialog() {
        // OK restarts anonymous authentication.
        new AlertBuilder(this)
                .setTitle(getString(R.string.Error))
                .setMessage(getString(R.string.TlsError))
                .setOkText(getString(R.string.Continue))
                .setOkListener(this::startAnonymousAuthentication)
                .build()
                .show();
    }

    public final void onOAuthCodeLoginCompleted(LoginResult loginResult) {
        LogUtil.logVerbose(TAG3, "processUri()::OAuth Login from code completed");
        runAuthentication(new SuccessfulLoginTask());
    }

    public final OAuthToken parseAccessToken(Uri uri) {
        return new OAuthToken(uri.getQueryParameter(EXTRA_ACCESS_TOKEN));
    }

    public final void onLogoutCompleted(OAuthToken oAuthToken) {
        LogUtil.logVerbose(TAG3, "processUri()::Logout completed");
        M2Application.getSessionManager().clearToken();
        // The second argument is true exactly when the token carries no refresh token.
        M2Application.getSessionManager().setUserAccessToken(oAuthToken, oAuthToken.getRefreshToken() == null);
        runAuthentication(new SuccessfulLoginTask());
    }

    public final void showLoadingAnimation() {
        try {
            ImageView imageView = findViewById(R.id.activity_splash_animation_view);
            imageView.setImageResource(R.drawable.loading_animation_grey);
            imageView.setVisibility(View.VISIBLE);
            AnimationDrawable loadingAnimationDrawable = (AnimationDrawable) imageView.getDrawable();
            // Start is posted to the view's queue instead of being called directly, so it runs
            // after the current callback returns.
            Runnable runnable = loadingAnimationDrawable::start;
            imageView.post(runnable);
        } catch (ClassCastException e) {
            LogUtil.logError(TAG3, "showLoadingAnimation: ", e);
        }
    }

    public final void hideLoadingAnimation() {
        try {
            ImageView imageView = findViewById(R.id.activity_splash_animation_view);
            AnimationDrawable loadingAnimationDrawable = (AnimationDrawable) imageView.getDrawable();
            // setVisible(false, false) stops the frame animation before the view is removed from
            // layout.
            loadingAnimationDrawable.setVisible(false, false);
            imageView.setVisibility(View.GONE);
        } catch (ClassCastException e) {
            LogUtil.logError(TAG3, "showLoadingAnimation: ", e);
        }
    }


    public final void hideEagleEyeLogo(View view) {
        // INVISIBLE keeps the logo's space in the layout, unlike GONE.
        view.setVisibility(View.INVISIBLE);
    }

}
