/*
 * Builds the placement troubleshooting screen. The constructor looks up the views, fills the
 * bottom text with a clickable span, and wires a continue button that moves the Player to screen
 * 18. The PlaybackControl hooks do nothing, because nothing on this screen animates or plays.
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

import app.setup.navigation.PlaybackControl;
import app.setup.navigation.Player;
import app.text.SimPlacementSpans;

public class PlacementTroubleshootScreen implements PlaybackControl {
    public static final String TAG = "TroubleshootPlacement";
    public TextView bottomText;
    public Context context;
    public Player screenChanger;
    public View rootView;

    public PlacementTroubleshootScreen(Context context, Player screenChanger, View rootView) {
        this.context = context;
        this.screenChanger = screenChanger;
        this.rootView = rootView;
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
        bottomText = rootView.findViewById(R.id.setup_placement_troubleshoot_bottom_text_view);
        setupBottomView();
        Button button = rootView.findViewById(R.id.setup_placement_troubleshoot_button);
        button.setOnClickListener(new Button.OnClickListener(){

            @Override
            public void onClick(View view) {
                onContinueClick(PlacementTroubleshootScreen.this);
            }
        });
    }

    /**
     * The button's anonymous listener goes through this static forwarder to reach the private
     * handler for the given screen.
     */
    public static void onContinueClick(PlacementTroubleshootScreen screen){
        screen.onContinueButtonClick();
    }

    private void onContinueButtonClick() {
        screenChanger.goToScreen(18);
    }

    private void setupBottomView() {
        // The shown sentence is the NotSureOfWhatToDo text, one space, then the
        // PlacementGuidelines text. The guidelines string is fetched again on its own, so
        // wrapPlacementSpan receives both the whole sentence and that phrase.
        String sb = context.getString(R.string.NotSureOfWhatToDo) + " " +
                context.getString(R.string.PlacementGuidelines);
        String placementGuidelines = context.getString(R.string.PlacementGuidelines);
        SpannableString spannable = SimPlacementSpans.wrapPlacementSpan(context.getApplicationContext(), sb, placementGuidelines
        );
        bottomText.setText(spannable);
        // LinkMovementMethod lets clickable spans in the text react to taps, and the transparent
        // highlight color hides the tint the TextView would otherwise draw over a tapped span.
        bottomText.setMovementMethod(LinkMovementMethod.getInstance());
        bottomText.setHighlightColor(Color.TRANSPARENT);
    }

}
