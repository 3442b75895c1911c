/*
 * A RelativeLayout that inflates a round button image with an expandable view behind it and
 * changes both views together through alpha, scale, background transitions and a repeating pulse.
 * Background changes in highlight, startPulse and stopPulse happen only after
 * setBackgroundResources has set TransitionDrawable backgrounds, because each of them first checks
 * the button's background type. The highlighted flag records that the transitions were run forward
 * and blocks dimming while it is set. Click and touch listeners are wrapped so that they are
 * ignored while the button is fully transparent, as it is after dismiss.
 */
package app.ui.button;

import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.YoYo;
import com.norlenex.nubo.R;

import app.ui.animation.PulseAnimator;
import app.util3.ViewUtils;
import app.logging.LogUtil;

public class RoundedExpandableButton extends RelativeLayout implements ExpandableButton {

    public static final String TAG = "ROUNDED BUTTON";
    /**
     * Durations in milliseconds: one pulse cycle lasts one second, and the background transitions
     * and alpha animations last 200 ms.
     */
    public static final int PULSE_DURATION = 1000;
    public static final int TRANSITION_DURATION = 200;
    //region Fields
    public ImageView buttonView;
    public View expandableView;
    /**
     * Set by highlight and cleared by stopPulse. While it is true, dim and animateToDim do
     * nothing.
     */
    public boolean highlighted = false;
    public TransitionDrawable buttonBackground;
    public TransitionDrawable expandableBackground;
    /**
     * Handle to the running pulse so it can be stopped later. It is null until the first
     * startPulse.
     */
    public YoYo.YoYoString pulseAnimation;
    //endregion

    public RoundedExpandableButton(Context context) {
        super(context);
        // Each constructor calls init, so the child views exist however the layout is created.
        init(context);
    }

    public RoundedExpandableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoundedExpandableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    //region Private methods
    private void init(Context context) {
        // The layout is inflated into this view, so the findViewById lookups below search its
        // children. The first id must point to an ImageView.
        View.inflate(context, R.layout.layout_round_expandable_button, this);
        buttonView = findViewById(R.id.layout_round_button);
        expandableView = findViewById(R.id.layout_round_button_expandable_view);

        buttonView.setImageResource(R.drawable.talk);
    }

    private boolean hasTransitionBackground() {
        // Only the button's background is checked. setBackgroundResources is what puts
        // TransitionDrawables in place.
        return (buttonView.getBackground() instanceof TransitionDrawable);
    }

    //endregion

    //region Public methods

    @Override
    public void stopPulse() {
        if (hasTransitionBackground()) {
            // Reversing goes back to the first layer. highlighted is cleared only in this branch.
            buttonBackground.reverseTransition(TRANSITION_DURATION);
            expandableBackground.reverseTransition(TRANSITION_DURATION);
            highlighted = false;
        }

        if (pulseAnimation != null) {
            // Passing true asks the library to reset the target instead of leaving it partway
            // through the pulse.
            pulseAnimation.stop(true);
        }
    }

    @Override
    public void show() {
        LogUtil.logWarning(TAG, "display: ");

        // Sets scale and alpha at once with no animation, for example after dismiss has left alpha
        // at 0.
        buttonView.setScaleX(1.f);
        buttonView.setScaleY(1.f);
        buttonView.setAlpha(1.f);
        expandableView.setScaleX(1.f);
        expandableView.setScaleY(1.f);
        expandableView.setAlpha(1.f);
    }

    @Override
    public void fadeIn() {
        // alphaBy adds to the current alpha, so starting from 0 after dismiss each view animates
        // to 1. A ViewPropertyAnimator starts by itself, so no start() call is needed.
        buttonView.animate()
                .alphaBy(1)
                .setDuration(TRANSITION_DURATION);

        expandableView.animate()
                .alphaBy(1)
                .setDuration(TRANSITION_DURATION);
    }

    @Override
    public void animateToDim() {
        // A highlighted button keeps its full alpha.
        if (highlighted) {
            return;
        }
        buttonView.animate()
                .alpha(0.5f)
                .setDuration(TRANSITION_DURATION);

        expandableView.animate()
                .alpha(0.5f)
                .setDuration(TRANSITION_DURATION);
    }

    @Override
    public void highlight() {
        // The check on highlighted stops the forward transition from running a second time on a
        // background that is already highlighted.
        if (hasTransitionBackground() && !highlighted) {
            buttonBackground.startTransition(TRANSITION_DURATION);
            expandableBackground.startTransition(TRANSITION_DURATION);
            highlighted = true;
        }
    }

    @Override
    public void dismiss() {
        // Running animations are cancelled first so that a fade in progress can't raise the alpha
        // again after it is set to 0.
        ViewUtils.cancelAnimations(buttonView, expandableView);
        expandableView.setAlpha(0f);
        buttonView.setAlpha(0f);
    }

    @Override
    public void startPulse() {
        // The transition runs forward here, but highlighted is not set.
        if (hasTransitionBackground()) {
            buttonBackground.startTransition(TRANSITION_DURATION);
            expandableBackground.startTransition(TRANSITION_DURATION);
        }

        // Full alpha keeps the pulse visible even after dim or dismiss.
        resetAlpha();

        // The earlier pulse is stopped so that only one pulse runs on the view.
        if (pulseAnimation != null) {
            pulseAnimation.stop(true);
        }

        // Only the expandable view pulses, and the button image keeps its scale.
        pulseAnimation = YoYo.with(new PulseAnimator())
                .duration(PULSE_DURATION)
                .repeat(YoYo.INFINITE)
                .playOn(expandableView);
    }

    @Override
    public void resetAlpha() {
        buttonView.setAlpha(1f);
        expandableView.setAlpha(1f);
    }

    @Override
    public void setBackgroundResources(int btnId, int backId) {
        buttonView.setBackgroundResource(btnId);
        expandableView.setBackgroundResource(backId);

        // If either background is not a TransitionDrawable, the cast throws a ClassCastException
        // that is only logged. A field assigned before the failing cast keeps its new value.
        try {
            buttonBackground = (TransitionDrawable) buttonView.getBackground();
            expandableBackground = (TransitionDrawable) expandableView.getBackground();
            // With cross-fade on, the first layer fades out while the second fades in, instead of
            // the second being drawn over the first.
            buttonBackground.setCrossFadeEnabled(true);
            expandableBackground.setCrossFadeEnabled(true);

        } catch (ClassCastException e) {
            LogUtil.logDebug(TAG, e.toString());
        }
    }

    @Override
    public void dim() {
        if (highlighted) {
            return;
        }

        // The instant form of animateToDim.
        buttonView.setAlpha(0.5f);
        expandableView.setAlpha(0.5f);
    }

    @Override
    public void animateReset() {
        // Scale and alpha animate back to 1, which undoes dimming and any scale left behind.
        buttonView.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .start();

        expandableView.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .start();
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        buttonView.setOnClickListener(new OnClickListener() {
            //region Methods

            @Override
            public void onClick(View v) {
                // The test is an exact match on 0, so a button dimmed to 0.5 still passes clicks
                // on, and only a fully hidden one ignores them.
                if (RoundedExpandableButton.this.buttonView.getAlpha() == 0.f) {
                    return;
                }
                listener.onClick(v);
            }
            //endregion
        });
    }

    @Override
    public void setOnTouchListener(final OnTouchListener listener) {

        buttonView.setOnTouchListener(new OnTouchListener() {
            //region Methods

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (RoundedExpandableButton.this.buttonView.getAlpha() == 0.f) {
                    // Returning false reports the touch as not consumed while the button is
                    // hidden.
                    return false;
                }
                return listener.onTouch(v, event);
            }
            //endregion
        });
    }
}
