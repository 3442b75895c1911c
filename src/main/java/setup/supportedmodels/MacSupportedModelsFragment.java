/*
 * Wizard step that loads SUPPORTED_CAMERAS_URL into an embedded WebView. Next stays disabled and a
 * Back button is shown, so the user leaves this step by going back.
 */
package setup.supportedmodels;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.wizard.WizardStepFragment;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;

public class MacSupportedModelsFragment extends WizardStepFragment {

    public static final String SUPPORTED_CAMERAS_URL = "https://support.vendor.example/portal/kb/articles/supported-cameras";

    @Override
    public boolean isNextEnabled() {
        return false;
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public int getStepType() {
        return 9;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View theView = inflater.inflate(R.layout.fragment_wizard_mac_supported_models, container, false);

        final WebView webview = theView.findViewById(R.id.mac_supported_webview);
        // A plain WebViewClient makes links open inside this WebView instead of being handed to
        // another app.
        webview.setWebViewClient(new WebViewClient());

        WebSettings settings = webview.getSettings();
        //Tell the WebView to enable javascript execution.
        settings.setLoadWithOverviewMode(true);
        // Together with overview mode, a wide viewport lays the page out at its own width and then
        // zooms out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        webview.loadUrl(SUPPORTED_CAMERAS_URL);

        return theView;
    }

    @Override
    public int getTitleRes() {
        return R.string.SupportedModels;
    }
}
