/*
 * Blocking screen shown while the device is offline: back is ignored, and the screen moves on only
 * to a screen chosen from a login check's result. The check, a ConsumerTask around
 * LoginCallbackTask run in the background, starts from a Refresh tap or from an Online connection
 * event. Bus events reach the activity only between onResume and onPause, where it registers and
 * unregisters. onRedirectResult maps the task result to a screen and handleRedirectResult starts
 * it, through the biometric check for the logged-in results.
 */
package com.norlenex.nubo.feature.noconnection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.basetrackedactivites.BiometricCheckActivity;

import tasks.ConsumerTask;

import java.util.concurrent.atomic.AtomicBoolean;

import ui.widgets.LoadingButton;

import app.login.task.LoginCallbackTask;

import navigation.ScreenDef;
import navigation.ScreenNavigator;

import events.InternetConnectionState;

import org.greenrobot.eventbus.Subscribe;

import bus.EventBus;

public class NoInternetConnectionActivity extends BiometricCheckActivity implements View.OnClickListener {
    public static final String TAG2 = "NoInternetConnectionActivity";
    /**
     * Set on the first Online event and cleared by any other connection state, so a run of Online
     * events starts one retry.
     */
    public final AtomicBoolean isRedirecting = new AtomicBoolean();

    public static Intent createIntent(Context context) {
        return new Intent(context, NoInternetConnectionActivity.class);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_no_internet_connection);
        setupView();
        // A caller receives RESULT_CANCELED unless it is set again later.
        setResult(RESULT_CANCELED);
    }

    public void setupView() {
        findViewById(R.id.layout_no_internet_connection_root).setVisibility(View.VISIBLE);

        LoadingButton refreshButton = new LoadingButton(findViewById(R.id.layout_purple_button_container));
        refreshButton.setOnClickListener(this);
        refreshButton.setText(getString(R.string.Refresh));

    }

    @Override
    public void onBackPressed() {
        // Swallowed so back never leaves this screen.
        return;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.BUS.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.BUS.unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void onRedirectResult(int result) {
        Log.d(TAG2, "onRedirect():: result: " + result);

        // No internet needs no redirect
        if (result == ConsumerTask.RESULT_NO_INTERNET) {
            return;
        }

        int screen;
        boolean finish = true;

        // The two logged-in results start their screen through the biometric check. Any other
        // result except no internet starts the welcome screen directly.
        switch (result) {
            case ConsumerTask.RESULT_CAMERAS:
                screen = ScreenDef.FIRST_SCREEN;
                break;
            case ConsumerTask.RESULT_NO_CAMERA:
                screen = ScreenDef.NO_CAMERA;
                break;
            default:
                finish = false;
                screen = ScreenDef.WELCOME;
                break;
        }

        // Copied into effectively final locals, since the lambda cannot capture screen and finish,
        // which are assigned in the switch.
        boolean finalSuccess = finish;
        int finalScreen = screen;
        runOnUiThread(() -> handleRedirectResult(finalSuccess, finalScreen));

        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public final void handleRedirectResult(boolean finish, int screen) {
        if (finish) {
            // Example: RESULT_NO_CAMERA gives finish true and NO_CAMERA, so the no-camera screen
            // starts through checkBiometricAndStart.
            checkBiometricAndStart(screen, null);
        } else {
            ScreenNavigator.INSTANCE.startScreen(screen);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_purple_button_view) {
            retryRedirect();
        }
    }

    public final void retryRedirect() {
        executeInBackground(new ConsumerTask(new LoginCallbackTask(), this::onRedirectResult));
    }

    @Subscribe
    public void onInternetConnectionEvent(InternetConnectionState event) {
        if (event == InternetConnectionState.Online) {
            // compareAndSet lets only the first of consecutive Online events through: Online,
            // Online starts one retry; Online, Offline, Online starts two.
            if (isRedirecting.compareAndSet(false, true)) {
                retryRedirect();
            }
        } else {
            isRedirecting.set(false);
        }
    }
}
