package camerasetup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.camera.ui.CameraFragment;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.AnimatedImageView;

import androidx.annotation.NonNull;

/**
 * Setup step that asks the user to switch the camera on and wait for the blinking light, playing
 * an animation while visible. startAction runs on every resume and starts looking for the
 * camera's hotspot; the host moves on to the hotspot list once one is found.
 */
public class CameraSetupFragment extends CameraFragment {

    public Runnable startAction;

    public static CameraSetupFragment newInstance() {
        return new CameraSetupFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_prepare, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getView() != null) {
            AnimatedImageView animationView = getView().findViewById(R.id.animation_view);
            animationView.stopFrames();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            AnimatedImageView animationView = getView().findViewById(R.id.animation_view);
            animationView.playFrames();
        }
        // A fragment recreated by the system has no action; the user starts again from the host.
        if (startAction != null) {
            startAction.run();
        }
    }

    /**
     * Returns this so it can be chained after newInstance().
     */
    public CameraSetupFragment setStartAction(Runnable startAction) {
        this.startAction = startAction;
        return this;
    }
}
