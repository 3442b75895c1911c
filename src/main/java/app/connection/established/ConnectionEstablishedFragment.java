/*
 * Shows the connection-established screen and, when Continue is tapped, asks the host listener to
 * move to a next screen index. That index is chosen from the fragment's arguments. Create the
 * fragment through newInstance, because onCreateView reads the troubleshooting flag from the
 * arguments that newInstance stores.
 */
package app.connection.established;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.camera.ui.CameraFragment;

import com.norlenex.nubo.R;

public class ConnectionEstablishedFragment extends CameraFragment {
    public static final String ARG_TROUBLESHOOT_NEEDED = "troubleshootNeeded";

    public static ConnectionEstablishedFragment newInstance(boolean troubleshootNeeded) {
        final ConnectionEstablishedFragment fragment = new ConnectionEstablishedFragment();
        final Bundle arguments = new Bundle();
        arguments.putBoolean(ARG_TROUBLESHOOT_NEEDED, troubleshootNeeded);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_connection_established, container, false);

        final Bundle arguments = getArguments();
        // The next index is 4 when the flag is true and 7 otherwise; getArguments() must not be
        // null here.
        final int nextStepIndex = arguments.getBoolean(ARG_TROUBLESHOOT_NEEDED) ? 4 : 7;

        view.findViewById(R.id.continue_button).setOnClickListener(v -> onContinueClicked(nextStepIndex, v));
        return view;
    }

    public final void onContinueClicked(int nextStepId, View v) {
        listener.goToScreen(nextStepId);
    }
}
