package app.util3;

import android.content.Context;
import android.graphics.Color;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlenex.nubo.R;

import java.util.regex.Pattern;

/**
 * Checks the text of the app's form fields (names, e-mail, passwords) and shows the result on the
 * field's underline, error label and check icon.
 */
public final class ZoneNameValidator {

    /**
     * What a field holds, and so which check its text gets.
     */
    public enum FieldType {
        NAME_FIELD,
        COMPANY_NAME_FIELD,
        EMAIL_FIELD,
        PASSWORD_FIELD,
        WIFI_PASSWORD_FIELD,
        PHONE_FIELD,
        NO_VALIDATION_FIELD
    }

    public static final int NAME_MIN_LENGTH = 2;
    public static final int NAME_MAX_LENGTH = 32;

    public static final int UNDERLINE_COLOR = Color.parseColor("#BDBDBD");
    public static final int UNDERLINE_FOCUSED_COLOR = Color.parseColor("#2196F3");
    public static final int UNDERLINE_ERROR_COLOR = Color.parseColor("#E53935");

    /**
     * Letters and digits of any script, space and the punctuation a name may hold.
     */
    public static final Pattern NAME_PATTERN = Pattern.compile("[\\p{L}\\p{N} _.,'&()\\-]+");
    public static final Pattern PHONE_PATTERN = Pattern.compile("\\+?[0-9 ()\\-]+");

    private ZoneNameValidator() {
    }

    /**
     * True when the name holds only the characters a name may hold.
     */
    public static boolean isValidName(String name) {
        return name != null && NAME_PATTERN.matcher(name).matches();
    }

    /**
     * True when the name is not empty, at most NAME_MAX_LENGTH characters long and holds only the
     * characters a name may hold.
     */
    public static boolean isValid(String name) {
        String trimmed = name == null ? "" : name.trim();
        return !trimmed.isEmpty() && trimmed.length() <= NAME_MAX_LENGTH && isValidName(trimmed);
    }

    /**
     * Throws IllegalArgumentException, with the message to show, when the name is empty, longer
     * than NAME_MAX_LENGTH or holds characters a name may not hold.
     */
    public static void validate(Context context, String name) {
        String trimmed = name == null ? "" : name.trim();
        if (trimmed.isEmpty() || trimmed.length() > NAME_MAX_LENGTH) {
            throw new IllegalArgumentException(context.getString(R.string.ZoneNameError));
        }
        if (!isValidName(trimmed)) {
            throw new IllegalArgumentException(context.getString(R.string.ZoneNameSpecialCharactersError));
        }
    }

    /**
     * Checks the field's text for its type, between minLength and maxLength characters where
     * these are above 0, and shows the result: on failure the error label with the type's message
     * and a red underline, on success a plain underline and, if showCheck, the check icon.
     */
    public static boolean validateField(Context context, EditText field, View checkIcon, View underline,
                                        TextView errorText, FieldType type, boolean showCheck,
                                        int minLength, int maxLength) {
        String message = checkText(context, type, field.getText().toString(), minLength, maxLength, null, null, false);
        if (message != null) {
            showFieldError(context, underline, errorText, message);
            if (checkIcon != null) {
                checkIcon.setVisibility(View.GONE);
            }
            return false;
        }
        hideFieldError(underline, errorText);
        if (checkIcon != null) {
            checkIcon.setVisibility(showCheck ? View.VISIBLE : View.GONE);
        }
        return true;
    }

    public static boolean validateField(Context context, EditText field, View checkIcon, View underline,
                                        TextView errorText, FieldType type, boolean showCheck,
                                        int maxLength) {
        return validateField(context, field, checkIcon, underline, errorText, type, showCheck, 0, maxLength);
    }

    /**
     * As above, for a field that brings its own messages and has the characters of a name checked (and may be left
     * empty where minLength is 0): errorMessage for a wrong length or form,
     * invalidCharsMessage for characters a name may not hold (either may be null for the type's
     * own message).
     */
    public static boolean validateField(FieldType type, EditText field, View underline, TextView errorLabel,
                                        int minLength, int maxLength, String errorMessage,
                                        String invalidCharsMessage) {
        Context context = field.getContext();
        String text = field.getText().toString();
        // Here a minimum of 0 makes the field optional (phone, company): an empty one passes.
        String message = minLength == 0 && text.trim().isEmpty() ? null : checkText(context, type, text,
                minLength, maxLength, errorMessage, invalidCharsMessage, true);
        if (message != null) {
            showFieldError(context, underline, errorLabel, message);
            return false;
        }
        hideFieldError(underline, errorLabel);
        return true;
    }

    /**
     * Called when a field gains or loses focus: focus shows the focused underline and hides the
     * error; losing it checks the text of a field that is not empty.
     */
    public static void updateFieldState(Context context, boolean hasFocus, FieldType type, View tagIcon,
                                        EditText field, View underline, TextView errorText, View checkIcon,
                                        int minLength, int maxLength) {
        if (tagIcon != null) {
            tagIcon.setSelected(hasFocus);
        }
        if (hasFocus) {
            if (errorText != null) {
                errorText.setVisibility(View.INVISIBLE);
            }
            if (underline != null) {
                underline.setBackgroundColor(UNDERLINE_FOCUSED_COLOR);
            }
            if (checkIcon != null) {
                checkIcon.setVisibility(View.GONE);
            }
        } else if (field.getText().length() > 0) {
            validateField(context, field, checkIcon, underline, errorText, type, true, minLength, maxLength);
        } else {
            resetUnderline(underline);
        }
    }

    public static void updateFieldState(Context context, boolean hasFocus, FieldType type, View tagIcon,
                                        EditText field, View underline, TextView errorText, View checkIcon,
                                        int maxLength) {
        updateFieldState(context, hasFocus, type, tagIcon, field, underline, errorText, checkIcon, 0, maxLength);
    }

    public static void showFieldError(Context context, View underline, TextView errorText, String message) {
        markUnderlineError(underline);
        if (errorText != null) {
            errorText.setText(message);
            errorText.setVisibility(View.VISIBLE);
        }
    }

    public static void hideFieldError(View underline, TextView errorText) {
        resetUnderline(underline);
        if (errorText != null) {
            errorText.setVisibility(View.INVISIBLE);
        }
    }

    public static void markUnderlineError(View underline) {
        if (underline != null) {
            underline.setBackgroundColor(UNDERLINE_ERROR_COLOR);
        }
    }

    public static void resetUnderline(View underline) {
        if (underline != null) {
            underline.setBackgroundColor(UNDERLINE_COLOR);
        }
    }

    /**
     * Returns the message for text that fails the type's check, or null when it passes. The
     * characters of a name are checked only if checkNameCharacters (the callers of the Context
     * forms check them with isValidName and show their own message).
     */
    public static String checkText(Context context, FieldType type, String text, int minLength, int maxLength,
                                   String errorMessage, String invalidCharsMessage,
                                   boolean checkNameCharacters) {
        if (type == FieldType.NO_VALIDATION_FIELD) {
            return null;
        }
        String value = type == FieldType.PASSWORD_FIELD || type == FieldType.WIFI_PASSWORD_FIELD
                ? text : text.trim();
        boolean badLength = value.isEmpty()
                || (minLength > 0 && value.length() < minLength)
                || (maxLength > 0 && value.length() > maxLength);
        switch (type) {
            case EMAIL_FIELD:
                if (badLength || !Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
                    return errorMessage != null ? errorMessage : context.getString(R.string.InvalidEmail);
                }
                return null;
            case PASSWORD_FIELD:
            case WIFI_PASSWORD_FIELD:
                if (badLength) {
                    return errorMessage != null ? errorMessage : context.getString(R.string.InvalidPassword);
                }
                return null;
            case PHONE_FIELD:
                if (badLength || !PHONE_PATTERN.matcher(value).matches()) {
                    return errorMessage != null ? errorMessage : context.getString(R.string.TelephoneError);
                }
                return null;
            case COMPANY_NAME_FIELD:
                if (badLength) {
                    return errorMessage != null ? errorMessage : context.getString(R.string.CompanyNameError);
                }
                return null;
            case NAME_FIELD:
            default:
                if (badLength) {
                    return errorMessage != null ? errorMessage : context.getString(R.string.ZoneNameError);
                }
                if (checkNameCharacters && !isValidName(value)) {
                    return invalidCharsMessage != null ? invalidCharsMessage
                            : context.getString(R.string.ZoneNameSpecialCharactersError);
                }
                return null;
        }
    }
}
