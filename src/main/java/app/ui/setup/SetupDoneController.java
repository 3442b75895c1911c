/*
 * Sets up the final setup screen, which has a LoadingButton labelled Done and a bottom line whose
 * placement-guidelines part is a clickable span. Views are bound before listeners are set, because
 * the click listener uses doneButton and toolbar. Clicking Done starts the button's show and
 * scale-up, fades the toolbar out over ANIMATION_MS, and after twice that delay asks
 * ScreenNavigator to start screen 6. pause, resume and stop2 do nothing.
 */
package app.ui.setup;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlenex.nubo.R;

import navigation.ScreenNavigator;
import app.setup.navigation.PlaybackControl;
import app.text.SimPlacementSpans;
import ui.widgets.LoadingButton;

public class SetupDoneController implements PlaybackControl {

    public View expandableBackground;
    public LoadingButton doneButton;
    public View rootView;
    public static final float EXPAND_DP = 30;

    public View toolbar;

    public Context context;

    public static final int ANIMATION_MS = 1000;

    public SetupDoneController(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;

        bindViews();
        setListeners();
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

    public void bindViews() {
        expandableBackground = rootView.findViewById(R.id.expandable_background);

        ViewGroup buttonContainer = rootView.findViewById(R.id.button_container);
        doneButton = new LoadingButton(buttonContainer);
        doneButton.setText(context.getString(R.string.DoneButton));
        toolbar = rootView.findViewById(R.id.toolbar_setup);

        setupBottomText();
    }

    public void setListeners() {
        doneButton.setOnClickListener(new View.OnClickListener() {


            private void openHome() {
                ScreenNavigator.INSTANCE.startScreen(6);
            }

            @Override
            public void onClick(View view) {
                doneButton.show();
                doneButton.scaleUp(ANIMATION_MS, ANIMATION_MS);
                toolbar.animate()
                        .alpha(0)
                        .setDuration(ANIMATION_MS)
                        .start();

                // With ANIMATION_MS at 1000, screen 6 starts 2000 ms after the click, after the
                // 1000 ms scale and fade have finished. new Handler() binds to the looper of the
                // thread that delivers the click.
                new Handler().postDelayed(
                        this::openHome,
                        2 * ANIMATION_MS
                );
            }
        });
    }

    public final void setupBottomText() {
        String linkText = context.getString(R.string.PlacementGuidelines);
        String startText = context.getString(R.string.NotSureOfWhatToDo);
        // The link text is placed last, after a single space, and linkText is also passed to
        // SimPlacementSpans so the span can be set on that part of the string.
        String full = String.format("%s %s", startText, linkText);

        Context applicationContext = context.getApplicationContext();
        SpannableString clickableSpannable = SimPlacementSpans.wrapPlacementSpan(applicationContext, full, linkText);

        TextView textView = rootView.findViewById(R.id.bottom_text);
        textView.setText(clickableSpannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod is what makes the span respond to taps, and the transparent highlight
        // color removes the default tap highlight on the link.
        textView.setHighlightColor(Color.TRANSPARENT);
    }
}
