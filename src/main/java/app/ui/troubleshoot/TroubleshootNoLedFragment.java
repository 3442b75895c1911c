/*
 * Troubleshooting fragment that inflates its layout and wires the bottom link so a tap resolves a
 * help page URL and opens it. The click passes through onLinkClicked to openHelpLink, which uses
 * the fragment's current context for both steps.
 */
package app.ui.troubleshoot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.camera.ui.CameraFragment;

import com.norlenex.nubo.R;

import app.util3.AppUtils;

import androidx.annotation.NonNull;

import app.help.WebsiteUrls;

/**
 * Troubleshooting screen whose bottom link opens a help web page.
 *
 */
public class TroubleshootNoLedFragment extends CameraFragment
{
    public static TroubleshootNoLedFragment newInstance()
    {
        return new TroubleshootNoLedFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_troubleshoot_no_led, container, false);

        view.findViewById(R.id.bottom_link_view).setOnClickListener(v -> onLinkClicked(v));

        return view;
    }

    private void onLinkClicked(View view)
    {
        openHelpLink();
    }

    public final void openHelpLink()
    {
        final String url = WebsiteUrls.getWebsiteUrl(getContext(), 1);
        AppUtils.openUrl2(getContext(), url);
    }
}
