/*
 * Base activity that fetches the shared analytics instance on create and, while in the foreground,
 * listens to the app-wide error stream and answers each emitted error with a dialog. The
 * subscription is opened in onResume and disposed in onPause, so errors emitted while the activity
 * is paused are not shown by it.
 */
package com.norlenex.nubo.feature.common.basetrackedactivites;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import app.dialog.AlertBuilder;
import app.error3.ErrorNotifier;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class BaseTrackedActionBarActivity extends AppCompatActivity {
    public FirebaseAnalytics analytics;
    public Disposable errorSubscription;

    /**
     * Shows the same fixed title, message and OK text for every error, whatever the throwable
     * holds; being public, subclasses can override it to change what the user sees.
     */
    public void showError(Throwable throwable){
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
        this.errorSubscription = ErrorNotifier.INSTANCE.getObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(this::showError);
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
