/*
 * Collects a new password in two fields and passes it to the host through NewPasswordListener once
 * it is valid and both entries match. The callback given to the first field moves focus to the
 * confirmation field. The confirmation field's callback, like the Continue button, runs
 * submitPassword. Both fields get the same length limits and the same invalid-character message.
 */
package com.norlenex.nubo.feature.accountsettings.password;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.norlenex.nubo.R;

import app.util3.ZoneNameValidator;

import ui.form.InputField;

import app.databinding.FragmentNewPasswordBinding;

public class NewPasswordFragment extends Fragment {

    public static final String TAG = "NewPasswordFragment";

    public InputField newPasswordField;
    public InputField confirmPasswordField;
    public NewPasswordListener listener;

    public FragmentNewPasswordBinding binding;

    public interface NewPasswordListener {

        void onNewPasswordEntered(String password);
    }

    public static NewPasswordFragment newInstance() {
        return new NewPasswordFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement NewPasswordListener, or this cast throws a
        // ClassCastException.
        listener = (NewPasswordListener)context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_new_password, container, false);

        binding.rowNewPassword.editField.setHint(R.string.NewPassword);
        newPasswordField = new InputField(binding.rowNewPassword.ivTag, binding.rowNewPassword.editField, binding.rowNewPassword.underline,
                binding.rowNewPassword.textError, binding.rowNewPassword.ivEye);
        newPasswordField.configure(ZoneNameValidator.FieldType.PASSWORD_FIELD, true, this::focusConfirmPassword);
        // Passwords outside 8 to 32 characters fail validation with the password error text.
        newPasswordField.setLengthLimits(8, 32, getString(R.string.PasswordError));
        newPasswordField.setInvalidCharsMessage(getString(R.string.PasswordContainsInvalidCharacters));

        binding.rowConfirmPassword.editField.setHint(R.string.ConfirmNewPassword);
        confirmPasswordField = new InputField(binding.rowConfirmPassword.ivTag, binding.rowConfirmPassword.editField, binding.rowConfirmPassword.underline,
                binding.rowConfirmPassword.textError, binding.rowConfirmPassword.ivEye);
        // The callback given here is submitPassword, so finishing the second entry acts like
        // pressing Continue.
        confirmPasswordField.configure(ZoneNameValidator.FieldType.PASSWORD_FIELD, true, this::submitPassword);
        confirmPasswordField.setLengthLimits(8, 32, getString(R.string.PasswordError));
        confirmPasswordField.setInvalidCharsMessage(getString(R.string.PasswordContainsInvalidCharacters));

        binding.btnContinue.setOnClickListener(this::onSubmitClick);

        return  binding.getRoot();
    }

    public final void focusConfirmPassword() {
        binding.rowConfirmPassword.editField.requestFocus();
    }

    public final void onSubmitClick(View view) {
        submitPassword();
    }

    private void submitPassword() {
        // Only the new-password field is validated; the confirmation is accepted when its text
        // equals it exactly.
        if (!newPasswordField.validate()) {
            return;
        }

        // Text is read straight from the edit fields for an exact, case-sensitive comparison:
        // "abcdefgh" against "abcdefgH" takes the mismatch branch.
        String password = binding.rowNewPassword.editField.getText().toString();
        String passwordConfirm = binding.rowConfirmPassword.editField.getText().toString();

        if (password.equals(passwordConfirm)) {
            listener.onNewPasswordEntered(password);
        } else {
            // On a mismatch the listener is not called; instead the confirmation row gets the
            // error underline and a visible mismatch message.
            ZoneNameValidator.markUnderlineError(binding.rowConfirmPassword.underline);
            binding.rowConfirmPassword.textError.setText(R.string.ConfirmPasswordDoesNotMatchPassword);
            binding.rowConfirmPassword.textError.setVisibility(View.VISIBLE);
        }
    }
}
