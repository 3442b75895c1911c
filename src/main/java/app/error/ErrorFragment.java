/*
 * Shows an error screen with a message taken from the fragment's arguments, falling back to the
 * generic "something went wrong" string when none is given. A specific message is recolored and
 * made tappable; tapping it opens a bottom dialog that combines the current Wi-Fi SSID with the
 * raw message. The continue button closes the hosting activity. Create the fragment through
 * newInstance so that both argument keys are set.
 */
package app.error;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;

import app.dialog.AlertBuilder;
import app.camera.ui.CameraFragment;
import app.util3.NetworkUtils2;

public class ErrorFragment extends CameraFragment {

    private void showErrorDialog(View view) {
        // The description template gets the SSID first and the raw message second; an unknown SSID
        // arrives as an empty string.
        String formattedErrorString = String.format(getString(R.string.WizardErrorErrorDescription), NetworkUtils2.getWifiSsid(getContext()), getRawMessage());
        new AlertBuilder(getActivity())
                .setDimBackground()
                .setBottomDialog()
                .setMessage(formattedErrorString)
                .setCancelable(true)
                .setOkText("Ok")
                .build()
                .show();
    }

    public static ErrorFragment newInstance(String message, String rawMessage) {
        ErrorFragment fragment = new ErrorFragment();
        Bundle args = new Bundle();
        args.putString("ErrorMessage", message);
        args.putString("RawMessage", rawMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_error, container, false);

        TextView mTitle = view.findViewById(R.id.title);
        TextView textViewError = view.findViewById(R.id.text_view);

        textViewError.setText(getErrorMessage());

        // Only a specific message opens the detail dialog. When the text equals the generic
        // fallback there are no details, so it keeps its default color and has no click listener.
        if (!getErrorMessage().equals(getString(R.string.SomethingWentWrong))) {
            textViewError.setTextColor(getResources().getColor(R.color.light));
            textViewError.setOnClickListener(v -> showErrorDialog(v));
        }

        LoadingButtonView continueButton = view.findViewById(R.id.continue_button);
        continueButton.setOnClickListener(v -> onContinueClicked(continueButton,v));

        return view;
    }

    public final String getErrorMessage() {
        if (getArguments() != null) {
            // Bundle.getString with a default also returns the default when the key maps to null,
            // so newInstance(null, raw) still shows the generic message.
            return getArguments().getString("ErrorMessage", getString(R.string.SomethingWentWrong));
        }

        return getString(R.string.SomethingWentWrong);
    }

    public final String getRawMessage() {
        if (getArguments() != null) {
            return getArguments().getString("RawMessage", getString(R.string.SomethingWentWrong));
        }

        return getString(R.string.SomethingWentWrong);
    }

    public final void onContinueClicked(LoadingButtonView continueButton, View view) {
        // The spinner shows while the activity finishes; nothing resets it, because the screen is
        // closing.
        continueButton.startLoading();
        getActivity().finish();
    }
}
