/*
 * Round capture button built from an inner image button and an expandable view behind it, inflated
 * from one layout by initViews in every constructor. Most visual-state methods set or animate
 * alpha and scale on both views together, so they stay in step. Click and touch listeners are
 * installed on the inner button and ignored while its alpha is exactly 0, the state dismiss
 * leaves. startPulse plays a background cross-fade when the button background is a
 * TransitionDrawable and a scale pulse on the expandable view otherwise.
 */
package com.norlenex.nubo.feature.player.liveplayer.button;

import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.YoYo;
import com.norlenex.nubo.R;

import app.util3.ViewUtils;

import app.ui.animation.SubtlePulseAnimator;

import app.ui.button.ExpandableButton;

import app.logging.LogUtil;

public class CaptureButton extends RelativeLayout implements ExpandableButton {
    public static final String TAG = "CaptureButton";
    /**
     * Milliseconds; SHORT times the background transitions and the fades.
     */
    public static final int SHORT_ANIMATION_DURATION = 100;
    public static final int MEDIUM_ANIMATION_DURATION = 150;
    public static final int LONG_ANIMATION_DURATION = 300;
    public ImageView button;
    public View expandableView;

    public CaptureButton(Context context) {
        super(context);
        initViews(context);
    }

    public CaptureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CaptureButton(Context context, AttributeSet attrs, int defStyleAttr, ImageView button, View expandableView) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    @Override
    public void setOnClickListener(final View.OnClickListener listener) {
        // The listener goes on the inner button, not on this layout, so only taps on the button
        // reach it.
        this.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only exactly 0 blocks: a dimmed button at 0.5 still clicks, as does a button
                // partway through fadeIn.
                if (CaptureButton.this.button.getAlpha() != 0.0f) {
                    listener.onClick(view);
                }
            }
        });
    }

    @Override
    public void setOnTouchListener(final View.OnTouchListener listener) {
        this.button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (CaptureButton.this.button.getAlpha() != 0.0f) {
                    return listener.onTouch(view, motionEvent);
                }
                // Returning false leaves the touch unconsumed while the button is hidden.
                return false;
            }
        });
    }

    @Override
    public void startPulse() {
        if (isTransitioning()) {
            playCrossFadeAnimation();
            return;
        }
        YoYo.with(new SubtlePulseAnimator()).duration(LONG_ANIMATION_DURATION).playOn(expandableView);
    }

    @Override
    public void dismiss() {
        ViewUtils.cancelAnimations(button, expandableView);
        this.expandableView.setAlpha(0.0f);
        this.button.setAlpha(0.0f);
    }

    @Override
    public void stopPulse() {
        ViewUtils.cancelAnimations(expandableView);
    }

    @Override
    public void highlight() {
    }

    @Override
    public void dim() {
        this.button.setAlpha(0.5f);
        this.expandableView.setAlpha(0.5f);
    }

    @Override
    public void fadeIn() {
        // alphaBy adds to the current alpha, so from dismiss's 0 both views reach 1.
        this.button.animate().alphaBy(1.0f).setDuration(SHORT_ANIMATION_DURATION);
        this.expandableView.animate().alphaBy(1.0f).setDuration(SHORT_ANIMATION_DURATION);
    }

    @Override
    public void animateToDim() {
        // An absolute target, unlike fadeIn: from any starting alpha the views settle at 0.5.
        this.button.animate().alpha(0.5f).setDuration(SHORT_ANIMATION_DURATION);
        this.expandableView.animate().alpha(0.5f).setDuration(SHORT_ANIMATION_DURATION);
    }

    @Override
    public void resetAlpha() {
        this.button.setAlpha(1.0f);
        this.expandableView.setAlpha(1.0f);
    }

    @Override
    public void setBackgroundResources(int buttonResourceId, int expandableViewResourceId) {
        this.button.setBackgroundResource(buttonResourceId);
        this.expandableView.setBackgroundResource(expandableViewResourceId);
    }

    @Override
    public void show() {
        this.button.setScaleX(1.0f);
        this.button.setScaleY(1.0f);
        this.button.setAlpha(1.0f);
        this.expandableView.setScaleX(1.0f);
        this.expandableView.setScaleY(1.0f);
        this.expandableView.setAlpha(1.0f);
    }

    @Override
    public void animateReset() {
        this.button.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).start();
        this.expandableView.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).start();
    }

    public final void initViews(Context context) {
        // Inflating with this as root attaches the layout's children to this RelativeLayout, so
        // the findViewById calls below find them.
        View.inflate(context, R.layout.layout_round_expandable_button, this);
        this.button = findViewById(R.id.layout_round_button);
        this.expandableView = findViewById(R.id.layout_round_button_expandable_view);
        this.button.setImageResource(R.drawable.camera);
    }

    public final boolean isTransitioning() {
        // Only the button's background is checked; the expandable view's is cast in
        // playCrossFadeAnimation, which catches a failed cast.
        return this.button.getBackground() instanceof TransitionDrawable;
    }

    public final void playCrossFadeAnimation() {
        try {
            // Both casts run before any view changes, so a ClassCastException leaves the views as
            // they were.
            final TransitionDrawable buttonBackground = (TransitionDrawable) this.button.getBackground();
            final TransitionDrawable expandableBackground = (TransitionDrawable) this.expandableView.getBackground();
            resetAlpha();
            buttonBackground.setCrossFadeEnabled(true);
            expandableBackground.setCrossFadeEnabled(true);
            buttonBackground.startTransition(SHORT_ANIMATION_DURATION);
            expandableBackground.startTransition(SHORT_ANIMATION_DURATION);
            // Timeline from the call: 0 to 100 ms the backgrounds cross-fade forward; at 100 ms
            // the expandable view grows to 1.1 over 150 ms; at 450 ms both views dim to 0.5, the
            // view shrinks back to 1 and the backgrounds reverse over 100 ms.
            this.expandableView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CaptureButton.this.expandableView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150).start();
                }
            }, 100);
            this.expandableView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CaptureButton.this.dim();
                    CaptureButton.this.expandableView.animate().scaleX(1.0f).scaleY(1.0f).start();
                    buttonBackground.reverseTransition(SHORT_ANIMATION_DURATION);
                    expandableBackground.reverseTransition(SHORT_ANIMATION_DURATION);
                }
            }, 450);
        } catch (ClassCastException exception) {
            LogUtil.logDebug(TAG, exception.toString());
        }
    }
}
