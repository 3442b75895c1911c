/*
 * Bundles the views of one form input: tag icon, text box, underline, error label and password
 * eye. It drives their styling and validation. configure picks the icon and input type for a
 * ZoneNameValidator.FieldType and installs focus, editor-action and text-change listeners;
 * validate reads the field type configure stores, so configure comes first. Gaining focus or
 * typing tints the icon and underline and hides the error. Losing focus clears the tint and, if
 * requested, validates against the limits and messages set through setLengthLimits and
 * setInvalidCharsMessage.
 */
package ui.form;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlenex.nubo.R;

import app.util3.ColorUtils;
import app.util3.ZoneNameValidator;

public class InputField {

    public ImageView tagIcon;
    public EditText editText;
    public View underline;
    public TextView errorLabel;
    public ImageView visibilityToggle;
    public ZoneNameValidator.FieldType fieldType;
    /**
     * With these defaults, no length limit applies until setLengthLimits is called.
     */
    public int minLength = 0;
    public int maxLength = Integer.MAX_VALUE;
    public String errorMessage = "";
    public String invalidCharsMessage = "";

    public InputField(
            ImageView tag,
            EditText field,
            View underline,
            TextView error,
            ImageView eye
    ) {
        this.tagIcon = tag;
        this.editText = field;
        this.underline = underline;
        this.errorLabel = error;
        this.visibilityToggle = eye;
    }

    /**
     * Static bridge used by the text watcher, which has no direct access to the instance methods'
     * call form.
     */
    public static void applyFocusState(InputField field, boolean hasFocus, boolean validateOnFocusLost) {
        field.applyFocusStyle(hasFocus, validateOnFocusLost);
    }

    /**
     * Runs onDone for the keyboard's Done action, or for Enter on key down only, so one key press
     * runs it once. Returns false so the event is not reported as consumed.
     */
    public static boolean handleEditorAction(Runnable onDone, TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            onDone.run();
        }
        return false;
    }

    /**
     * Leading and trailing spaces are removed, so "  Ann " yields "Ann".
     */
    public String getText() {
        return editText.getText().toString().trim();
    }

    public void configure(ZoneNameValidator.FieldType fieldType,
            boolean validateOnFocusLost,
            Runnable onDoneRunnable) {
        this.fieldType = fieldType;

        // Any field type not listed here keeps the text box's existing icon and input type, but
        // the listeners below are still installed.
        switch (fieldType) {
            case EMAIL_FIELD:
                tagIcon.setImageResource(R.drawable.mail_input);
                editText.setInputType(
                        InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                );
                break;

            case PASSWORD_FIELD:
                tagIcon.setImageResource(R.drawable.pw_input);
                editText.setInputType(
                        InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD
                );
                // Resets the font so password text uses the default typeface rather than the one
                // the password input type would pick.
                editText.setTypeface(Typeface.DEFAULT);
                // Only password fields show and wire the eye toggle.
                visibilityToggle.setVisibility(View.VISIBLE);
                visibilityToggle.setOnClickListener(this::onEyeClick);
                break;

            case COMPANY_NAME_FIELD:
                tagIcon.setImageResource(R.drawable.ic_company_tag);
                editText.setInputType(
                        InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                );
                break;

            case NAME_FIELD:
                tagIcon.setImageResource(R.drawable.name_input);
                editText.setInputType(
                        InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                );
                break;

            case PHONE_FIELD:
                tagIcon.setImageResource(R.drawable.ic_contact_phone_tag);
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
        }

        editText.setOnFocusChangeListener((View v, boolean hasFocus)
                -> onFocusChange(validateOnFocusLost, v, hasFocus)
        );
        editText.setOnEditorActionListener((TextView v, int actionId, KeyEvent event)
                -> handleEditorAction(onDoneRunnable, v, actionId, event)
        );
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-applies the focused style without validating, so an error label shown earlier
                // disappears as soon as the text changes.
                InputField.applyFocusState(InputField.this, true, false);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    /**
     * Passes the stored type, limits and messages to ZoneNameValidator; the result and any error
     * display come from that call.
     */
    public boolean validate() {
        return ZoneNameValidator.validateField(
                fieldType,
                editText,
                underline,
                errorLabel,
                minLength,
                maxLength,
                errorMessage,
                invalidCharsMessage
        );
    }

    public final void onEyeClick(View v) {
        toggleVisibility();
    }

    public final void onFocusChange(boolean validateOnFocusLost, View v, boolean hasFocus) {
        applyFocusStyle(hasFocus, validateOnFocusLost);
    }

    /**
     * The label stays visible until the next focus gain or text edit hides it.
     */
    public void showError(String message) {
        errorLabel.setText(message);
        errorLabel.setVisibility(View.VISIBLE);
        ZoneNameValidator.markUnderlineError(underline);
    }

    public final void toggleVisibility() {
        // The toggle's selected state records whether the password is currently shown as plain
        // text.
        boolean isVisible = visibilityToggle.isSelected();
        editText.setTransformationMethod(
                isVisible
                    ? PasswordTransformationMethod.getInstance()
                    : HideReturnsTransformationMethod.getInstance()
        );
        // Moves the cursor to the end of the text after the transformation swap.
        editText.setSelection(editText.length());
        visibilityToggle.setSelected(!isVisible);
    }

    public final void applyFocusStyle(boolean hasFocus, boolean validateOnFocusChanged) {
        if (hasFocus) {
            int lightColor = ColorUtils.getColor(R.color.light);
            tagIcon.setColorFilter(lightColor);
            underline.setBackgroundColor(lightColor);
            underline.invalidate();
            // INVISIBLE keeps the label's space in the layout, so the form does not shift.
            errorLabel.setVisibility(View.INVISIBLE);
        } else {
            // Only the icon tint is cleared; the underline keeps the light colour unless validate
            // restyles it.
            tagIcon.clearColorFilter();
            if (validateOnFocusChanged) {
                validate();
            }
        }
    }

    /**
     * Only stores the values; they take effect at the next validate call.
     */
    public void setLengthLimits(int minLength, int maxLength, String errorText) {
        this.minLength = minLength;
        this.maxLength = maxLength;
        errorMessage = errorText;
    }

    public void setInvalidCharsMessage(String invalidCharactersErrorText) {
        invalidCharsMessage = invalidCharactersErrorText;
    }
}
