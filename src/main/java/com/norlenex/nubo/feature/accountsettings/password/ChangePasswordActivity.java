/*
 * Changes the account password in two steps: NewPasswordFragment supplies the new password, which
 * is kept in pendingPassword, and requestAuthentication is called. A positive onAuthResult sends
 * it with userService.changePassword. A negative one opens a PasswordFragment, and the current
 * password submitted there is checked before the same call. Successful changes go to
 * finishPasswordChange and failures to handleError, and both paths read pendingPassword, so it
 * must be set first.
 */
package com.norlenex.nubo.feature.accountsettings.password;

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

public class ChangePasswordActivity extends BaseUserSettingsActivity implements NewPasswordFragment.NewPasswordListener, PasswordFragment.PasswordSubmitListener {

    public static final String TAG = "ChangePasswordActivity";

    /**
     * Bundle key under which pendingPassword survives recreation.
     */
    private static final String KEY_PENDING_PASSWORD = "pendingPassword";

    public String pendingPassword;

    public static Intent createIntent(Context context) {
        return new Intent(context, ChangePasswordActivity.class);
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.Password);
    }

    @Override
    public boolean shouldAnimateBack() {
        return getCurrentFragment() instanceof NewPasswordFragment;
    }

    @Override
    public void onAuthResult(boolean isAuthenticated) {
        // When authenticated, the password is changed at once, with results delivered on the main
        // thread for the UI work in the callbacks.
        if (isAuthenticated) {
            disposables.add(
                    userService.changePassword(pendingPassword)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::finishPasswordChange, this::handleError)
            );
        } else {
            // Otherwise the current password is asked for, and the flow resumes in
            // onPasswordSubmit.
            showCurrentPasswordFragment();
            AppUtils.hideKeyboard(this);
        }
    }

    /**
     * A false check becomes an IOException with the wrong-password text, so handleError shows it
     * on the prompt and nothing is changed.
     */
    private Completable changePasswordIfPasswordCorrect(boolean isPasswordCorrect) {
        if (isPasswordCorrect) {
            return userService.changePassword(pendingPassword);
        } else {
            return Completable.error(new IOException(getString(R.string.WrongPasswordError)));
        }
    }

    public final void handleError(Throwable error) {
        Fragment currentFragment = getCurrentFragment();
        // Wrong-password IOExceptions are shown inline on the prompt; every other error, or one
        // that arrives with no prompt on screen, goes to showError.
        if (currentFragment instanceof PasswordFragment && error instanceof IOException) {
            ((PasswordFragment) currentFragment).showError(error.getMessage());
        } else
            showError(error);
    }

    public final void finishPasswordChange() {
        BackgroundExecutor.runOnMainThread(ChangePasswordActivity::openWelcomeScreen);
    }

    private void showNewPasswordFragment() {
        fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .add(R.id.container_fragment, NewPasswordFragment.newInstance(), NewPasswordFragment.TAG)
                .commit();
    }

    private void showCurrentPasswordFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The prompt is put on the back stack and the new-password form is only hidden, so Back
        // returns to the form with its input intact.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(R.id.container_fragment, PasswordFragment.newInstance(getString(R.string.PleaseEnterYourPasswordForUpdatingPassword)), "CurrentPasswordFragment")
                .addToBackStack(null);

        NewPasswordFragment newPasswordFragment = (NewPasswordFragment) fragmentManager.findFragmentByTag(NewPasswordFragment.TAG);
        if (newPasswordFragment != null)
            transaction.hide(newPasswordFragment);
        transaction.commit();
    }


    @Override
    public void onPasswordSubmit(String currentPassword) {
        // The boolean from checkPassword decides through flatMapCompletable whether changePassword
        // runs.
        disposables.add(
                userService.checkPassword(currentPassword)
                        .flatMapCompletable(this::changePasswordIfPasswordCorrect)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::finishPasswordChange, this::handleError)
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments come back on their own after recreation, so adding the form only on a fresh
        // start avoids duplicates.
        if (savedInstanceState == null) {
            showNewPasswordFragment();
        } else {
            pendingPassword = savedInstanceState.getString(KEY_PENDING_PASSWORD);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PENDING_PASSWORD, pendingPassword);
    }

    @Override
    public void onNewPasswordEntered(String password) {
        pendingPassword = password;
        requestAuthentication();
    }

    /**
     * Static so it can be passed as a method reference to BackgroundExecutor.runOnMainThread.
     */
    public static void openWelcomeScreen() {
        ScreenNavigator.INSTANCE.startScreen(ScreenDef.WELCOME);
    }
}
