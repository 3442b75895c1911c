/*
 * Inflates the success layout and wires its continue button, which first asks the navigator for
 * the default dashboard and then finishes the host activity.
 */
package complete;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.camera.ui.CameraFragment;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import navigation.ScreenNavigator;

/**
 * Last screen of the setup: the camera is added and online. Done opens the dashboard and closes
 * the wizard.
 */
public class SetupCompleteFragment extends CameraFragment {

    public static SetupCompleteFragment newInstance() {
        return new SetupCompleteFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_success, container, false);
        view.findViewById(R.id.continue_button).setOnClickListener(this::onDoneClicked);
        return view;
    }

    private void onDoneClicked(View v) {
        ScreenNavigator.INSTANCE.goToDefaultDashboard();
        FragmentActivity activity = getActivity();
        // getActivity is null while the fragment is not attached; the navigation call has already
        // run either way, so only finishing is skipped.
        if (activity != null) {
            activity.finish();
        }
    }
}
