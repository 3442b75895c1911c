/*
 * Drives the sign-in screen: it binds the form views, checks email and password locally, sends the
 * credentials as a background task and routes the integer result code to a screen change or an
 * on-form error. A global-layout listener keeps the expanding background and the login button
 * centred on the button holder. On success the background is scaled up and the first screen opens
 * after a delay. The Handler is recreated in onResume and cleared in onPause, so delayed
 * navigation runs only while the screen is in front. Success and error display are posted to the
 * UI thread because the login result is delivered through a callback.
 */
package com.norlenex.nubo.feature.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zenvalin.mobile_sdk.media_client.util.concurrent.ThreadUtils;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.common.basetrackedactivites.BaseTrackedActionBarActivity;
import com.norlenex.nubo.feature.resetpassword.ResetPasswordActivity;
import com.norlenex.nubo.feature.welcome.WelcomeActivity;

import app.login.task.CredentialLoginTask;
import app.util3.AppUtils;
import app.util3.ZoneNameValidator;

import androidx.annotation.StringRes;

import navigation.ScreenDef;
import navigation.ScreenNavigator;
import tasks.ConsumerTask;

import ui.widgets.LoadingButton;
import ui.widgets.LoadingButtonView2;

public class LoginActivity extends BaseTrackedActionBarActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Delay before the first screen opens after success; at 1500 ms it outlasts
     * animationDurationMs (1000), so the background expansion finishes about 500 ms before
     * navigation.
     */
    public static final int loginDelayMs = 1500;
    public static final int animationDurationMs = 1000;

    /**
     * Passed unchanged to ZoneNameValidator.updateFieldState by both focus handlers.
     */
    public static final int fieldFocusFlags = 64;

    // Login fields
    public RelativeLayout rootView;
    public View loginButtonHolder;
    public LoadingButtonView2 purpleButton;
    public ImageView passwordEyeIcon;
    public View forgotPasswordButton;

    // Views to animate
    public View expandableBackground;

    // Login fields
    public EditText emailField;
    public EditText passwordField;
    public ImageView emailTag;
    public ImageView passwordTag;
    public View emailUnderline;
    public View passwordUnderline;
    public TextView emailError;
    public TextView passwordError;

    // Context
    public Context context;
    public Handler handler;
    /**
     * Starts true so that the togglePasswordVisibility call in initViews flips it to false and the
     * field opens masked.
     */
    public boolean passwordVisible = true;

    /**
     * Tap counter for onVersionLabelTapped, set back to zero each time that method triggers.
     */
    public int debugTapCount;

    @Override
    public void onBackPressed() {
        // Back does not call super; it restarts WelcomeActivity with CLEAR_TOP, CLEAR_TASK and
        // NEW_TASK, so the task is cleared and the login screen does not stay beneath the welcome
        // screen.
        Intent intent = new Intent(LoginActivity.this, WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;

        initViews();
        setupClickListeners();

    }

    private void initViews() {
        rootView = findViewById(R.id.login_screen_rootview);
        // Registering here makes onGlobalLayout reposition the background and button after every
        // layout pass of the root view.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        Toolbar mainToolbar = findViewById(R.id.activity_login_top_bar);
        setSupportActionBar(mainToolbar);

        // get the actionbar and clear its text
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
        }

        passwordEyeIcon = findViewById(R.id.login_password_eye);
        emailField = findViewById(R.id.login_email);
        passwordField = findViewById(R.id.login_password);
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        togglePasswordVisibility();

        emailTag = findViewById(R.id.login_email_tag);
        passwordTag = findViewById(R.id.login_pass_tag);
        emailUnderline = findViewById(R.id.login_email_underline);
        passwordUnderline = findViewById(R.id.login_pass_underline);

        emailError = findViewById(R.id.login_email_error);
        passwordError = findViewById(R.id.login_pass_error);

        // Animated views
        expandableBackground = findViewById(R.id.expandable_background);

        loginButtonHolder = findViewById(R.id.login_button_holder);
        // The Login button is a LoadingButton wrapped around the container view; the wrapper
        // supplies the setText, show, hide and click calls used across the flow.
        purpleButton = new LoadingButton(findViewById(R.id.layout_purple_button_container));
        purpleButton.setText(getString(R.string.Login));

        forgotPasswordButton = findViewById(R.id.login_forgot_password);
        // INVISIBLE hides the link but keeps its layout space; its click listener is still
        // attached in setupClickListeners.
        forgotPasswordButton.setVisibility(View.INVISIBLE);
        showAppVersion();
    }

    public void setupClickListeners() {
        purpleButton.setOnClickListener(this::onLoginClicked);
        passwordEyeIcon.setOnClickListener(this::onEyeClicked);
        forgotPasswordButton.setOnClickListener(this::onForgotPasswordClicked);
        emailField.setOnFocusChangeListener(this::onEmailFocusChanged);
        passwordField.setOnFocusChangeListener(this::onPasswordFocusChanged);
        passwordField.setOnEditorActionListener(this::onEditorAction);
        findViewById(R.id.activity_login_back_button)
                .setOnClickListener(this::onBackClicked);
    }

    @Override
    public void onGlobalLayout() {
        int[] coordinates = {0, 0};
        loginButtonHolder.getLocationOnScreen(coordinates);
        // Both views get their vertical centre on the holder's top edge. With the holder at screen
        // y 1200 and a 100 px button, the button's Y becomes 1200 - 50 = 1150.
        expandableBackground.setY(coordinates[1] - expandableBackground.getHeight() / 2);
        purpleButton.getView().setY(coordinates[1] - purpleButton.getView().getHeight() / 2);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            // Drops every pending post, including the openDashboard queued by
            // playSuccessAndOpenDashboard, so leaving during the delay cancels navigation.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh Handler on each resume; playSuccessAndOpenDashboard relies on it being non-null,
        // which holds once onResume has run.
        handler = new Handler();
        purpleButton.hide(false);
    }

    public final void expandBackground() {
        // Both heights are ints, so the ratio is computed as an integer before it becomes a float.
        // A 1920 px root and a 200 px background give 3840 / 200 = 19. scaleXBy adds this to the
        // current scale of 1, giving 20 × 200 = 4000 px, about twice the root height.
        float scaleValue = rootView.getHeight() * 2 / expandableBackground.getHeight();
        purpleButton.resetElevation();

        expandableBackground.setAlpha(1f);
        expandableBackground.animate().scaleXBy(scaleValue).scaleYBy(scaleValue).setDuration(animationDurationMs).start();
    }

    public final void attemptLogin() {
        // Clears the previous attempt's state first, so a new attempt starts with the keyboard
        // hidden, neutral underlines and no field focused.
        resetFormState();
        if (validateInputs()) {
            purpleButton.show();
            sendLoginRequest(emailField.getText().toString(), passwordField.getText().toString());
        }
    }

    public final boolean validateInputs() {
        // Both checks run before the && so each field shows its own error state even when the
        // other has already failed.
        boolean validEmail = ZoneNameValidator.validateField(context, emailField, null, emailUnderline, emailError, ZoneNameValidator.FieldType.EMAIL_FIELD, false, 0);
        boolean validPass = ZoneNameValidator.validateField(context, passwordField, null, passwordUnderline, passwordError, ZoneNameValidator.FieldType.PASSWORD_FIELD, false, 0);
        return validEmail && validPass;
    }

    public final void sendLoginRequest(String username, String password) {
        CredentialLoginTask task = new CredentialLoginTask(username, password);
        // The application's result listener runs the task and hands its int result code to
        // handleLoginResult.
        M2Application.getResultListener().execute(task, this::handleLoginResult);
    }

    public final void playSuccessAndOpenDashboard() {
        expandBackground();
        // Navigation waits loginDelayMs on the handler so the expansion is seen; onPause removes
        // this post.
        handler.postDelayed(LoginActivity::openDashboard, loginDelayMs);
    }

    public static void openDashboard() {
        ScreenNavigator.INSTANCE.startScreen(ScreenDef.FIRST_SCREEN);
    }

    public final void navigateToSetup() {
        ScreenNavigator.INSTANCE.startScreen(ScreenDef.NO_CAMERA, null);
    }

    public final void openResetPassword() {
        Intent resetPasswordActivityIntent = new Intent(this, ResetPasswordActivity.class);
        // Hands whatever email was typed, possibly empty, to the reset screen under the key "EMAIL
        // ADDRESS".
        resetPasswordActivityIntent.putExtra("EMAIL ADDRESS", emailField.getText().toString());
        startActivity(resetPasswordActivityIntent);
    }

    public final void clearFieldFocus() {
        emailField.clearFocus();
        passwordField.clearFocus();
    }

    public final void togglePasswordVisibility() {
        if (passwordVisible) {
            // Mask the password
            passwordEyeIcon.setSelected(false);
            passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Both branches move the cursor to the end of the text after swapping the
            // transformation method.
            passwordField.setSelection(passwordField.length());
            passwordVisible = false;
        } else {
            passwordEyeIcon.setSelected(true);
            passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordField.setSelection(passwordField.length());
            passwordVisible = true;
        }
    }

    public final void resetFormState() {
        AppUtils.hideKeyboard(context);
        // This call resets the error display rather than showing an error: underlines go back to
        // normal and the error text is hidden.
        showPasswordError();
        clearFieldFocus();
    }

    /**
     * The message appears only under the password field, but both underlines are marked, so the
     * error covers the whole form.
     */
    public final void showError(String errorMessage) {
        passwordError.setText(errorMessage);
        passwordError.setVisibility(View.VISIBLE);
        ZoneNameValidator.markUnderlineError(emailUnderline);
        ZoneNameValidator.markUnderlineError(passwordUnderline);
    }

    public void showPasswordError() {
        ZoneNameValidator.resetUnderline(emailUnderline);
        ZoneNameValidator.resetUnderline(passwordUnderline);
        passwordError.setVisibility(View.INVISIBLE);
        // Hidden text is reset to the invalid-password string, replacing any server message left
        // by showError.
        passwordError.setText(getString(R.string.InvalidPassword));
    }

    public void showErrorMessage(final String message) {
        // The login result comes back through a callback, so the text and underline changes are
        // posted to the UI thread.
        ThreadUtils.runOnUiThread(() -> showError(message));
    }

    public final void showAppVersion() {
        TextView textView = findViewById(R.id.app_version_text_view);
        textView.setText(String.format("%s : %s", getString(R.string.AppVersion), "26.1.0"));
    }

    public final void showErrorResource(@StringRes int messageId) {
        showErrorMessage(getString(messageId));
        // hide(true) pairs with the show() in attemptLogin and runs for every error code routed
        // here.
        purpleButton.hide(true);
    }

    /**
     * Success opens the first screen, no camera goes to setup and no zone opens the zone wizard.
     * The listed failure codes each get their own message, and any other code falls back to the
     * generic error.
     */
    public final void handleLoginResult(int loginResultCode) {
        // Result codes reported by the login manager
        switch (loginResultCode) {
            // RESULT_CAMERAS is the success path. The zone wizard and no-camera codes leave the
            // screen without any message.
            case ConsumerTask.RESULT_CAMERAS:
                onLoginSucceeded();
                break;
            case ConsumerTask.RESULT_NO_INTERNET:
                showErrorResource(R.string.NoInternetConnection);
                break;
            case ConsumerTask.RESULT_WRONG_PASSWORD:
                showErrorResource(R.string.PasswordDoesntMatch);
                break;
            case ConsumerTask.RESULT_USER_NOT_FOUND:
                showErrorResource(R.string.UserCouldNotBeFound);
                break;
            case ConsumerTask.RESULT_BLOCKED:
                showErrorResource(R.string.BlockedUserError);
                break;
            case ConsumerTask.RESULT_ZONE_WIZARD:
                ScreenNavigator.INSTANCE.startScreen(ScreenDef.ZONE_WIZARD);
                break;
            case ConsumerTask.RESULT_NO_CAMERA:
                navigateToSetup();
                break;
            default:
                showErrorResource(R.string.AnErrorOccuredPleaseTryAgain);
        }
    }

    public final void onLoginSucceeded() {
        // Posted to the UI thread because expandBackground animates views and the next step posts
        // on the handler.
        runOnUiThread(this::playSuccessAndOpenDashboard);
    }

    public final void onLoginClicked(View view) {
        attemptLogin();
    }

    public final void onEyeClicked(View view) {
        togglePasswordVisibility();
    }

    public final void onForgotPasswordClicked(View view) {
        openResetPassword();
    }

    public final void onEmailFocusChanged(View view, boolean hasFocus) {
        ZoneNameValidator.updateFieldState(context, hasFocus, ZoneNameValidator.FieldType.EMAIL_FIELD, emailTag, emailField, emailUnderline, emailError, null, fieldFocusFlags);
    }

    public final void onPasswordFocusChanged(View view, boolean hasFocus) {
        ZoneNameValidator.updateFieldState(context, hasFocus, ZoneNameValidator.FieldType.PASSWORD_FIELD, passwordTag, passwordField, passwordUnderline, passwordError, null, fieldFocusFlags);
    }

    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // A hardware Enter key-down or the IME Done action takes the same path as tapping Login,
        // through purpleButton.click().
        if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_DONE)) {
            purpleButton.click();
            // Both branches return false, so the event is never consumed and the editor's default
            // handling for the action still runs.
            return false;
        }
        return false;
    }

    public final void onBackClicked(View view) {
        onBackPressed();
    }

    public final void onVersionLabelTapped(View view) {
        // The post-increment compares the old count: taps one to six see 0 to 5, and the seventh
        // sees 6 > 5. That tap fills both fields with the literal text "null" and resets the
        // counter.
        if (debugTapCount++ > 5) {
            debugTapCount = 0;
            Toast.makeText(context, "DEBUG Set credentials", Toast.LENGTH_SHORT).show();
            emailField.setText("null");
            passwordField.setText("null");
        }
    }
}
