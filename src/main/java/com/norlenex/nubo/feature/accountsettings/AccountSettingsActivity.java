/*
 * Account settings screen that shows the user's email, push, fingerprint and helpdesk-access
 * switches, plus help, terms, version and logout rows. onCreate binds the layout, takes the
 * FeatureToggle used for fingerprint state and wires rows that need no server data. Each onResume
 * requests the user, the feature flags and the helpdesk status through RxJava, with results
 * observed on the main thread and every subscription collected in one CompositeDisposable. Two
 * AtomicBoolean flags let the code re-check a switch itself and have the listener ignore that one
 * change. Turning fingerprint auth off needs verification, whose result arrives either through an
 * authenticate callback or through onActivityResult.
 */
package com.norlenex.nubo.feature.accountsettings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.accountsettings.details.UserDetailsActivity;
import com.norlenex.nubo.feature.accountsettings.email.ChangeEmailActivity;
import com.norlenex.nubo.feature.accountsettings.password.ChangePasswordActivity;
import com.norlenex.nubo.feature.accountsettings.support.AllowSupportAccessWithEndTimeActivity;
import com.norlenex.nubo.feature.common.basetrackedactivites.BaseTrackedActionBarActivity;

import app.util3.ColorUtils;
import app.util3.AppUtils;

import user.model.Account;
import app.databinding.ActivityAccountSettingsBinding;
import org.joda.time.DateTime;
import feature.settings.dialog.LogoutDialog;
import app.auth.fingerprint.LoggingFingerprintCallback;
import app.help.WebsiteUrlType;
import app.help.WebsiteUrls;
import app.logging.LogUtil;
import app.model.HelpdeskAccess;
import app.model.UserFeatureFlags;
import app.data.ConnectionStore;
import app.data.FeatureToggle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.atomic.AtomicBoolean;

public class AccountSettingsActivity extends BaseTrackedActionBarActivity {

    public static final String TAG = "AccountSettingsActivity";
    /**
     * Joda pattern for the revoke timestamp sent to updateHelpdesk; 'Z' writes the zone offset
     * without a colon, e.g. +0100.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    /**
     * Set just before the code itself re-checks the helpdesk switch; onHelpdeskSwitchChanged
     * consumes it with getAndSet(false), so exactly one callback is skipped per set.
     */
    public final AtomicBoolean suppressHelpdeskCheck = new AtomicBoolean();
    /**
     * Same one-shot skip as suppressHelpdeskCheck, for the fingerprint switch listener.
     */
    public final AtomicBoolean suppressFingerprintCheck = new AtomicBoolean();

    /**
     * clear() in onPause disposes the pending requests but leaves the container usable, so the
     * next onResume can add new ones.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public FeatureToggle fingerprintManager;
    public ActivityAccountSettingsBinding binding;

    public static Intent createIntent(Context context) {
        return new Intent(context, AccountSettingsActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding must exist before setupViews and before onResume, which both write to its rows.
        binding = DataBindingUtil.setContentView(AccountSettingsActivity.this,R.layout.activity_account_settings);
        fingerprintManager = M2Application.getAppComponents().getFeatureToggle();
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running these on every resume refreshes the rows after returning from the change-email
        // or support-access screens.
        setupFeatureFlags();
        loadHelpdeskStatus();
        refreshFingerprintSwitch();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending requests are dropped on pause; onResume reloads the account data, feature flags,
        // helpdesk status and fingerprint switch.
        disposables.clear();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fingerprint unlock request is handled; any other request code goes to super
        // alone.
        if (requestCode == FeatureToggle.REQUEST_CODE) {
            // Any result other than RESULT_OK, including a cancel, counts as not verified and
            // re-checks the switch.
            boolean unlocked = resultCode == Activity.RESULT_OK;
            LogUtil.logInfo(TAG, "onActivityResult()::Unlocked=" + unlocked);

            if (unlocked) {
                // User's identity was verified. Disable fingerprint authentication
                disableFingerprintAuth();
            } else {
                // User's identity was not verified. Do not disable fingerprint authentication
                enableFingerprintSwitchChecked();
            }
        }
    }

    // Views
    private void setupViews() {
        binding.backView.setOnClickListener(this::onBackClick);

        setupHelpdeskSwitch();
        setupAboutRows();
        // The logout button opens LogoutDialog through onHelpdeskInfoClick and
        // showHelpdeskInfoDialog.
        binding.btnLogout.setOnClickListener(this::onHelpdeskInfoClick);
    }

    public final void loadHelpdeskStatus() {
        // Stays disabled until updateHelpdeskSwitch runs on success; if the request fails, only a
        // debug log is written and the row remains disabled.
        binding.rowHelpdesk.setEnabled(false);

        disposables.add(
                M2Application.getServiceProvider().getUserService().getStatus()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::applyHelpdeskStatus,
                                AccountSettingsActivity::logHelpdeskStatusError));
    }

    public final void updateHelpdeskSwitch(boolean isSwitched) {
        // Detaching the listener first keeps this programmatic change from reaching
        // onHelpdeskSwitchChanged, which would open the support-access screen or send a revoke.
        binding.rowHelpdesk.setSwitchListener(null);
        binding.rowHelpdesk.setSwitchChecked(isSwitched);
        binding.rowHelpdesk.setSwitchListener(this::onHelpdeskSwitchChanged);
        binding.rowHelpdesk.setEnabled(true);
    }

    public final void setupFeatureFlags() {
        // The demo account (shared, fixed credentials) hides the whole section, and account and
        // feature-flag data are never requested.
        if (M2Application.getNetworkRepository().isDemoAccount()) {
            binding.textAccountSettingsTitle.setVisibility(View.GONE);
            binding.containerAccountSettings.setVisibility(View.GONE);
        } else {
            // Attached only for non-demo accounts, so on the demo account the password row has no
            // click action.
            binding.rowChangePassword.setOnClickListener(this::onChangePasswordClick);
            // The email row gets its text and click action only once the user has loaded; an error
            // is just logged.
            disposables.add(M2Application.getServiceProvider().getUserService().getUser()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::bindUserEmail,
                            throwable -> LogUtil.logDebug(TAG, "getUser()::" + throwable.getMessage())));
            // Passing true disables the password and email rows until applyHelpdeskFlag sets them
            // from the userSelfServiceManagement flag.
            setHelpdeskControlsEnabled(true);
            disposables.add(M2Application.getServiceProvider().getUserService().getFeatureFlags()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::applyHelpdeskFlag,
                            AccountSettingsActivity::logUserFeatureFlagsError));

            binding.rowPersonalDetails.setOnClickListener(this::onUserDetailsClick);
        }
    }

    /**
     * Despite the method name, wires the push-notifications switch: it shows the stored push
     * preference and writes each toggle back to ConnectionStore.
     */
    public final void setupHelpdeskSwitch() {
        ConnectionStore connectionStore = M2Application.getAppComponents().getConnectionStore();
        binding.rowPushNotifications.setSwitchChecked(connectionStore.isPushEnabled());
        binding.rowPushNotifications.setSwitchListener((buttonView, isChecked) -> {
            connectionStore.setPushEnabled(isChecked);
            if (isChecked) {
                connectionStore.setPushEnabled(true);
            } else {
                connectionStore.setPushEnabled(false);
            }
        });
    }

    public final void refreshFingerprintSwitch() {
        // Set up switch for changing fingerprint authentication state
        if (fingerprintManager.isAvailable()) {
            // This device supports fingerprint authentication
            binding.rowFingerprintAuth.setEnabled(true);
            binding.rowFingerprintAuth.setVisibility(View.VISIBLE);
            binding.rowFingerprintAuth.setSwitchChecked(fingerprintManager.isEnabled());
            binding.rowFingerprintAuth.setSwitchListener(this::onFingerprintSwitchToggled);
        }
    }

    public final void disableFingerprintAuth() {
        // Turn off fingerprint authentication
        binding.rowFingerprintAuth.setEnabled(true);
        // Only the stored state changes; the user has already unchecked the switch.
        fingerprintManager.setEnabled(false);
    }

    public final void enableFingerprintSwitchChecked() {
        // Check the switch again without reacting to the resulting change
        suppressFingerprintCheck.set(true);
        binding.rowFingerprintAuth.setEnabled(true);
        binding.rowFingerprintAuth.setSwitchChecked(true);
    }

    public final void setupAboutRows() {
        binding.rowHelp.postButtonIcon("", ColorUtils.getColor(R.color.cool_gray),
                R.drawable.another_app);
        binding.rowHelp.setOnClickListener(this::onHelpClick);

        binding.rowTerms.postButtonIcon("", ColorUtils.getColor(R.color.cool_gray), R.drawable.another_app);
        binding.rowTerms.setOnClickListener(this::onTermsClick);
        
        // The version shown is this fixed string, not read from the installed package.
        binding.rowVersion.postContentText("26.1.0", ColorUtils.getColor(R.color.dark));
    }

    public final void setHelpdeskControlsEnabled(Boolean enabled) {
        // A missing flag counts as false. For example, true disables both rows, while false or
        // null enables them.
        if (enabled == null) {
            enabled = false;
        }
        binding.rowChangePassword.setEnabled(!enabled);
        binding.rowChangeEmail.setEnabled(!enabled);
    }

    public final void bindUserEmail(Account account) throws Exception {
        // Captured in a final local so the click opens ChangeEmailActivity with the email from
        // this load.
        final String email = account.getEmail();
        binding.rowChangeEmail.postContentText(email, ColorUtils.getColor(R.color.dark));
        binding.rowChangeEmail.setOnClickListener(v -> onChangeEmailClick(email, v));
    }

    // Actions
    public final void onChangePasswordClick(View view) {
        openChangePassword();
    }

    public final void onChangeEmailClick(String email, View v) {
        openChangeEmail(email);
    }

    public final void onUserDetailsClick(View view) {
        openUserDetails();
    }

    /**
     * Adapts the CompoundButton listener signature to the boolean-only handler.
     */
    public final void onFingerprintSwitchToggled(CompoundButton buttonView, boolean isChecked) {
        onFingerprintSwitchChanged(isChecked);
    }

    public final void onFingerprintSwitchChanged(boolean isChecked) {
        // If this action is triggered as a consequence of reverting the switch state after a
        // cancelled or failed fingerprint authentication, then ignore this switch action
        if (suppressFingerprintCheck.getAndSet(false)) {
            LogUtil.logWarning(TAG, "onFingerprintAuthSwitchChecked()::Ignored");
            return;
        }

        // Enabling needs no verification; only disabling goes through authenticate.
        if (isChecked) {
            // The fingerprint switch was just checked. Turn on fingerprint authentication.
            fingerprintManager.setEnabled(true);

        } else {
            // The fingerprint switch was just unchecked. Authenticate the user before turning off
            // fingerprint authentication.
            fingerprintManager.authenticate(AccountSettingsActivity.this,
                    new LoggingFingerprintCallback() {
                        @Override
                        public void onSucceeded() {
                            super.onSucceeded();
                            revertFingerprintSwitchOff(AccountSettingsActivity.this);
                        }

                        @Override
                        public void onCanceled() {
                            super.onCanceled();
                            revertFingerprintSwitchOn(AccountSettingsActivity.this);
                        }
                    });
        }
    }

    /**
     * Static helper that takes the activity explicitly, so the anonymous callback calls it through
     * AccountSettingsActivity.this.
     */
    public static void revertFingerprintSwitchOn(AccountSettingsActivity activity) {
        // User's identity was not verified. Do not disable fingerprint authentication
        activity.enableFingerprintSwitchChecked();
    }

    public static void revertFingerprintSwitchOff(AccountSettingsActivity activity) {
        // User's identity was verified. Disable fingerprint authentication
        activity.disableFingerprintAuth();
    }

    public final void openHelpPage() {
        // The URL is looked up by WebsiteUrlType and opened through AppUtils.openUrl2, as in
        // openTermsPage.
        AppUtils.openUrl2(this, WebsiteUrls.getWebsiteUrl(this, WebsiteUrlType.ACCOUNT));
    }

    public final void onHelpClick(View view) {
        openHelpPage();
    }

    public final void openTermsPage() {
        AppUtils.openUrl2(this, WebsiteUrls.getWebsiteUrl(this, WebsiteUrlType.TERMS_AND_CONDITIONS));
    }

    public final void onTermsClick(View view) {
        openTermsPage();
    }

    public final void onHelpdeskSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // Ignore if switch was just automatically reset
        if (suppressHelpdeskCheck.getAndSet(false)) {
            LogUtil.logWarning(TAG, "onCheckedChanged()::Ignored");
            return;
        }

        // No server call happens here; the switch stays checked until the next onResume reloads
        // the real status from getStatus.
        if (isChecked) {
            // User is attempting to give support team temporary access
            // Show a prompt before doing so - user will need to choose an expiry time

            openAllowSupportAccess();

        } else {
            // User is attempting to revoke support team's access

            final String enabledUntil = DateTime.now().plus(1000).toString(DATE_FORMAT);

            // Success only logs; failure goes to onHelpdeskEnableFailed, which puts the switch
            // back on.
            disposables.add(
                    M2Application.getServiceProvider().getUserService()
                            .updateHelpdesk(false, enabledUntil, false)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(AccountSettingsActivity::logHelpdeskEnabledSuccess,
                                    throwable -> onHelpdeskEnableFailed(buttonView, throwable))
            );
        }
    }

    public final void openChangePassword() {
        startActivity(ChangePasswordActivity.createIntent(this));
        // Forward navigation slides in from the right; onBackPressed uses the mirrored left and
        // right animations.
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    public final void openChangeEmail(final String currentEmail) {
        startActivity(ChangeEmailActivity.createIntent(this, currentEmail));
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    public final void openAllowSupportAccess() {
        startActivity(AllowSupportAccessWithEndTimeActivity.createIntent(this));
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    public final void openUserDetails() {
        startActivity(UserDetailsActivity.createIntent(this));
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    public final void applyHelpdeskStatus(HelpdeskAccess status) throws Exception {
        // Sets the switch through updateHelpdeskSwitch, which also enables the row that
        // loadHelpdeskStatus disabled.
        updateHelpdeskSwitch(status.getAllowsHelpdesk());
    }

    public final void applyHelpdeskFlag(UserFeatureFlags flags) throws Exception {
        setHelpdeskControlsEnabled(flags.getUserSelfServiceManagement());
    }

    public final void onBackClick(View view) {
        onBackPressed();
    }

    public final void onHelpdeskInfoClick(View view) {
        showHelpdeskInfoDialog();
    }

    /**
     * Request errors are only logged at debug level; the affected rows keep the state they had
     * before the request.
     */
    public static void logUserFeatureFlagsError(Throwable throwable) throws Exception {
        LogUtil.logDebug(TAG, "getUserFeatureFlags()::" + throwable.getMessage());
    }

    public static void logHelpdeskStatusError(Throwable throwable) throws Exception {
        LogUtil.logDebug(TAG, "getHelpdeskStatus()::" + throwable.getMessage());
    }

    public static void logHelpdeskEnabledSuccess() throws Exception {
        LogUtil.logWarning(TAG, "setHelpdeskEnabled()::Success");
    }

    public final void onHelpdeskEnableFailed(CompoundButton switchView, Throwable throwable) throws Exception {
        LogUtil.logDebug(TAG, "setHelpdeskEnabled()::Failed: " + throwable.getMessage());

        // Reset the switch once it has been unchecked
        suppressHelpdeskCheck.set(true);
        // setChecked notifies the switch's listener, so without the flag set above,
        // onHelpdeskSwitchChanged would see true and open the support-access screen.
        switchView.setChecked(true);
    }

    public final void showHelpdeskInfoDialog() {
        // Reached from the logout button; the dialog itself handles what happens next.
        new LogoutDialog(this).show();
    }
}
