/*
 * Troubleshooting screen that lists LED patterns. Tapping a pattern asks the hosting listener to
 * go to a numbered screen, while the last entry opens a help web page instead. The layout is
 * inflated and the buttons are bound in onCreateView. onResume starts the frame animation and one
 * shared blink animation on three LED images, and onPause stops them.
 */
package app.troubleshoot;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.camera.ui.CameraFragment;
import app.help.WebsiteUrlType;
import app.help.WebsiteUrls;
import app.util3.AppUtils;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.common.widgets.AnimatedImageView;

import androidx.annotation.NonNull;

public class TroubleshootLedsFragment extends CameraFragment {

    /**
     * One Animation object is shared by the three blinking images; it is loaded in onCreateView.
     */
    public Animation blinkAnimation;

    public static TroubleshootLedsFragment newInstance() {
        return new TroubleshootLedsFragment();
    }

    /**
     * The int goes straight to listener.goToScreen; changing a code below changes the screen
     * shown.
     */
    private void sendLedCommand(int command) {
        listener.goToScreen(command);
    }

    private void bindLedButtons(View rootView) {
        setClickAction(rootView.findViewById(R.id.solid_red_text_view), this::onSolidRedClicked);
        setClickAction(rootView.findViewById(R.id.blinking_green_text_view), this::onBlinkingGreenClicked);
        setClickAction(rootView.findViewById(R.id.blinking_blue_text_view), this::onBlinkingBlueClicked);
        setClickAction(rootView.findViewById(R.id.blinking_red_text_view), this::onBlinkingRedClicked);
        setClickAction(rootView.findViewById(R.id.led_off_text_view), this::onLedOffClicked);
        setClickAction(rootView.findViewById(R.id.field_other_light_patterns), this::onOtherPatternsClicked);
    }

    public final void onSolidRedClicked() {
        // Screen codes are: solid red 21, blinking green 25, blinking blue 19, blinking red 23 and
        // LED off 22.
        sendLedCommand(21);
    }

    public final void onBlinkingGreenClicked() {
        sendLedCommand(25);
    }

    public final void onBlinkingBlueClicked() {
        sendLedCommand(19);
    }

    public final void onBlinkingRedClicked() {
        sendLedCommand(23);
    }

    public final void onLedOffClicked() {
        sendLedCommand(22);
    }

    public final void onOtherPatternsClicked() {
        // This button opens a website page rather than sending a screen code.
        Context context = M2Application.getContext();
        // The page URL is looked up by type through WebsiteUrls, using the context from
        // M2Application.getContext.
        AppUtils.openUrl2(context, WebsiteUrls.getWebsiteUrl(
                context, WebsiteUrlType.OTHER_LIGHT_PATTERNS));
    }

    public final void setClickAction(View view, Runnable onClickRunnable) {
        // Adapts a Runnable to a click listener, so each button action is a no-argument method;
        // runOnClick drops the clicked view and runs the action.
        view.setOnClickListener(clickedView -> runOnClick(onClickRunnable, clickedView));
    }

    public static void runOnClick(Runnable runnable, View view) {
        runnable.run();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_troubleshoot_leds, container, false);
        // Loaded before onResume can run, because startBlinkAnimations and stopBlinkAnimations
        // call it without a null check.
        blinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.blink);

        bindLedButtons(rootView);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // getView is null when no view was created, and then the animation calls are skipped.
        if (getView() != null) {
            stopBlinkAnimations(getView());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            startBlinkAnimations(getView());
        }
    }

    /**
     * reset rewinds the shared animation before it is started again on each of the three images.
     */
    public final void startBlinkAnimations(View view) {
        AnimatedImageView animatedImageView = view.findViewById(R.id.animation_view);
        animatedImageView.playFrames();

        blinkAnimation.reset();
        view.findViewById(R.id.image_blinking_blue).startAnimation(blinkAnimation);
        view.findViewById(R.id.image_blinking_green).startAnimation(blinkAnimation);
        view.findViewById(R.id.image_blinking_red).startAnimation(blinkAnimation);
    }

    public final void stopBlinkAnimations(View view) {
        AnimatedImageView animatedImageView = view.findViewById(R.id.animation_view);
        animatedImageView.stopFrames();

        // Cancelling the single shared Animation stops the blink on all three images together.
        blinkAnimation.cancel();
    }
}
