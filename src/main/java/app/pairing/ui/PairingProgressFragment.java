/*
 * Shows pairing progress as a frame animation with a percentage label. setProgress may be called
 * from any thread, because it posts the update onto the label's view queue. The animation starts
 * in onResume and stops in onPause, which also hides both views. All view work depends on
 * onCreateView having set progressImage and progressText.
 */
package app.pairing.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;

import app.camera.ui.CameraFragment;

public class PairingProgressFragment extends CameraFragment implements ProgressListener {

    public ImageView progressImage;
    public TextView progressText;

    public static PairingProgressFragment newInstance() {

        return new PairingProgressFragment();
    }

    @Override
    public void setProgress(int percent) {

        // View.post runs the update on the UI thread, so callers don't need to be on it.
        progressText.post(() -> showPercentage(percent));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_pair, container, false);

        progressImage = v.findViewById(R.id.image_progress);
        progressText = v.findViewById(R.id.text_progress);

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();

        stopAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();

        startAnimation();
    }

    public final void showPercentage(int percent) {

        String text = percent + "%";

        progressText.setText(text);
    }

    public final void startAnimation() {

        progressImage.setVisibility(View.VISIBLE);
        // The image in R.layout.fragment_pair must carry an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable drawable = (AnimationDrawable) progressImage.getDrawable();
        // Calling start through post defers it to the view's message queue instead of running it
        // inside onResume.
        progressImage.post(drawable::start);

        progressText.setVisibility(View.VISIBLE);
    }

    public final void stopAnimation() {

        AnimationDrawable drawable = (AnimationDrawable) progressImage.getDrawable();
        // setVisible(false, …) on an AnimationDrawable halts its frame cycling before the view is
        // hidden.
        drawable.setVisible(false, false);

        progressImage.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
    }
}
