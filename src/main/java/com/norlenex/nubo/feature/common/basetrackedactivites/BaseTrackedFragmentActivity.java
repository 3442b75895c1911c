/*
 * AppCompat base activity that takes the shared analytics instance on create and shows a fixed
 * error dialog for each item emitted on the app-wide error stream while the activity is resumed.
 * onResume subscribes on the main thread and onPause disposes, so only a foreground activity
 * reacts.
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

public class BaseTrackedFragmentActivity extends AppCompatActivity {
    public FirebaseAnalytics analytics;
    public Disposable errorSubscription;

    /**
     * Private here, so subclasses such as the biometric check activity cannot change how errors
     * are shown.
     */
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
