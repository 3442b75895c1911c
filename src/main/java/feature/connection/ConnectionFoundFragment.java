/*
 * Camera screen fragment that inflates the connection-found layout and runs its frame animation,
 * starting it when the view is built and on every resume, and stopping it on pause.
 */
package feature.connection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.camera.ui.CameraFragment;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.AnimatedImageView;

public class ConnectionFoundFragment extends CameraFragment {

    public AnimatedImageView animationView;

    public static ConnectionFoundFragment newInstance() {
        return new ConnectionFoundFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle b) {
        View v = inflater.inflate(R.layout.fragment_connection_found, container, false);

        animationView = v.findViewById(R.id.animation_view);
        // Also started again in onResume, which follows view creation, so playFrames runs twice
        // when the screen first appears.
        animationView.playFrames();

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // animationView is assigned only in onCreateView, so this expects the view to have been
        // created before the fragment pauses.
        animationView.stopFrames();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the animation stopped in onPause when the user returns.
        animationView.playFrames();
    }
}
