/*
 * Drives the loading animation on a setup screen: it starts playing when the controller is
 * created, plays again on resume and stops on pause.
 */
package app.ui.setup;

import android.view.View;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.AnimatedImageView;

import app.setup.navigation.PlaybackControl;

public class LoadingController implements PlaybackControl {
    public AnimatedImageView loadingView;

    public LoadingController(View view) {
        loadingView = view.findViewById(R.id.animated_loading_view);
        loadingView.playFrames();
    }

    @Override
    public void resume() {
        loadingView.playFrames();
    }

    @Override
    public void pause() {
        loadingView.stopFrames();
    }

    /**
     * Does nothing on stop; only pause halts the frames.
     */
    @Override
    public void stop2() {
    }
}
