/*
 * Drives the solid-red troubleshooting screen, which works like the placement screen. On
 * construction it fills the bottom text with a span around the PlacementGuidelines phrase and
 * binds a continue button that sends the Player to screen 18. A warning is logged at each step,
 * including the bottom TextView after setup. The PlaybackControl hooks are empty because there is
 * nothing to pause or resume.
 */
package app.setup.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norlenex.nubo.R;

import app.logging.LogUtil;
import app.setup.navigation.PlaybackControl;
import app.setup.navigation.Player;
import app.text.SimPlacementSpans;

public class SolidRedTroubleshootScreen implements PlaybackControl {
    public static final String TAG = "TroubleshootSolidRed";
    public TextView bottomText;
    public Context context;
    public Player screenChanger;
    public View rootView;


    public SolidRedTroubleshootScreen(Context context, Player screenChanger, View rootView) {
        this.context = context;
        this.screenChanger = screenChanger;
        this.rootView = rootView;
        LogUtil.logWarning(TAG, "TroubleshootSolidRed: ");
        initViews();
    }

    @Override
    public void stop2() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    private void initViews() {
        LogUtil.logWarning(TAG, "initViews: ");
        bottomText = rootView.findViewById(R.id.troubleshoot_solid_red_bottom_text);
        setupBottomView();
        // Logs the TextView itself, after setupBottomView has already used it.
        LogUtil.logWarning(TAG, "initViews: " + bottomText);
        Button button = rootView.findViewById(R.id.troubleshoot_solid_red_button_continue);
        button.setOnClickListener(new Button.OnClickListener(){

            @Override
            public void onClick(View view) {
                LogUtil.logWarning(TAG, "onClick: ");
                // The static forwarder is used here to reach the private handler on the enclosing
                // screen.
                onContinueClick(SolidRedTroubleshootScreen.this);
            }
        });
    }

    public static void onContinueClick(SolidRedTroubleshootScreen screen){
        screen.onContinueButtonClick();
    }

    private void onContinueButtonClick() {
        LogUtil.logWarning(TAG, "onContinueButtonClick: ");
        screenChanger.goToScreen(18);
    }

    private void setupBottomView() {
        LogUtil.logWarning(TAG, "setupBottomView: ");
        // Builds the same text as the placement screen: NotSureOfWhatToDo, one space, then
        // PlacementGuidelines. The guidelines string is passed again on its own so the span helper
        // gets the phrase.
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.NotSureOfWhatToDo)).append(" ")
                .append(context.getString(R.string.PlacementGuidelines));
        String placementGuidelines = context.getString(R.string.PlacementGuidelines);
        SpannableString spannable = SimPlacementSpans.wrapPlacementSpan(context.getApplicationContext(), sb.toString(), placementGuidelines
        );
        bottomText.setText(spannable);
        // As on the placement screen, these two calls make the span tappable without a visible
        // highlight.
        bottomText.setMovementMethod(LinkMovementMethod.getInstance());
        bottomText.setHighlightColor(Color.TRANSPARENT);
    }

}
