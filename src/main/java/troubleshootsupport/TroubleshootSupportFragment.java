/*
 * Troubleshooting wizard screen with three actions. Continue moves the wizard on through the
 * listener inherited from CameraFragment, and two links open web pages, chosen by number from
 * WebsiteUrls, through AppUtils.openUrl2.
 */
package troubleshootsupport;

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
 * Troubleshoot screen for a blinking red light: a problem with the camera's SIM card. It links the
 * SIM instructions and support, and continues to the reconnect screen (20).
 */
public class TroubleshootSupportFragment extends CameraFragment {

    public static TroubleshootSupportFragment newInstance() {
        return new TroubleshootSupportFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain all three ids used below, or findViewById returns null and
        // setOnClickListener throws.
        View view = inflater.inflate(R.layout.fragment_troubleshoot_support, container, false);
        view.findViewById(R.id.continue_button).setOnClickListener(this::onContinueClicked);
        view.findViewById(R.id.bottom_link_view).setOnClickListener(this::onSimLinkClicked);
        view.findViewById(R.id.support_view).setOnClickListener(this::onSupportClicked);
        return view;
    }

    private void onContinueClicked(View v) {
        // This is the same screen number the other troubleshoot screens continue to.
        listener.goToScreen(20);
    }

    private void onSimLinkClicked(View v) {
        // Opens the SIM instructions page.
        Context context = M2Application.getContext();
        // The application context stays available even after the fragment is detached.
        AppUtils.openUrl2(context, WebsiteUrls.getWebsiteUrl(context, 2));
    }

    private void onSupportClicked(View v) {
        Context context = M2Application.getContext();
        // Page 6 is the support page, unlike page 2 for the SIM link.
        AppUtils.openUrl2(context, WebsiteUrls.getWebsiteUrl(context, 6));
    }
}
