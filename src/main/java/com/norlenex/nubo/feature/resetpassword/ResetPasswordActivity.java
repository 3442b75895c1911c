/*
 * Password-reset screen: onCreate binds views, prefilling the email from the intent extra, wires
 * the editor, focus and Send listeners, and asks the session manager for the saved-token login
 * status. A Send tap, or Enter or Done on the keyboard, hides the keyboard and calls
 * resetPassword, which validates the email and, if valid, sends the request through the user
 * service, observed on the main thread. A successful reply grows the white panel and fades the
 * success content in; loginSucceeded only records the status callback and does not block sending.
 */
package com.norlenex.nubo.feature.resetpassword;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.common.basetrackedactivites.BaseTrackedActionBarActivity;

import app.util3.AppUtils;
import app.util3.ZoneNameValidator;

import app.view.animation.ViewHeightAnimation;

import app.login.LoginResult;

import app.logging.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import ui.widgets.LoadingButton;

public class ResetPasswordActivity extends BaseTrackedActionBarActivity implements View.OnClickListener {
    /**
     * Upper length limit passed to the validator both when styling the field on focus change and
     * when validating it before sending.
     */
    public static final int MAX_EMAIL_LENGTH = 64;
    public static final int ANIMATION_DURATION = 1000;
    public static final String TAG = "RESET PASSWORD";

    public Toolbar toolbar;
    public EditText emailField;
    public ImageView emailTag;
    public View emailUnderline;
    public TextView emailError;
    public LoadingButton purpleButton;

    /**
     * Only ever set to true, by onLoginStatusResult; while false, each Send tap asks for the
     * status again.
     */
    public boolean loginSucceeded;

    public View successContainer;
    public View whitePanel;
    public View emailButtonContainer;
    public View mailImageView;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        initViews();
        setupListeners();
        requestLoginStatus();
    }

    private void initViews() {
        toolbar = findViewById(R.id.activity_reset_password_topbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Title cleared so no title text appears beside the back arrow set below.
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.arrow_back_white);

        emailError = findViewById(R.id.activity_reset_password_email_error);
        emailUnderline = findViewById(R.id.activity_reset_password_email_underline);
        emailField = findViewById(R.id.activity_reset_password_email);
        emailTag = findViewById(R.id.activity_reset_password_email_tag);
        successContainer = findViewById(R.id.activity_reset_password_success_container);
        whitePanel = findViewById(R.id.activity_reset_password_white_panel);
        emailButtonContainer = findViewById(R.id.activity_reset_password_email_button_container);
        mailImageView = findViewById(R.id.activity_reset_password_mail_image_view);
        purpleButton = new LoadingButton(findViewById(R.id.layout_purple_button_container));
        purpleButton.setText(getString(R.string.Send));

        // The key, with its space, must match what callers put in the intent; without it the field
        // keeps its layout content.
        String email = getIntent().getStringExtra("EMAIL ADDRESS");
        if(email!=null){
            emailField.setText(email);
        }
    }

    public final void setupListeners() {
        emailField.setOnEditorActionListener(this::onEditorAction);
        emailField.setOnFocusChangeListener(this::onEmailFocusChange);
        purpleButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_purple_button_view) {
            AppUtils.hideKeyboard(this);
            // The status fetch does not gate the reset. resetPassword runs at once, without
            // waiting for the result.
            if (!loginSucceeded) {
                requestLoginStatus();
            }
            resetPassword();
        }
    }

    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // && binds tighter than ||, so this is (event present, Enter and key down) or IME Done. The
        // keyboard submit goes through the button, the same path as a tap.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN || actionId == EditorInfo.IME_ACTION_DONE) {
            purpleButton.click();
        }
        // Returning false does not consume the action, so the field's default handling of it still
        // runs.
        return false;
    }


    public final void onEmailFocusChange(View view, boolean hasFocus) {
        // Runs on gaining and on losing focus, clearing any shown error before the validator
        // restyles the field.
        hideEmailError();
        ZoneNameValidator.updateFieldState(this, hasFocus, ZoneNameValidator.FieldType.EMAIL_FIELD, emailTag, emailField, emailUnderline, emailError, null, MAX_EMAIL_LENGTH);
    }

    public final void resetPassword() {
        LogUtil.logWarning(TAG, "resetPassword()::");
        hideEmailError();
        // If the field had focus, this fires onEmailFocusChange with hasFocus false, so the field
        // takes its unfocused styling before validation.
        emailField.clearFocus();

        boolean isEmailValid = ZoneNameValidator.validateField(this, emailField, null, emailUnderline, emailError, ZoneNameValidator.FieldType.EMAIL_FIELD, false, MAX_EMAIL_LENGTH);

        if (isEmailValid) {
            purpleButton.show();
            String email = this.emailField.getText().toString();
            // Subscribed with a no-argument success callback and an error callback; observeOn
            // delivers both on the main thread, where they touch views.
            M2Application.getServiceProvider().getUserService().sendRegistrationEmail(email)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onResetSuccess, this::onResetError);
        }
    }

    /**
     * The throws clauses let these methods serve as RxJava callbacks, whose functional interfaces
     * declare Exception.
     */
    public final void onResetSuccess() throws Exception {
        LogUtil.logWarning(TAG, "resetPassword()::Success");
        playSuccessAnimation();
        hideEmailError();
    }
    public final void onResetError(Throwable error) throws Exception {
        handleError(error);
    }

    public final void handleError(Throwable error) {
    }
    public final void playSuccessAnimation() {
        // The success container's current laid-out height is passed for the white panel's
        // animation; it is read when the animation is built, and is 0 if the container has not
        // been laid out.
        final int whitePanelHeight = successContainer.getHeight();
        Animation a = new ViewHeightAnimation(whitePanel, whitePanelHeight, ANIMATION_DURATION, true);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // post queues the fades to run after the current callback returns.
                successContainer.post(this::runEndAnimations);
            }

            private void runEndAnimations() {
                // From the start: the email and button area fades out over 500 ms, the mail image
                // fades in over 1000 ms, and the success container fades in from 500 to 1000 ms.
                emailButtonContainer.animate().alpha(0.0F).setDuration(500).start();
                mailImageView.animate().alpha(1.0F).setDuration(1000).start();
                successContainer.animate().alpha(1.0F).setDuration(500).setStartDelay(500).start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtil.logWarning(TAG, "ANIMATION END");
            }
        });
        whitePanel.startAnimation(a);
    }
    public final void onLoginStatusResult(LoginResult loginStatus) {
        LogUtil.logWarning(TAG, "onResult() called with: loginStatus = [" + loginStatus + "]");

        // Any other result leaves the flag as it is, so one success keeps it true for the rest of
        // the activity's life.
        if (loginStatus == LoginResult.LoginSuccess) {
            loginSucceeded = true;
        }
    }
    private void hideEmailError() {
        LogUtil.logWarning(TAG, "HIDE ERROR");
        ZoneNameValidator.resetUnderline(emailUnderline);
        emailError.setVisibility(View.INVISIBLE);
        // The default message is restored while hidden, so the text is InvalidEmail until another
        // message is set.
        emailError.setText(getString(R.string.InvalidEmail));
    }
    private void showEmailError(String message) {
        LogUtil.logWarning(TAG, "SHOW ERROR");
        ZoneNameValidator.markUnderlineError(emailUnderline);
        emailError.setText(message);
        emailError.setVisibility(View.VISIBLE);
    }

    public void requestLoginStatus() {
        M2Application.getSessionManager().loadSavedToken(this::onLoginStatusResult);
    }
}
