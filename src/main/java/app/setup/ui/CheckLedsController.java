/*
 * Drives a troubleshooting screen where the user matches what the LED is doing. Three image views
 * share one blink animation, which starts as soon as the controller is built. Six tappable rows
 * each move the user on: five call Player.goToScreen with a fixed screen number, and the last
 * opens a web page. The PlaybackControl hooks tie the blinking to the host's lifecycle: pause and
 * stop2 clear it, and resume starts it again. The constructor must finish before any hook runs,
 * because the image fields are only set in initViews.
 */
package app.setup.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import app.util3.AppUtils;

import app.help.WebsiteUrlType;
import app.help.WebsiteUrls;
import app.setup.navigation.PlaybackControl;
import app.setup.navigation.Player;

/**
 * Shows three blinking LED images and routes each LED-pattern row to its own goToScreen value, or to
 * the website for other patterns.
 */
public class CheckLedsController implements PlaybackControl {
    public static final String TAG = "CheckLedsController";
    public View redImage;
    public View greenImage;
    public View blueImage;
    public Player screenChanger;
    public View rootView;
    /**
     * One Animation instance is shared by all three images rather than loaded once per image.
     */
    public Animation blinkAnimation;
    public Context context;

    public CheckLedsController(Context context, Player screenChanger, View rootView) {
        this.screenChanger = screenChanger;
        this.rootView = rootView;
        // The animation is loaded before initViews runs because initViews starts it on the images
        // straight away; swapping these lines would start a null animation.
        blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.blink);
        this.context = context;
        initViews();
        bindClickListeners();
    }

    private void onSolidRedClick(View view) {
        screenChanger.goToScreen(14);
    }

    public final void onBlinkingGreenClick(View view) {
        screenChanger.goToScreen(20);
    }

    private void onBlinkingBlueClick(View view) {
        screenChanger.goToScreen(18);
    }

    private void onBlinkingRedClick(View view) {
        screenChanger.goToScreen(12);
    }

    private void onLedOffClick(View view) {
        screenChanger.goToScreen(16);
    }

    private void onOtherPatternsClick(View view) {
        openLightSettings();
    }

    @Override
    public void stop2() {
        stopBlinking();
    }

    /**
     * Uses the application context from M2Application rather than the stored context field, and
     * appends "=light" to the URL looked up for OTHER_LIGHT_PATTERNS before passing it to
     * AppUtils.openUrl2.
     */
    public final void openLightSettings() {
        Context context = M2Application.getContext();
        AppUtils.openUrl2(context, WebsiteUrls.getWebsiteUrl(context, WebsiteUrlType.OTHER_LIGHT_PATTERNS) + "=light");
    }

    public void initViews() {
        redImage = rootView.findViewById(R.id.image_blinking_red);
        greenImage = rootView.findViewById(R.id.image_blinking_green);
        blueImage = rootView.findViewById(R.id.image_blinking_blue);
        redImage.startAnimation(blinkAnimation);
        greenImage.startAnimation(blinkAnimation);
        blueImage.startAnimation(blinkAnimation);
    }

    public void bindClickListeners() {
        // Each row gets its own handler; the handlers ignore the clicked view, and each one only
        // chooses where to go.
        rootView.findViewById(R.id.field_solid_red).setOnClickListener(view -> onSolidRedClick(view));
        rootView.findViewById(R.id.field_blinking_green).setOnClickListener(view -> onBlinkingGreenClick(view));
        rootView.findViewById(R.id.field_blinking_blue).setOnClickListener(view -> onBlinkingBlueClick(view));
        rootView.findViewById(R.id.field_blinking_red).setOnClickListener(view -> onBlinkingRedClick(view));
        rootView.findViewById(R.id.field_led_off).setOnClickListener(view -> onLedOffClick(view));
        rootView.findViewById(R.id.field_other_light_patterns).setOnClickListener(view -> onOtherPatternsClick(view));
    }

    @Override
    public void pause() {
        stopBlinking();
    }

    /**
     * Shared by pause and stop2. Clearing the animation on each image stops the blink, and resume
     * restarts it with the same Animation object.
     */
    public final void stopBlinking() {
        redImage.clearAnimation();
        greenImage.clearAnimation();
        blueImage.clearAnimation();
    }

    @Override
    public void resume() {
        // Restarts the blink on all three images; this needs the fields set by initViews, which
        // the constructor always calls first.
        redImage.startAnimation(blinkAnimation);
        greenImage.startAnimation(blinkAnimation);
        blueImage.startAnimation(blinkAnimation);
    }
}
