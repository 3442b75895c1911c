/*
 * Shows a looping loading animation while asking the device service to wait for a connection, and
 * guards the wait with a two-minute timeout. The constructor starts the animation, posts the
 * timeout on its own Handler and starts the first poll. A poll that completes without a value
 * starts another one while the player's step index is still 36. A value stops the timer and
 * reports success to the listener, while a timeout that fires first moves the player to screen 38.
 * pause cancels the pending timeout and resume posts a new one, so each resume restarts the full
 * two minutes.
 */
package app.ui.setup;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import connection.ConnectionListener;
import app.login.ValueCallback;
import app.setup.navigation.Player;
import app.setup.navigation.PlaybackControl;

public class LoadingController2 implements PlaybackControl {

    /**
     * 2 * 60 * 1000 = 120000 ms before onTimeout runs, counted again from each resume.
     */
    private static final int TIMEOUT_MS = 2 * 60 * 1000;
    /**
     * Passed to waitForConnection as the retry count for each poll round; further rounds come only
     * from onComplete.
     */
    private static final int RETRY_COUNT = 30;

    private View rootView;

    private Handler handler;

    private AnimationDrawable loadingAnimation;

    private ConnectionListener listener;

    private Player screenChanger;

    public LoadingController2(View rootView, ConnectionListener deviceConnectionListener,
                              Player screenChanger) {
        this.rootView = rootView;
        listener = deviceConnectionListener;
        this.screenChanger = screenChanger;

        handler = new Handler();

        startLoadingAnimation();
        startTimeoutTimer();
        pollDeviceStatus();
    }

    @Override
    public void stop2() {
        loadingAnimation.stop();
        loadingAnimation = null;
        // With the listener cleared, a poll value that arrives after stop2 still stops the timer,
        // but finishWithSuccess reports nothing.
        listener = null;

        stopTimer();
    }

    @Override
    public void pause() {
        stopTimer();
    }

    @Override
    public void resume() {
        startTimeoutTimer();
    }

    private void startLoadingAnimation() {
        ImageView loadingAnimationView = rootView.findViewById(R.id.loading_view);
        // The ImageView's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        loadingAnimation = (AnimationDrawable) loadingAnimationView.getDrawable();

        // Stopping first resets a drawable that may already be running, so start plays again from
        // the first frame and setOneShot(false) makes it loop.
        loadingAnimation.stop();
        loadingAnimation.setOneShot(false);
        loadingAnimation.start();
    }

    private void pollDeviceStatus() {
        M2Application.getServiceProvider().device().waitForConnection(false, RETRY_COUNT, new ValueCallback<String>() {
            @Override
            public void onComplete() {
                // keep polling while the loading screen is still shown
                if (screenChanger.getStepIndex() == 36) {
                    pollDeviceStatus();
                }
            }

            @Override
            public void onValue(String result) {
                LoadingController2.this.finishWithSuccess();
            }
        });
    }

    private void onTimeout() {
        screenChanger.goToScreen(38);
    }

    private void finishWithSuccess() {
        stopTimer();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    private void startTimeoutTimer() {
        handler.postDelayed(() -> onTimeout(), TIMEOUT_MS);
    }

    private void stopTimer() {
        if (handler != null) {
            // A null token removes every pending callback on this handler, and only timeouts are
            // posted to it.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
