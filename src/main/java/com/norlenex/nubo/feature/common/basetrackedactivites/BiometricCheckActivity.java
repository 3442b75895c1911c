/*
 * Activity base that gates navigation behind biometric authentication when the feature toggle is
 * enabled and still locked, and otherwise navigates at once through the screen navigator. The
 * requested screen and extras are kept in fields so that the authentication result arriving in
 * onActivityResult can finish the navigation or fall back to the welcome screen. It also owns a
 * single-thread executor that is created on every resume and shut down on every pause.
 */
package com.norlenex.nubo.feature.common.basetrackedactivites;

import executor.BackgroundExecutor;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.norlenex.nubo.application.M2Application;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.auth.fingerprint.LoggingFingerprintCallback;
import app.data.FeatureToggle;
import app.logging.LogUtil;
import navigation.ScreenDef;
import navigation.ScreenNavigator;

@SuppressLint("Registered")
public class BiometricCheckActivity extends BaseTrackedFragmentActivity {

    public static final String TAG = "BiometricCheckActivity";
    public ExecutorService executor;
    public int pendingScreen = 0;
    public Bundle pendingExtras;


    public static void startDefaultScreen() {
        ScreenNavigator.INSTANCE.startScreen(ScreenDef.WELCOME);
    }

    /**
     * When locked, the target is stored before authenticating so that onActivityResult can reach
     * it later; the callback's onSucceeded also starts the same screen directly.
     */
    public void checkBiometricAndStart(final int screen, final Bundle extras) {

        final FeatureToggle featureToggle = M2Application.getAppComponents().getFeatureToggle();
        LogUtil.logInfo(TAG, "checkBiometric()::Unlocked = " + featureToggle.isUnlocked());
        if (featureToggle.isEnabled() && !featureToggle.isUnlocked()) {

            pendingScreen = screen;
            pendingExtras = extras;

            featureToggle.authenticate(this, new LoggingFingerprintCallback() {
                @Override
                public void onSucceeded() {
                    super.onSucceeded();
                    ScreenNavigator.INSTANCE.startScreen(screen, extras);
                }
            });
        } else {
            ScreenNavigator.INSTANCE.startScreen(screen, extras);
        }
    }

    /**
     * Runnables submitted while paused, or before the first resume, are dropped without error.
     */
    public void executeInBackground(Runnable runnable) {
        if (this.executor != null && !this.executor.isShutdown()) {
            this.executor.execute(runnable);
        }
    }

    public final void shutdownExecutor() {
        if (this.executor != null && !this.executor.isShutdown()) {
            this.executor.shutdown();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d(TAG, "onActivityResult():: requestCode: " + requestCode + " resultCode: " + resultCode);

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == FeatureToggle.REQUEST_CODE) {

            boolean unlocked = resultCode == RESULT_OK;

            LogUtil.logInfo(TAG, "onActivityResult()::Unlocked = " + unlocked);

            if(unlocked){
                M2Application.getAppComponents().getFeatureToggle().unlock();
                ScreenNavigator.INSTANCE.startScreen(pendingScreen, pendingExtras);
            }else{
                // Any result other than RESULT_OK sends the user to the welcome screen instead of
                // the pending one.
                BackgroundExecutor.execute(BiometricCheckActivity::startDefaultScreen);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        shutdownExecutor();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any earlier executor is shut down before the field is replaced, so it is not left
        // running unreferenced.
        shutdownExecutor();
        this.executor = Executors.newSingleThreadExecutor();
    }
}
