/*
 * Hosts AllowSupportAccessFragment and turns each duration it reports into an end time. That end
 * time is sent, with the video flag, through the user service's updateHelpdesk call. The request
 * is held in disposables, and its outcome, success or error, only sets the same left-to-right
 * activity transition.
 */
package com.norlenex.nubo.feature.accountsettings.support;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.accountsettings.base.BaseUserSettingsActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AllowSupportAccessWithEndTimeActivity extends BaseUserSettingsActivity implements AllowSupportAccessFragment.SupportAccessListener {

    public static final String TAG = "AllowSupportAccessWithEndTimeActivity";

    public static Intent createIntent(Context context) {
        return new Intent(context, AllowSupportAccessWithEndTimeActivity.class);
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.Helpdesk);
    }

    @Override
    public boolean shouldAnimateBack() {
        return false;
    }

    @Override
    public void onAuthResult(boolean isAuthenticated) {
    }

    /**
     * Both outcomes play the same slide animation; no error is shown to the user.
     */
    public final void onSuccessTransition() throws Exception {
        overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_to_right);
    }

    public final void onErrorTransition(Throwable error) throws Exception {
        overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_to_right);
    }

    private void showAllowFragment() {
        fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .add(R.id.container_fragment, AllowSupportAccessFragment.newInstance(), AllowSupportAccessFragment.TAG)
                .commit();
    }

    @Override
    public void onSupportAccessRequested(Integer timeCode, boolean showVideo) {
        // The pattern yields local time with milliseconds and a numeric zone offset such as +0100,
        // the text form updateHelpdesk receives.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Date supportAccessFrom = new Date();
        // Both dates start at now, so a code outside 0 to 4 matches no case and leaves the end
        // time equal to the start.
        Date supportAccessUntil = new Date();

        // timeCode is unboxed for the switch, so a null code throws.
        switch (timeCode) {
            case 0:
                supportAccessUntil = new Date(supportAccessFrom.getTime() * 99); // far-future end for unlimited access
                break;
            case 1:
                supportAccessUntil = new Date(supportAccessFrom.getTime() + 14400000L); //4 hours
                break;
            case 2:
                supportAccessUntil = new Date(supportAccessFrom.getTime() + 43200000L); //12 hours
                break;
            case 3:
                // 24 hours: 24 × 3,600,000 ms = 86,400,000.
                supportAccessUntil = new Date(supportAccessFrom.getTime() + 86400000L);
                break;
            case 4:
                // 48 hours: 48 × 3,600,000 ms = 172,800,000.
                supportAccessUntil = new Date(supportAccessFrom.getTime() + 172800000L);
                break;
        }

        disposables.add(
                M2Application.getServiceProvider().getUserService()
                        .updateHelpdesk(true, formatter.format(supportAccessUntil), showVideo)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onSuccessTransition, this::onErrorTransition)
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showAllowFragment();
        }
    }
}
