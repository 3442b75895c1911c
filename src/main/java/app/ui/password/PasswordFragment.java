/*
 * Shows a description and a current-password field, validates the entry, and hands the trimmed
 * password to the hosting context. The host must implement PasswordSubmitListener: it receives
 * onPasswordSubmit, and on failure it calls showError, which displays the message and ends the
 * button's loading state. Create the fragment through newInstance so that the description argument
 * exists when the view is built.
 */
package app.ui.password;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norlenex.nubo.R;

import app.util3.ZoneNameValidator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.form.InputField;

import app.databinding.CurrentPasswordBinding;

import androidx.databinding.DataBindingUtil;

public class PasswordFragment extends Fragment {
    public static final String TAG = "CurrentPasswordFragment";
    public static final String ARG_DESCRIPTION = "DESCRIPTION";

    public interface PasswordSubmitListener {
        void onPasswordSubmit(String currentPassword);
    }

    public PasswordSubmitListener listener;
    public CurrentPasswordBinding binding;
    public InputField passwordForm;

    public static PasswordFragment newInstance(String description) {
        Bundle args = new Bundle();
        args.putString(PasswordFragment.ARG_DESCRIPTION, description);
        PasswordFragment fragment = new PasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException at attach time if the host does not implement
        // PasswordSubmitListener.
        listener = (PasswordSubmitListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_current_password, container, false);
        // getArguments() is null unless the fragment came from newInstance, and in that case this
        // line throws.
        String description = getArguments().getString(PasswordFragment.ARG_DESCRIPTION);

        binding.textEnterPassword.setText(description);

        passwordForm = new InputField(binding.tagCurrentPassword,
                binding.editCurrentPassword,
                binding.underlineCurrentPassword,
                binding.textCurrentPasswordError,
                binding.eyeCurrentPassword);

        passwordForm.configure(ZoneNameValidator.FieldType.PASSWORD_FIELD, true, this::submitPassword);

        // Accepted lengths run from 8 to 32, and PasswordError is passed as the message for
        // lengths outside that range.
        passwordForm.setLengthLimits(8, 32, getString(R.string.PasswordError));

        binding.btnContinue.setOnClickListener(this::onSubmitClick);

        return binding.getRoot();
    }

    public final void onSubmitClick(View v) {
        submitPassword();
    }

    public final void submitPassword() {
        if (passwordForm.validate()) {
            // The button stays in its loading state until showError calls stopLoading.
            binding.btnContinue.startLoading();
            // Surrounding spaces are dropped, so "  abc12345 " is submitted as "abc12345".
            String currentPassword = binding.editCurrentPassword.getText().toString().trim();
            listener.onPasswordSubmit(currentPassword);
        }
    }

    public void showError(String errorMsg) {
        passwordForm.showError(errorMsg);
        binding.btnContinue.stopLoading(true);
    }
}
