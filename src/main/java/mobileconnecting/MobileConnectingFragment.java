package mobileconnecting;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.camera.ui.CameraFragment;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;

/**
 * Shown while the camera connects over the mobile network with the chosen APN. It has no action of
 * its own: the host leaves it when the camera is added, or on an error.
 */
public class MobileConnectingFragment extends CameraFragment {

    public ImageView loadingView;

    public static MobileConnectingFragment newInstance() {
        return new MobileConnectingFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connecting_mobile, container, false);
        loadingView = view.findViewById(R.id.loading_view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The image's drawable is an animation-list.
        AnimationDrawable animation = (AnimationDrawable) loadingView.getDrawable();
        loadingView.post(animation::start);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((AnimationDrawable) loadingView.getDrawable()).stop();
    }
}
