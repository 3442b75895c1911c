package troubleshootstart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.camera.ui.CameraFragment;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;

/**
 * First screen of a troubleshooting launch: it asks the user to look at the camera's light and
 * continues to the LED choice (screen 18).
 */
public class TroubleshootStartFragment extends CameraFragment {

    public static TroubleshootStartFragment newInstance() {
        return new TroubleshootStartFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_troubleshoot_start, container, false);
        view.findViewById(R.id.continue_button).setOnClickListener(this::onContinueClicked);
        return view;
    }

    private void onContinueClicked(View v) {
        // listener comes from CameraFragment; 18 is the LED colour screen.
        listener.goToScreen(18);
    }
}
