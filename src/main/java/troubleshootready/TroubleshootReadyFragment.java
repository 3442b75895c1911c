package troubleshootready;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.camera.ui.CameraFragment;
import app.help.WebsiteUrls;
import app.util3.AppUtils;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import androidx.annotation.NonNull;

/**
 * Troubleshoot screen for a blinking blue light: the camera is ready to be connected again. It
 * shows the placement advice and continues to the reconnect screen (20), which looks for the
 * camera's hotspot.
 */
public class TroubleshootReadyFragment extends CameraFragment {

    public static TroubleshootReadyFragment newInstance() {
        return new TroubleshootReadyFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_troubleshoot_placement, container, false);
        view.findViewById(R.id.continue_button).setOnClickListener(this::onContinueClicked);
        view.findViewById(R.id.bottom_link_view).setOnClickListener(this::onLinkClicked);
        return view;
    }

    private void onContinueClicked(View v) {
        listener.goToScreen(20);
    }

    private void onLinkClicked(View v) {
        // Opens the placement guidelines page.
        Context context = M2Application.getContext();
        AppUtils.openUrl2(context, WebsiteUrls.getWebsiteUrl(context, 3));
    }
}
