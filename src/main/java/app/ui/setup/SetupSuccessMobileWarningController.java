/*
 * Builds a screen with a Continue LoadingButton and a bottom text whose instructions part is
 * tinted with the light color. Views are created first, then the button listener, then the text,
 * because setViewListeners needs continueButton to exist. Continue plays the button's show and
 * scale-up with a toolbar fade over ANIMATION_MS, and opens screen 6 after twice that delay.
 * Tapping anywhere on the bottom text opens the website URL of type SIM.
 */
package app.ui.setup;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import navigation.ScreenNavigator;
import app.setup.navigation.PlaybackControl;
import app.help.WebsiteUrlType;
import app.help.WebsiteUrls;
import app.logging.LogUtil;
import app.util3.AppUtils;
import app.util3.ColorUtils;
import app.util3.SpannableStringUtils;
import ui.widgets.LoadingButton;

import java.util.Locale;

public class SetupSuccessMobileWarningController implements PlaybackControl {
    public static final String TAG = "SetupSuccessMobileWarni";
    public Context context;
    public LoadingButton continueButton;
    public View toolbar;
    public View rootView;
    public static final int ANIMATION_MS = 1000;

    public SetupSuccessMobileWarningController(Context context, View rootView) {
        LogUtil.logWarning(TAG, "SetupSuccessMobileWarningController: ");
        this.context = context;
        this.rootView = rootView;
        initViews();
        setViewListeners();
        setupWarningText();
    }

    private void setViewListeners() {
        LogUtil.logWarning(TAG, "setViewListeners: ");
        continueButton.setOnClickListener(this::onContinueClicked);
    }

    private void setupWarningText() {

        String click = context.getString(R.string.SimInstructions);
        String before = context.getString(R.string.NotSureOfWhatToDo);
        // The two strings are joined by a single space, with the instructions text placed last;
        // Locale.ENGLISH only fixes the formatting locale.
        String full = String.format(Locale.ENGLISH, "%s %s", before, click);
        final SpannableString clickableSpannable = new SpannableString(full);

        // indexOf returns the first occurrence, so the tint falls on the appended instructions
        // unless the same text also appears inside before.
        final int startIndex = full.indexOf(click);
        final int length = click.length();
        final int lightColor = ColorUtils.getColor(R.color.light);

        SpannableStringUtils.setForegroundColorSpan(clickableSpannable, startIndex, length, lightColor);

        TextView view = rootView.findViewById(R.id.mobile_warning_bottom_text);
        view.setText(clickableSpannable);
        // The whole TextView takes the click, not only the tinted part, which is why no span click
        // or movement method is set.
        view.setOnClickListener(this::onWarningClicked);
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

    public final void openHome() {
        ScreenNavigator.INSTANCE.startScreen(6);
    }

    public void initViews() {

        LogUtil.logWarning(TAG, "initViews: ");
        ViewGroup buttonContainer = rootView.findViewById(R.id.mobile_warning_button_container);
        continueButton = new LoadingButton(buttonContainer);
        continueButton.setText(context.getString(R.string.Continue));
        toolbar = rootView.findViewById(R.id.toolbar_setup);
    }

    public final void onContinueClicked(final View view) {
        continueButton.show();
        continueButton.scaleUp(ANIMATION_MS, ANIMATION_MS);
        toolbar.animate()
                .alpha(0)
                .setDuration(ANIMATION_MS)
                .start();

        new Handler().postDelayed(
                this::openHome,
                2 * ANIMATION_MS
        );
    }

    public final void onWarningClicked(final View view) {
        Context appContext = M2Application.getContext();
        // The SIM help URL is looked up and opened with the application context from M2Application
        // rather than the screen's context.
        AppUtils.openUrl2(appContext, WebsiteUrls.getWebsiteUrl(appContext, WebsiteUrlType.SIM));
    }
}
