package mobilecomplete;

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
import androidx.fragment.app.FragmentActivity;

import navigation.ScreenNavigator;

/**
 * Last screen of a setup over the mobile network with the user's own SIM card: the camera is added
 * and online over 4G. The bottom text links the SIM instructions; Got it opens the dashboard and
 * closes the wizard.
 */
public class MobileSetupCompleteFragment extends CameraFragment {

    public static MobileSetupCompleteFragment newInstance() {
        return new MobileSetupCompleteFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mobile_success, container, false);
        view.findViewById(R.id.got_it_button).setOnClickListener(this::onGotItClicked);
        view.findViewById(R.id.bottom_link_view).setOnClickListener(this::onLinkClicked);
        return view;
    }

    private void onGotItClicked(View v) {
        ScreenNavigator.INSTANCE.goToDefaultDashboard();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private void onLinkClicked(View v) {
        // Opens the SIM instructions page, as the legacy setup's mobile warning does.
        Context context = M2Application.getContext();
        AppUtils.openUrl2(context, WebsiteUrls.getWebsiteUrl(context, 2));
    }
}
