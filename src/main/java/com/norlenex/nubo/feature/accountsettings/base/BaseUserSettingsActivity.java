package com.norlenex.nubo.feature.accountsettings.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.auth.fingerprint.LoggingFingerprintCallback;
import app.data.FeatureToggle;
import app.dialog.AlertBuilder;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.network.service.user.UserService;
import com.norlenex.nubo.feature.common.basetrackedactivites.BaseTrackedActionBarActivity;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Abstract Activity that hosts Fragments to manage various User's Settings details.
 */
public abstract class BaseUserSettingsActivity extends BaseTrackedActionBarActivity {

    /**
     * Assigned in onCreate, so these stay null until the base onCreate has run.
     */
    public FragmentManager fragmentManager;
    public UserService userService;
    public FeatureToggle authenticator;
    /**
     * Cleared in onDestroy; clear() disposes the held subscriptions and leaves the container
     * usable.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Replaced on every showError2 call, so dismissErrorDialog only acts on the most recent
     * dialog.
     */
    public Dialog errorDialog;

    //region Abstract Methods

    /**
     * Implement to provide a non-null title to display on this Activity.
     *
     * @return Non-null title to display on this Activity.
     */
    public abstract String getToolbarTitle();

    /**
     * Determines if the Activity should animate back to the previous one when the Back or Up
     * navigation button is clicked.
     *
     * @return TRUE to animate back to the previous Activity, FALSE otherwise.
     */
    public abstract boolean shouldAnimateBack();

    /**
     * Implement to decide what to do when the Authentication test result returns.
     *
     * @param authSuccessful TRUE if the test User authentication was successful,
     *                       FALSE otherwise.
     */
    public abstract void onAuthResult(boolean authSuccessful);

    //endregion

    //region Activity Lifecycle methods

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Results for request code 2525 go to onAuthResult. Any result code other than
            // RESULT_OK, including a cancel, is passed as a failure.
            case FeatureToggle.REQUEST_CODE:
                onAuthResult(resultCode == RESULT_OK);
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (shouldAnimateBack()) {
            // overridePendingTransition has to follow the call that closes or changes the screen,
            // so the custom animation replaces the default one.
            overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_to_right);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below. getToolbarTitle is called
        // inside onCreate, so subclasses must be able to answer it before their own onCreate body
        // runs.
        setContentView(R.layout.activity_base_user_settings);
        fragmentManager = getSupportFragmentManager();
        userService = M2Application.getServiceProvider().getUserService();
        authenticator = M2Application.getAppComponents().getFeatureToggle();

        ((TextView) findViewById(R.id.toolbar_title_view)).setText(getToolbarTitle());
        // The on-screen back arrow goes through onBackPressed, so it follows the same animation
        // rule as the system Back key.
        findViewById(R.id.back_view).setOnClickListener(this::onBackClicked);
    }

    @Override
    public void onDestroy() {
        // Subscriptions are cleared before teardown so their callbacks no longer reach this
        // Activity.
        disposables.clear();
        super.onDestroy();
    }

    //endregion

    //region Protected Methods

    /**
     * Get a reference to the currently visible Fragment
     *
     * @return Reference to the currently visible Fragment or null if one could not be found.
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.container_fragment);
    }

    /**
     * Ask the User to authenticate, unless authentication is not available or not enabled.
     * <p>
     * The authentication result will be provided in the {@link BaseUserSettingsActivity#onAuthResult(boolean)}
     * callback that should be implemented.
     */
    public void requestAuthentication() {
        // When authentication is unavailable or not enabled, onAuthResult(false) is delivered
        // synchronously, before this method returns. (No setting to skip it exists in the app.)
        if (!authenticator.isAvailable() || !authenticator.isEnabled()) {
            onAuthResult(false);
            return;
        }
        // Only success and cancel are overridden here to report a result through onAuthResult.
        authenticator.authenticate(this, new LoggingFingerprintCallback() {
            @Override
            public void onSucceeded() {
                super.onSucceeded();

                onAuthResult(true);
            }

            @Override
            public void onCanceled() {
                super.onCanceled();

                onAuthResult(false);
            }
        });
    }

    /**
     * Display a dialog with the message of a {@link Throwable}, with a button to dismiss it.
     *
     * @param error Error occurred.
     */
    public void showError2(Throwable error) {
        errorDialog = new AlertBuilder(this)
                .setDimBackground()
                .setTitle(getString(R.string.Error))
                .setMessage(error.getMessage())
                .setOkText(getString(R.string.GotIt))
                .setOkListener(this::dismissErrorDialog)
                .build();
        errorDialog.show();
    }

    //endregion

    //region Callbacks

    public final void dismissErrorDialog() {
        // errorDialog is null until showError2 has run at least once.
        errorDialog.dismiss();
    }

    public final void onBackClicked(View view) {
        onBackPressed();
    }

    //endregion

}
