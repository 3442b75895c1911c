/*
 * A setup screen fragment that inflates its layout and, when the continue button is tapped, asks
 * the listener inherited from CameraFragment to go to screen 14. newInstance is a plain factory
 * that takes no arguments.
 */
package setup2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.camera.ui.CameraFragment;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;

public class MobileNotDetectedFragment extends CameraFragment {

    public static MobileNotDetectedFragment newInstance() {
        return new MobileNotDetectedFragment();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_mobile_not_detected, container, false);
        view.findViewById(R.id.continue_button).setOnClickListener(this::onContinueClicked);
        return view;
    }

    private void onContinueClicked(final View v) {
        // The screen number is passed to the inherited listener exactly as written.
        listener.goToScreen(14);
    }

}
