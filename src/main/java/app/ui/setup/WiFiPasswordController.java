/*
 * Collects the password for a chosen Wi-Fi network and hands it to the device in two steps. First
 * validateWifi checks the SSID and password; only a result with code 0 leads to saveWifi, and a
 * value from saveWifi gives the listener onSuccess. A button click or the keyboard's Done action
 * locks the field and back navigation, shows the loading state and starts validation. A non-zero
 * code, a completed validation or a failed save brings back the editable field with a password
 * error and a Try Again label. While validation is pending, a connectivity broadcast that fails
 * the network check swaps in a no-connection layout. A global layout listener lifts the bottom
 * area while the keyboard covers more than a quarter of the screen.
 */
package app.ui.setup;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.receivers.NetworkChangeReceiver;

import connection.ConnectionListener;
import app.logging.LogUtil;
import app.login.ValueCallback;
import app.api.model.DeviceWifiResponse;
import app.api.model.WifiValidation;
import app.setup.navigation.Player;
import app.setup.navigation.PlaybackControl;
import app.util3.AppUtils;
import app.util3.NetworkUtils2;
import app.util3.ZoneNameValidator;
import ui.widgets.LoadingButton;

public class WiFiPasswordController implements PlaybackControl, View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "WiFiPasswordController";

    /**
     * 2 * 60 * 1000 = 120000 ms after startTimer2 before goToConnectionTooLongScreen2 runs.
     */
    private static final int TIMEOUT_MS = 2 * 60 * 1000;
    private static final int DELAY_MS = 5000;

    private Context context;
    private PasswordViews views;

    private ConnectionListener listener;
    private Player screenChanger;

    private String ssid;

    /**
     * Mirrors the eye toggle, so enablePasswordField2 and disablePasswordField2 can restore the
     * mask after changing the input type.
     */
    private boolean passwordVisible = false;
    /**
     * Set by onGlobalLayout so the layout is raised or reset only when the keyboard state changes,
     * not on every layout pass.
     */
    private boolean keyboardVisible;

    /**
     * Guards saveWifi against a second call while one is in flight, and makes validation and
     * network changes return early. Only onConnectFailed clears it.
     */
    private volatile boolean connecting;
    /**
     * Set true when the first validation starts and not reset afterwards; from then on, network
     * changes are checked unless connecting is set.
     */
    private volatile boolean validating;
    private boolean tryAgainShown = false;

    private final Handler handler;
    /**
     * Kept so that stopTimer2 removes only this timeout; a new runnable replaces it on each
     * startTimer2.
     */
    private Runnable timeoutRunnable;

    private NetworkChangeReceiver networkReceiver;

    /**
     * Shared by onNetworkChange2, onValidationResponse and onError, so their layout changes and
     * receiver changes run one at a time.
     */
    private final Object lock = new Object();

    public WiFiPasswordController(Context context, View rootView, String SSID,
                                  Player screenChanger, ConnectionListener listener) {

        this.context = context;
        this.listener = listener;
        this.screenChanger = screenChanger;

        views = new PasswordViews();
        views.rootView = rootView;

        ssid = SSID;

        validating = false;

        handler = new Handler();

        findViews();
        bindListeners();

        hideError();

        // Listens for connectivity changes until saving starts or stop2 runs; an error registers
        // it again for the retry.
        registerNetworkReceiver();
    }

    private void registerNetworkReceiver() {
        Log.d(TAG, "registerNetworkChangeReceiver()");

        // The old receiver is removed before a new one is made, so repeated errors never leave two
        // receivers registered on the context.
        if (networkReceiver != null) {
            unregisterNetworkReceiver();
        }

        networkReceiver = new NetworkChangeReceiver(() -> {
            onNetworkChange2();
        });

        // Fires on the platform's connectivity-change broadcast, which reaches onNetworkChange2.
        context.registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    private void unregisterNetworkReceiver() {
        Log.d(TAG, "unregisterNetworkChangeReceiver()");

        // Unregistering a receiver that is not registered throws IllegalArgumentException. That
        // can happen when stop2 runs after onValidationResponse has already unregistered it, so
        // the exception is ignored.
        try {
            context.unregisterReceiver(networkReceiver);
        } catch (IllegalArgumentException ignore) {

        }
    }

    private void disablePasswordField2() {
        LogUtil.logWarning(TAG, "disablePasswordField() ");
        views.passwordField.setEnabled(false);
        views.passwordField.setFocusable(false);
        // TYPE_NULL keeps the soft keyboard from opening for the locked field while the request
        // runs.
        views.passwordField.setInputType(InputType.TYPE_NULL);
        // Leaving a password input type drops the mask; the eye's state is put back.
        views.passwordField.setTransformationMethod(passwordVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
    }

    private void enablePasswordField2() {
        LogUtil.logWarning(TAG, "enablePasswordField() ");
        views.passwordField.setEnabled(true);
        views.passwordField.setFocusable(true);
        views.passwordField.setFocusableInTouchMode(true);
        views.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The password input type masks the field; the eye's state is put back.
        views.passwordField.setTransformationMethod(passwordVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // Redraws, drops focus and relayouts, so the field shows its enabled state again without
        // holding the cursor.
        views.passwordField.invalidate();
        views.passwordField.clearFocus();
        views.passwordField.requestLayout();
    }

    private void findViews() {
        ViewGroup buttonBarParent = views.rootView.findViewById(R.id.controller_wifi_password_button_layout);
        views.titleText = views.rootView.findViewById(R.id.controller_wifi_password_title_view);

        // Runs after titleText is found, because it writes to that view.
        showPasswordPrompt();

        views.eyeIcon = views.rootView.findViewById(R.id.activity_setup_wifi_password_eye_view);
        views.eyeIcon.setSelected(false);

        views.passwordField = views.rootView.findViewById(R.id.activity_setup_wifi_password_field_view);
        views.passwordField.clearFocus();
        // A password variation with suggestions off, so the keyboard offers no word suggestions
        // for this field.
        views.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        views.tagIcon = views.rootView.findViewById(R.id.activity_setup_wifi_password_tag_view);
        views.underline = views.rootView.findViewById(R.id.activity_setup_wifi_password_underline_view);

        views.errorText = views.rootView.findViewById(R.id.activity_setup_wifi_password_error_view);

        views.buttonBar = new LoadingButton(buttonBarParent);
        views.buttonBar.setText(context.getString(R.string.Continue));

        views.fieldCheckIcon = views.rootView.findViewById(R.id.activity_setup_wifi_password_field_check_view);

        views.flipperBottom = views.rootView.findViewById(R.id.id_setup_flipper_bottom);
        views.scrollView = views.rootView.findViewById(R.id.activity_setup_scroll_view);

        views.fieldContainer = views.rootView.findViewById(R.id.controller_wifi_password_field_container);
        // The field layout starts visible and the no-connection layout hidden;
        // showConnectionLostLayout2 and showPasswordErrorLayout2 swap them.
        views.fieldContainer.setVisibility(View.VISIBLE);

        views.noConnectionView = views.rootView.findViewById(R.id.controller_wifi_password_no_connection_view);
        views.noConnectionView.setVisibility(View.GONE);
    }

    private void bindListeners() {
        views.passwordField.setText("");

        views.buttonBar.setOnClickListener(this);
        views.eyeIcon.setOnClickListener(this);
        views.passwordField.setOnFocusChangeListener((view, hasFocus) -> onFocusChange(view, hasFocus));
        views.passwordField.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        // Registered on the root's tree observer; stop2 removes it, so the stopped controller no
        // longer moves the layout.
        views.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        views.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());

        enablePasswordField2();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Done performs the same click as the button, which starts saving; returning false leaves
        // the IME's own handling of the action in place.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            views.buttonBar.click();
        }

        return false;
    }

    /**
     * hasFocus is ignored; the focus state is read from view.hasFocus() instead.
     */
    private void onFocusChange(final View view, boolean hasFocus) {
        ZoneNameValidator.updateFieldState(context, view.hasFocus(),
                ZoneNameValidator.FieldType.NO_VALIDATION_FIELD, views.tagIcon, views.passwordField,
                views.underline, views.errorText, views.fieldCheckIcon, 0);
    }

    private void resetLayout() {
        // Removes the lift from raiseLayout and scrolls to the bottom, so the lower content stays
        // in view after the keyboard closes.
        views.flipperBottom.setTranslationY(0);
        views.scrollView.fullScroll(View.FOCUS_DOWN);
    }

    private void raiseLayout() {
        // Lifts the bottom area by half its height less its bottom padding, using integer
        // division. For a height of 400 px and padding of 40 px, the lift is 400 / 2 - 40 = 160 px
        // upward.
        float yTranslation = ((views.flipperBottom.getHeight() / 2) - views.flipperBottom.getPaddingBottom());

        views.flipperBottom.setTranslationY(-yTranslation);
    }

    private void hideError() {
        Log.d(TAG, "hideError()");
        ZoneNameValidator.hideFieldError(views.underline, views.errorText);

        // Also hides the check icon, which showError4 makes visible.
        views.fieldCheckIcon.setVisibility(View.GONE);
        views.fieldCheckIcon.invalidate();
    }

    @Override
    public void pause() {
        // Only the timer stops on pause; the network receiver and the layout listener stay
        // registered until stop2.
        stopTimer2();
    }

    @Override
    public void resume() {
    }

    @Override
    public void stop2() {
        Log.d(TAG, "cleanup()");
        unregisterNetworkReceiver();
        // Restores the title, which showConnectionLostLayout2 may have hidden.
        showPasswordPrompt();

        views.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        views.buttonBar.hide(false);
        stopTimer2();
    }

    @Override
    public void onClick(View v) {
        LogUtil.logWarning(TAG, "ON CLICK");
        int id = v.getId();

        // The button is recognised by the id of the LoadingButton's view and the eye by its own
        // id; clicks on other views are ignored.
        if (id == R.id.layout_purple_button_view) {

            LogUtil.logWarning(TAG, "LOADING BUTTON CLICK");

            onSaveButtonClick2();

        } else if (id == R.id.activity_setup_wifi_password_eye_view) {

            togglePasswordVisibility();
        }
    }

    private void togglePasswordVisibility() {
        Log.d(TAG, "triggerPasswordHide()");

        if (passwordVisible) {
            views.eyeIcon.setSelected(false);
            views.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());

            // Moving the selection to the text length puts the cursor back at the end after the
            // transformation changes.
            views.passwordField.setSelection(views.passwordField.length());

            passwordVisible = false;
        } else {
            views.eyeIcon.setSelected(true);
            views.passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

            views.passwordField.setSelection(views.passwordField.length());

            passwordVisible = true;
        }
    }

    private void validateWifi2() {
        Log.d(TAG, "validateWifi()");

        // No validation starts while a save is in flight or after a save has succeeded, because
        // connecting stays set in both cases.
        if (connecting) {
            return;
        }

        validating = true;
        // The password is read when the request is sent. The field stays disabled until an error,
        // so connectToWifi2 reads the same text later.
        M2Application.getServiceProvider().device().validateWifi(ssid, views.passwordField.getText().toString(), new ValueCallback<WifiValidation>() {
            @Override
            public void onComplete() {
                // Any completion of validation is handled as an error; a code arrives only through
                // onValue.
                WiFiPasswordController.this.onError();
            }

            @Override
            public void onValue(WifiValidation node) {
                onValidationResponse(node);
            }
        });
    }

    private void connectToWifi2() {
        Log.d(TAG, "connectToWifi()");

        if (connecting) {
            return;
        }

        // Set before the request, so a repeated call or a network change during saving returns
        // early.
        connecting = true;

        final DeviceWifiResponse info = new DeviceWifiResponse();
        info.setEssid(ssid);
        info.setPassword(views.passwordField.getText().toString());

        M2Application.getServiceProvider().device().saveWifi(info, new ValueCallback<String>() {

            @Override
            public void onComplete() {
                WiFiPasswordController.this.onConnectFailed();
            }

            @Override
            public void onValue(String result) {
                WiFiPasswordController.this.onSaveWifiResponse();
            }
        });
    }

    private void showPasswordPrompt() {
        views.titleText.setText(String.format(context.getString(R.string.EnterPassword), ssid));
        views.titleText.setVisibility(View.VISIBLE);
    }

    private void showPasswordErrorLayout2() {

        Log.d(TAG, "showPasswordErrorLayout()");

        showPasswordPrompt();
        views.noConnectionView.setVisibility(View.GONE);
        views.fieldContainer.setVisibility(View.VISIBLE);
        showError4();

        enablePasswordField2();
    }

    private void showConnectionLostLayout2() {
        Log.d(TAG, "showConnectionLostLayout()");
        views.titleText.setVisibility(View.GONE);
        views.fieldContainer.setVisibility(View.GONE);
        views.noConnectionView.setVisibility(View.VISIBLE);
    }


    private void showError4() {

        Log.d(TAG, "showError()");

        // Two resource strings joined by a newline give a two-line error under the field.
        String errorMessage = context.getString(R.string.ConnectingNetworkError) + "\n" + context.getString(R.string.WrongPasswordError);
        ZoneNameValidator.showFieldError(context, views.underline, views.errorText, errorMessage);

        views.fieldCheckIcon.setVisibility(View.VISIBLE);

        // Back navigation, blocked at the click, is allowed again so the user can leave after an
        // error.
        screenChanger.enableBack();

        views.buttonBar.hide(true);

        // The label changes on the first error only; later errors leave it as Try Again.
        if (!tryAgainShown) {
            views.buttonBar.setText(context.getString(R.string.TryAgain));
            tryAgainShown = true;
        }
    }

    private void startTimer2() {
        Log.d(TAG, "startTimer()");
        // Any earlier timeout is removed first, so at most one is pending.
        stopTimer2();

        timeoutRunnable = () -> goToConnectionTooLongScreen2();

        handler.postDelayed(timeoutRunnable, TIMEOUT_MS);
    }

    private void stopTimer2() {
        Log.d(TAG, "stopTimer()");
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    private void goToConnectionTooLongScreen2() {
        Log.d(TAG, "goToConnectionTooLongScreen()");

        screenChanger.enableBack();
        screenChanger.goToScreen(24);
        screenChanger.setPreviousScreen(18);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        views.rootView.getWindowVisibleDisplayFrame(r);

        // The root height minus the visible frame approximates the keyboard height. With a 2000 px
        // root and an 1100 px visible frame, the difference is 900, above 2000 / 4 = 500, so the
        // keyboard counts as shown. A 100 px status bar alone stays below the threshold.
        int heightDiff = views.rootView.getRootView().getHeight() - (r.bottom - r.top);
        if (heightDiff > views.rootView.getRootView().getHeight() / 4) { // if more than 25% of the screen, its probably a keyboard...
            if (!keyboardVisible) {
                keyboardVisible = true;

                // The lift is posted, so raiseLayout reads the bottom area's height after the
                // current layout pass.
                AppUtils.setScrollEnabled(true, views.scrollView);
                views.flipperBottom.post(() -> raiseLayout());
            }
        } else {
            if (keyboardVisible) {
                keyboardVisible = false;

                // The reset is posted so that it runs after this pass, and scrolling is switched
                // off once the keyboard is gone.
                views.scrollView.post(() -> resetLayout());
                AppUtils.setScrollEnabled(false, views.scrollView);
            }
        }
    }

    private void onSaveButtonClick2() {
        Log.d(TAG, "onSaveButtonClick()");
        AppUtils.hideKeyboard(context);

        disablePasswordField2();
        screenChanger.disableBack();

        views.buttonBar.show();

        hideError();

        validateWifi2();
    }

    private void onNetworkChange2() {
        Log.d(TAG, "onNetworkChange()");
        // Broadcasts before the first validation, or while saving, change nothing.
        if (!validating || connecting) {
            return;
        }

        synchronized (lock) {

            // If the check passes, the layout stays as it is. Otherwise the title and field give
            // way to the no-connection view, until an error brings them back.
            if (NetworkUtils2.isConnectedToNuboWifi(context)) {
                return;
            } else {
                showConnectionLostLayout2();
            }
        }
    }

    private void onConnectFailed() {
        // Clearing connecting lets a retry validate and save again. The receiver, dropped in
        // onValidationResponse, is registered again so network changes are watched during the
        // retry.
        connecting = false;

        showPasswordErrorLayout2();
        registerNetworkReceiver();
    }

    /**
     * Code 0 leads to saveWifi; any other code shows the password error. The receiver is dropped
     * first, so a network change during saving cannot show connection lost, and registered again
     * after an error for the retry.
     */
    private void onValidationResponse(WifiValidation node) {
        LogUtil.logWarning(TAG, "onResponse() called with: validation = [" + node + "]");

        synchronized (lock) {

            unregisterNetworkReceiver();

            if (node.getCode() == 0) {
                connectToWifi2();
            } else {
                showPasswordErrorLayout2();
                registerNetworkReceiver();
            }
        }
    }

    private void onSaveWifiResponse() {
        LogUtil.logWarning(TAG, "onSaveWifiResponse: ");
        // connecting stays set after a successful save, so further clicks start neither validation
        // nor saving.
        listener.onSuccess();
    }

    private void onError() {
        LogUtil.logDebug(TAG, "onError: ");
        synchronized (lock) {
            showPasswordErrorLayout2();
        }
    }

    /**
     * Holds the views that findViews looks up or builds once; every later method reads them from
     * here.
     */
    private static class PasswordViews {
        View rootView;

        TextView titleText;

        ImageView eyeIcon;
        EditText passwordField;
        ImageView tagIcon;
        View underline;
        TextView errorText;
        LoadingButton buttonBar;
        ImageView fieldCheckIcon;

        View fieldContainer;
        View noConnectionView;

        ScrollView scrollView;
        View flipperBottom;
    }
}
