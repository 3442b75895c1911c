/*
 * Screen that plays a frame animation while resumed and stops it when paused. Each time it resumes
 * it also runs prepareAction, which callers set through the chaining setter after newInstance.
 */
package app.troubleshoot.prepare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.camera.ui.CameraFragment;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.AnimatedImageView;

import androidx.annotation.NonNull;

public class TroubleshootPrepareFragment extends CameraFragment {

    public Runnable prepareAction;

    public static TroubleshootPrepareFragment newInstance() {
        return new TroubleshootPrepareFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_troubleshoot_prepare, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // getView is null if onCreateView has not produced a view, so the animation calls are
        // skipped in that case.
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
        // Runs on every resume, not just the first, and it is not null-checked, so
        // setPrepareAction must be called before the fragment resumes.
        prepareAction.run();
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public TroubleshootPrepareFragment setPrepareAction(Runnable prepareAction) {
        this.prepareAction = prepareAction;
        return this;
    }
}
