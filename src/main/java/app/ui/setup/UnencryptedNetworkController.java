/*
 * Warns that the chosen network has no password and lets the user save it to the device anyway.
 * The constructor fills the warning text, with the quoted SSID coloured, and builds a loading
 * button labelled Connect Anyway. A click blocks back navigation, fades the warning out, shows the
 * loading state and sends saveWifi with the SSID and an empty password. A value from that call
 * reports success to the listener. Completion instead re-enables back navigation, hides the
 * loading state, fades the warning back in and relabels the button Try Again the first time. The
 * lifecycle methods do nothing.
 */
package app.ui.setup;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import connection.ConnectionListener;
import app.logging.LogUtil;
import app.login.ValueCallback;
import app.api.model.DeviceWifiResponse;
import app.setup.navigation.Player;
import app.setup.navigation.PlaybackControl;
import ui.widgets.LoadingButton;

public class UnencryptedNetworkController implements PlaybackControl {
    /**
     * The tag reads WiFiPasswordController, so this class's warnings are logged under that tag.
     */
    private static final String TAG = "WiFiPasswordController";

    /**
     * Length in milliseconds of both the fade-out on a click and the fade-in on an error.
     */
    private static final int FADE_MS = 100;

    private UnencryptedViews views;

    private String ssid;

    private Player screenChanger;

    private Context context;

    private boolean tryAgainShown = false;

    private ConnectionListener listener;


    public UnencryptedNetworkController(final Context context, final View rootView,
                                        final Player screenChanger, final String SSID,
                                        ConnectionListener listener) {

        this.context = context;
        this.listener = listener;
        this.screenChanger = screenChanger;

        views = new UnencryptedViews();
        views.rootView = rootView;

        ssid = SSID;

        setupWarningLayout();
        setupConnectAnywayButton();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop2() {
    }

    public void setupWarningLayout() {
        views.errorView =
                views.rootView.findViewById(R.id.controller_setup_unencrypted_network_error);

        SpannableString spannable = new SpannableString(String.format(context.getString(R.string.NotProtectedWifiInfo), ssid));

        // The message is formatted twice from the same resource and ssid, so the offset found in
        // the second copy matches the spannable. For ssid Home the search text is "Home" with the
        // quotes, so only a quoted occurrence is coloured. If the resource does not quote the
        // name, indexOf returns -1 and no span is set.
        String arg = String.format("\"%s\"", ssid);
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.light));

        int start = String.format(context.getString(R.string.NotProtectedWifiInfo), ssid).indexOf(arg);
        if (start >= 0) {
            spannable.setSpan(span, start, start + arg.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        views.networkText = views.rootView.findViewById(R.id.controller_setup_unencrypted_network_text);
        views.networkText.setText(spannable);

        ViewGroup parent =
                (ViewGroup) views.rootView.findViewById(R.id.controller_setup_unencrypted_network_button_container);
        views.buttonBar = new LoadingButton(parent);
        views.buttonBar.setText(context.getString(R.string.ConnectAnyway));
    }

    public void setupConnectAnywayButton() {
        views.buttonBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenChanger.disableBack();
                // The warning fades to alpha 0 while the loading state shows, and showError brings
                // it back to 1.
                views.errorView.animate().alpha(0).setDuration(FADE_MS).start();
                views.buttonBar.show();
                sendWifiInfo();
            }
        });
    }

    private void sendWifiInfo() {
        final DeviceWifiResponse info = new DeviceWifiResponse();
        info.setEssid(ssid);
        // An empty password is sent because the network has none.
        info.setPassword("");

        M2Application.getServiceProvider().device().saveWifi(info, new ValueCallback<String>() {
            @Override
            public void onComplete() {
                // Any onComplete from saveWifi is handled as a failure; success is reported only
                // through onValue.
                UnencryptedNetworkController.this.showError();
            }

            @Override
            public void onValue(String result) {
                LogUtil.logWarning(TAG, "SENT WIFI INFO TO CAMERA SUCCESSFULLY");
                listener.onSuccess();
            }
        });
    }

    private void showError() {
        // Back navigation, blocked at the click, is allowed again once the save fails.
        screenChanger.enableBack();

        views.buttonBar.hide(true);

        views.errorView.animate().alpha(1).setDuration(FADE_MS).start();

        // The label changes only on the first failure. The click handler stays the same, so Try
        // Again resends the same empty-password request.
        if (!tryAgainShown) {
            views.buttonBar.setText(context.getString(R.string.TryAgain));
            tryAgainShown = true;
        }
    }

    /**
     * Holds the views that setupWarningLayout looks up or builds once; setupConnectAnywayButton
     * and showError reuse them.
     */
    private static class UnencryptedViews {
        View rootView;

        View errorView;
        TextView networkText;
        LoadingButton buttonBar;
    }
}
