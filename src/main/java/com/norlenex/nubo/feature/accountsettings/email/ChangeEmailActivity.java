/*
 * Changes the account email in two steps: NewEmailFragment supplies the address, which is kept in
 * pendingEmail, and requestAuthentication is called. A positive onAuthResult sends the address
 * with userService.setEmail. A negative one opens a PasswordFragment, and the current password
 * submitted there is checked before the same setEmail call. Successful calls end in
 * finishEmailChange and failures in handleError, and both paths read pendingEmail, so it must be
 * set first.
 */
package com.norlenex.nubo.feature.accountsettings.email;

import executor.BackgroundExecutor;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.accountsettings.base.BaseUserSettingsActivity;

import app.util3.AppUtils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;

import app.ui.password.PasswordFragment;

import navigation.ScreenDef;
import navigation.ScreenNavigator;

public class ChangeEmailActivity extends BaseUserSettingsActivity implements NewEmailFragment.NewEmailListener, PasswordFragment.PasswordSubmitListener {

    public static final String TAG = "ChangePasswordActivity";

    /**
     * Address awaiting confirmation; it is set by onNewEmailEntered or restored from saved state,
     * and it is the value every setEmail call sends.
     */
    public String pendingEmail;

    public static Intent createIntent(Context context, String currentEmail) {
        Intent intent = new Intent(context, ChangeEmailActivity.class);
        intent.putExtra("CURRENT_EMAIL", currentEmail);
        return intent;
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.Email);
    }

    @Override
    public boolean shouldAnimateBack() {
        return getCurrentFragment() instanceof NewEmailFragment;
    }

    @Override
    public void onAuthResult(boolean isAuthenticated) {
        // When authenticated, the email is sent at once, and results are moved to the main thread
        // so finishEmailChange and handleError can work on the UI.
        if (isAuthenticated) {
            disposables.add(
                    userService.setEmail(pendingEmail)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::finishEmailChange, this::handleError)
            );
        } else {
            // Otherwise the user must type the current password, and the flow continues in
            // onPasswordSubmit; the keyboard is hidden as the prompt is added.
            showCurrentPasswordFragment();
            AppUtils.hideKeyboard(this);
        }
    }

    /**
     * Maps the password check onto the update: true yields setEmail, and false yields an
     * IOException carrying the wrong-password text, which handleError shows inline.
     */
    public final Completable changeEmailIfPasswordCorrect(boolean isPasswordCorrect) {
        if (isPasswordCorrect) {
            return userService.setEmail(pendingEmail);
        } else {
            return Completable.error(new IOException(getString(R.string.WrongPasswordError)));
        }
    }

    public final void handleError(Throwable error) {
        Fragment currentFragment = getCurrentFragment();
        // Only an IOException that arrives while the password prompt is current goes to the
        // prompt's own error line; any other error, or one that arrives while the email form
        // shows, uses the generic showError.
        if (currentFragment instanceof PasswordFragment && error instanceof IOException) {
            ((PasswordFragment) currentFragment).showError(error.getMessage());
        } else
            showError(error);
    }

    public final void finishEmailChange() {
        BackgroundExecutor.runOnMainThread(ChangeEmailActivity::openWelcomeScreen);
    }

    public final void showNewEmailFragment(String currentEmail) {
        fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .add(R.id.container_fragment, NewEmailFragment.newInstance(currentEmail), NewEmailFragment.TAG)
                .commit();
    }

    public final void showCurrentPasswordFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The prompt goes on the back stack and the email form is only hidden, not removed, so
        // Back pops the prompt and shows the form again with its text intact.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(R.id.container_fragment, PasswordFragment.newInstance(getString(R.string.PleaseEnterYourPasswordForEmailPassword)), "CurrentPasswordFragment")
                .addToBackStack(null);

        NewEmailFragment newEmailFragment = (NewEmailFragment) fragmentManager.findFragmentByTag(NewEmailFragment.TAG);
        if (newEmailFragment != null)
            transaction.hide(newEmailFragment);
        transaction.commit();
    }

    @Override
    public void onPasswordSubmit(String currentPassword) {
        // The boolean from checkPassword decides through flatMapCompletable whether setEmail runs;
        // a false result or any failure lands in handleError.
        disposables.add(
                userService.checkPassword(currentPassword)
                        .flatMapCompletable(this::changeEmailIfPasswordCorrect)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::finishEmailChange, this::handleError)
        );
    }

    @Override
    public void onNewEmailEntered(String email) {
        pendingEmail = email;
        requestAuthentication();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the FragmentManager restores the fragments itself, so the form is added
        // only on a fresh start to avoid a second copy; only pendingEmail has to be restored by
        // hand.
        if (savedInstanceState == null) {
            showNewEmailFragment(getIntent().getStringExtra("CURRENT_EMAIL"));
        } else {
            pendingEmail = savedInstanceState.getString("PENDING_EMAIL");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("PENDING_EMAIL", pendingEmail);
    }

    public static void openWelcomeScreen() {
        ScreenNavigator.INSTANCE.startScreen(ScreenDef.WELCOME);
    }
}
