/*
 * Builds the blinking-red troubleshooting screen. The constructor logs, looks up the bottom text
 * and continue button, and binds the button so it moves the Player to screen 18. Unlike the two
 * placement-style screens, its bottom text ends with the SimInstructions phrase, which
 * SimPlacementSpans.wrapSimSpan wraps. The PlaybackControl hooks are empty.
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

public class TroubleshootBlinkingRedScreen implements PlaybackControl {
    public static final String TAG = "TroubleshootBlinkingRed";
    public TextView bottomText;
    public Context context;
    public Player screenChanger;
    public View rootView;

    public TroubleshootBlinkingRedScreen(Context context, Player screenChanger, View rootView) {
        this.context = context;
        this.screenChanger = screenChanger;
        this.rootView = rootView;
        LogUtil.logWarning(TAG, "TroubleshootBlinkingRed: ");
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
        bottomText = rootView.findViewById(R.id.troubleshoot_blinking_red_bottom_text);
        setupBottomView();
        Button botton = rootView.findViewById(R.id.troubleshoot_blinking_red_button_continue);
        botton.setOnClickListener(new Button.OnClickListener(){

            @Override
            public void onClick(View view) {
                onContinueClick(TroubleshootBlinkingRedScreen.this);
            }
        });
    }

    /**
     * Static forwarder used by the button's anonymous listener; it only calls
     * onContinueButtonClick on the given screen.
     */
    public static void onContinueClick(TroubleshootBlinkingRedScreen screen){
        screen.onContinueButtonClick();
    }

    public final void onContinueButtonClick() {
        LogUtil.logWarning(TAG, "onContinueButtonClick: ");
        screenChanger.goToScreen(18);
    }

    public final void setupBottomView() {
        String simInstructions = context.getString(R.string.SimInstructions);
        String template = "%s %s";//NotSureOfWhatToDo SimInstructions
        // The resource strings are passed as format arguments rather than as the template, so a
        // percent sign inside either one is copied literally; the result is the two strings joined
        // by one space.
        String fullText = String.format(template, context.getString(R.string.NotSureOfWhatToDo), simInstructions);
        // The SimInstructions string is passed again on its own so the helper receives the phrase
        // to wrap.
        SpannableString spannable = SimPlacementSpans.wrapSimSpan(context.getApplicationContext(), fullText, simInstructions);
        bottomText.setText(spannable);
        bottomText.setMovementMethod(LinkMovementMethod.getInstance());
        bottomText.setHighlightColor(Color.TRANSPARENT);
    }
}
