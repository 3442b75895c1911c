/*
 * Full-screen screen shown when the server cannot be reached. On each resume it shows a looping
 * animation and pings the server, retrying under a RetryCountPredicate built from the two
 * constants. A pong moves on through checkBiometricAndStart with a slide transition. A final
 * failure swaps the animation for a Refresh button that runs the same ping again. The running
 * subscription is cleared on pause, and back navigation is swallowed.
 */
package com.norlenex.nubo.feature.retryconnection;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalin.mobile_sdk.api.server.model.Pong;
import com.zenvalin.mobile_sdk.nubo.network.utils.RetryCountPredicate;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.common.basetrackedactivites.BiometricCheckActivity;

import app.logging.LogUtil;
import ui.widgets.LoadingButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class ServerUnavailableActivity extends BiometricCheckActivity implements View.OnClickListener {
    public static final String LOG_TAG = "ServerUnavailableActivi";
    /**
     * Both values go only to RetryCountPredicate, which decides whether a failed ping is
     * re-subscribed; onPingFailed runs only once it stops retrying.
     */
    public static final int RETRY_COUNT = 24;
    public static final long RETRY_INTERVAL_MS = 5000L;

    /**
     * Holds the in-flight ping subscription; clear() in onPause disposes it but keeps the
     * container usable for the next retryPing.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public TextView retryText;
    public TextView connectingText;
    public AnimationDrawable animationDrawable;
    public ImageView animationView;
    public RelativeLayout purpleButtonContainer;

    public static Intent createIntent(Context ctx) {
        return new Intent(ctx, ServerUnavailableActivity.class);
    }

    public final void showUnableToConnect() {
        animationDrawable.setVisible(false, false);

        animationView.setVisibility(View.INVISIBLE);
        purpleButtonContainer.setVisibility(View.VISIBLE);
        retryText.setText(getString(R.string.UnableToEstablishConnectionWithServer));
        connectingText.setVisibility(View.INVISIBLE);
    }



    public final void showLoadingAnimation() {
        try {
            purpleButtonContainer.setVisibility(View.INVISIBLE);
            // Starting is posted to the view's queue so the animation begins after the view is
            // attached and laid out, rather than directly inside onResume.
            animationView.post(animationDrawable::start);

            animationView.setVisibility(View.VISIBLE);
            retryText.setText(getString(R.string.TheServerConnectionIsLost));
            connectingText.setVisibility(View.VISIBLE);
        } catch (ClassCastException e) {
            LogUtil.logError(LOG_TAG, "showLoadingAnimation: ", e);
        }
    }

    public final void onPingSucceeded(Pong pong) throws Exception {
        // Leaves this screen through the base class; the slide transition is applied right after
        // that start call.
        checkBiometricAndStart(8, null);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public final void onPingFailed(Throwable throwable) throws Exception {
        // Reached only after the retry predicate has given up, on the main thread because of
        // observeOn.
        showUnableToConnect();
    }

    public final void retryPing() {
        // The connecting state is shown before subscribing, so each Refresh tap resets the screen.
        showLoadingAnimation();
        disposables.add(
                M2Application.getServiceProvider()
                      .getPingService()
                      .pingServer()
                                .retry(new RetryCountPredicate(RETRY_COUNT, RETRY_INTERVAL_MS))
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(pong -> onPingSucceeded(pong),
                                 throwable -> onPingFailed(throwable)));
    }

    public final void initViews() {
        findViewById(R.id.layout_retry_connection_root).setVisibility(View.VISIBLE);
        retryText = findViewById(R.id.layout_retry_connection_text);
        connectingText = findViewById(R.id.layout_connecting_text);
        purpleButtonContainer = findViewById(R.id.layout_purple_button_container);
        LoadingButton purpleButtonView = new LoadingButton(purpleButtonContainer);
        purpleButtonView.setOnClickListener(this);
        purpleButtonView.setText(getString(R.string.Refresh));
        animationView = findViewById(R.id.layout_retry_animation_view);
        // The layout's image must be an AnimationDrawable, otherwise this cast throws during
        // onCreate.
        animationDrawable = (AnimationDrawable) animationView.getDrawable();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_purple_button_view) {
            retryPing();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retry_connection);
        initViews();
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the running ping and its retries; the next onResume starts over with a fresh
        // retryPing.
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        retryPing();
    }
}
