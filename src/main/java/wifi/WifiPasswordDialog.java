/*
 * Shows a bottom dialog asking for the password of the Wi-Fi network in the given status, titled
 * with its SSID. Pressing Done on the keyboard clicks the connect button, and a connect click runs
 * submitPassword. That method hides the keyboard, validates the field with ZoneNameValidator and,
 * if the check passes, hands the text to the listener and closes the dialog. The eye icon toggles
 * password visibility, and a touch above the content closes the dialog.
 */
package wifi;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.data.model.WifiStatus;

import app.util3.PasswordVisibilityUtils;
import app.util3.ZoneNameValidator;

import ui.widgets.LoadingButton;

public class WifiPasswordDialog extends BaseWifiDialog implements View.OnClickListener {

    public interface PasswordListener {
        void onPasswordEntered(String password);
    }

    /**
     * Called only after validation passes, with the field's text.
     */
    public PasswordListener _passwordListener;
    public WifiStatus _status;
    public Context _context;

    public View _rootView;
    public TextView _titleText;
    public EditText _passwordField;
    public LoadingButton _connectButton;
    public View _underline;
    public TextView _errorText;
    public ImageView _eyeToggle;
    public ImageView _icon;

    public WifiPasswordDialog(Context context, WifiStatus status, PasswordListener passwordListener) {
        super(context);
        setContentView(R.layout.dialog_wifi_password);

        _context = context;
        _status = status;
        _passwordListener = passwordListener;

        // Must follow setContentView and the field assignments, because it finds views in the
        // layout, reads the SSID from _status and gets strings from _context.
        bindViews();
        // Resizes the window when the keyboard opens so the field and button stay above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Half dim, which takes effect with the FLAG_DIM_BEHIND flag added below.
        layoutParams.dimAmount = 0.5f;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public WifiStatus getStatus() {
        return _status;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // A touch above the dialog content closes the dialog
        if (ev.getY() < _rootView.getY())
            dismiss();

        // The event is still passed on, so a touch that closes the dialog is also dispatched
        // normally.
        return super.dispatchTouchEvent(ev);

    }

    public final void submitPassword() {
        final InputMethodManager imm = (InputMethodManager) _context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Without the input method service, the dialog closes without validating or calling the
        // listener.
        if (imm == null) {
            dismiss();
            return;
        }

        View focusedView = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so the dialog
        // closes without submitting.
        if (focusedView == null) {
            dismiss();
        } else {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            // Clearing focus fires onPasswordFocusChanged with hasFocus false before validation
            // runs.
            _passwordField.clearFocus();

            // If validation fails, the dialog stays open for another attempt.
            if (ZoneNameValidator.validateField(_context, _passwordField, _icon, _underline,
                    _errorText, ZoneNameValidator.FieldType.WIFI_PASSWORD_FIELD, false, 0, 0)) {
                _passwordListener.onPasswordEntered(_passwordField.getText().toString());
                dismiss();
            }
        }
    }

    public void bindViews() {
        _passwordField = findViewById(R.id.wifi_password_edit_text);
        _icon = findViewById(R.id.wifi_password_tag);
        _underline = findViewById(R.id.dialog_wifi_password_underline);
        _errorText = findViewById(R.id.dialog_wifi_password_error);
        _eyeToggle = findViewById(R.id.wifi_password_eye);

        _titleText = findViewById(R.id.wifi_password_title);
        _titleText.setText(_status.getSsid());

        _rootView = findViewById(R.id.wifi_password_root_view);

        ViewGroup buttonContainer = findViewById(R.id.layout_purple_button_container);
        _connectButton = new LoadingButton(buttonContainer);
        _connectButton.setOnClickListener(this);
        _connectButton.setText(_context.getString(R.string.Connect));

        // Done on the keyboard goes to onEditorAction. The input type turns off suggestions and
        // marks the text as a password, and the transformation masks it.
        _passwordField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        _passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS |
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
        _passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());

        _passwordField.setOnFocusChangeListener(this::onPasswordFocusChanged);
        _passwordField.setOnEditorActionListener(this::onEditorAction);
        _eyeToggle.setOnClickListener(this);
    }

    public final void onPasswordFocusChanged(View v, boolean hasFocus) {
        // Resets the error text to the enter-password prompt on every focus change, before the
        // field state is updated.
        _errorText.setText(_context.getString(R.string.PleaseEnterCurrentPassword));
        ZoneNameValidator.updateFieldState(_context, hasFocus, ZoneNameValidator.FieldType.WIFI_PASSWORD_FIELD,
                _icon, _passwordField, _underline, _errorText, null, 0, 0);
    }

    public final boolean onEditorAction(TextView view, int id, KeyEvent event) {
        switch (id) {
            // Clicks the connect button. False is returned in every case, so the editor still
            // applies its default handling.
            case EditorInfo.IME_ACTION_DONE:
                _connectButton.click();
            default:
                return false;
        }
    }

    @Override
    public void onClick(View view) {
        // This dialog is the connect button's listener, and its clicks are recognized by the view
        // id layout_purple_button_view, not by the container id.
        if (view.getId() == R.id.wifi_password_eye)
            PasswordVisibilityUtils.togglePasswordVisibility(getContext(), _passwordField, _eyeToggle);
        else if (view.getId() == R.id.layout_purple_button_view)
            submitPassword();
    }

}
