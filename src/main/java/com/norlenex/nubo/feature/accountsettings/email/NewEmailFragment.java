/*
 * Shows a single email field, prefilled with the address passed to newInstance, and hands a
 * validated entry to the host activity through NewEmailListener. The Continue button and the
 * callback given to the field both go through submitEmail, so nothing reaches the listener unless
 * validate passes.
 */
package com.norlenex.nubo.feature.accountsettings.email;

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

import app.databinding.FragmentNewEmailBinding;

public class NewEmailFragment extends Fragment {

    public static final String TAG = "NewEmailFragment";

    public InputField emailField;
    public NewEmailListener listener;

    public FragmentNewEmailBinding binding;

    public interface NewEmailListener {

        void onNewEmailEntered(String email);
    }

    /**
     * The current email travels in the arguments bundle that onCreateView reads; a fragment
     * created without newInstance has null arguments there.
     */
    public static NewEmailFragment newInstance(String currentEmail) {
        Bundle arguments = new Bundle();
        arguments.putString("CURRENT_EMAIL", currentEmail);

        NewEmailFragment fragment = new NewEmailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement NewEmailListener; any other host fails here with a
        // ClassCastException.
        listener = (NewEmailListener)context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_new_email, container, false);
        String currentEmail = getArguments().getString("CURRENT_EMAIL");
        binding.rowNewEmail.editField.setText(currentEmail);
        binding.rowNewEmail.editField.setHint(getString(R.string.Email));

        emailField = new InputField(binding.rowNewEmail.ivTag, binding.rowNewEmail.editField, binding.rowNewEmail.underline,
                binding.rowNewEmail.textError, null);
        emailField.configure(ZoneNameValidator.FieldType.EMAIL_FIELD, true, this::submitEmail);
        // Entries shorter than 5 or longer than 255 characters fail validation with the
        // malformed-address message.
        emailField.setLengthLimits(5, 255, getString(R.string.NotAWellFormedEmailAddress));

        binding.btnContinue.setOnClickListener(this::onSubmitClick);

        return  binding.getRoot();
    }

    private void onSubmitClick(View view) {
        submitEmail();
    }

    private void submitEmail() {
        if (emailField.validate()) {
            listener.onNewEmailEntered(emailField.getText());
        }
    }
}
