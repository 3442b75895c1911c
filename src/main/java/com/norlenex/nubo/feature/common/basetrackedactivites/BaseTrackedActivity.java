/*
 * Plain-Activity base that loads the shared analytics instance in onCreate and, between onResume
 * and onPause, shows a dialog for each error emitted on the app-wide error stream. Each resume
 * creates a new subscription that replaces the field, and the matching pause disposes it.
 */
package com.norlenex.nubo.feature.common.basetrackedactivites;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import app.dialog.AlertBuilder;
import app.error3.ErrorNotifier;

public class BaseTrackedActivity extends Activity {
    public FirebaseAnalytics analytics;
    public Disposable errorSubscription;

    private void showError(Throwable throwable){
        new AlertBuilder(this).setTitle(getString(R.string.Error)).setOkText(getString(R.string.GotIt)).setMessage(getString(R.string.DemoUserError)).setDimBackground().build().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.analytics = M2Application.getFirebaseAnalytics();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(this.errorSubscription != null){
            this.errorSubscription.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Observing on the main thread is needed because the dialog touches views; the stored
        // handle is what lets onPause dispose this subscription.
        this.errorSubscription = ErrorNotifier.INSTANCE.getObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(throwable -> {
            this.showError(throwable);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
