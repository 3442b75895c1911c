/*
 * Custom button that shrinks into a square showing a looping frame animation while work is in
 * progress, then grows back to its text form. It inflates a layout holding a container, a button
 * and an image view; startLoading records the button's original width and animates it down, and
 * stopLoading restores it, either animated or at once. The image view's drawable must be an
 * AnimationDrawable, since both paths cast it. Clicks and the enabled state go to the inner
 * button.
 */
package com.norlenex.nubo.feature.common.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlenex.nubo.R;

import app.util3.AnimationUtils2;

import app.logging.LogUtil;

public class LoadingButtonView extends RelativeLayout {

    public static final int ANIMATION_DURATION_MS = 500;

    public static final String TAG = "LoadingButtonView";

    public static final int INITIAL_STATE = 0;
    public static final float DEFAULT_SIZE = 30;

    public ViewGroup buttonContainer;
    public Button button;
    public ImageView animationView;
    /**
     * Width captured on the first startLoading; zero means loading never started, which
     * stopLoading treats as nothing to undo.
     */
    public int buttonWidth = 0;
    public boolean loading = false;

    public LoadingButtonView(Context context) {
        super(context);
        init(context, null);
    }

    public LoadingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void startLoading() {

        // Only the first call records the width and raises the animation view one elevation step
        // above the button so it draws on top; later calls keep that first width.
        if (buttonWidth == 0) {
            this.buttonWidth = this.button.getWidth();
            animationView.setElevation(button.getElevation() + 1);
        }

        int height = button.getHeight();

        // Target width equals the height, so a 48-pixel-high button shrinks to a 48 by 48 square;
        // text is hidden and clicks blocked as the shrink begins.
        AnimationUtils2.animateWidthTo(button, ANIMATION_DURATION_MS, height, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                button.setTextColor(Color.TRANSPARENT);
                button.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Fades the animation frames in over 250 ms and loops them until
                        // stopLoading stops the drawable.
                        animationView.animate().alpha(1.0f).setDuration(250).start();
                        ((AnimationDrawable) animationView.getDrawable()).setOneShot(false);
                        ((AnimationDrawable) animationView.getDrawable()).start();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        loading = true;
    }

    /**
     * Zeroes the elevation of all three views, including the raise applied by startLoading.
     */
    public void resetElevation() {
        this.animationView.setElevation(0);
        this.button.setElevation(0);
        this.buttonContainer.setElevation(0);
    }

    public final void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.layout_loading_button, this);

        this.buttonContainer = this.findViewById(R.id.layout_purple_button_container);
        this.button = findViewById(R.id.layout_purple_button_view);
        this.animationView = findViewById(R.id.layout_purple_button_animation_view);

        if (attrs != null) {
            // Only android:text is requested, which is why index 0 is read below.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});

            CharSequence buttonText = typedArray.getText(0);
            setButtonText(buttonText);

            typedArray.recycle();
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void triggerClick() {
        button.performClick();
    }

    public void stopLoading(boolean animation) {

        // Nothing to restore if startLoading never ran.
        if (buttonWidth == 0) {
            return;
        }

        if (animation) {
            // Grows the button back to its measured width, fading the animation view out at the
            // start and restoring white text and clickability only at the end.
            AnimationUtils2.expandToMeasuredWidth(button, ANIMATION_DURATION_MS, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animationView.post(new Runnable() {
                        @Override
                        public void run() {
                            animationView.animate().alpha(0f).setDuration(250).start();
                        }
                    });
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    ((AnimationDrawable) animationView.getDrawable()).stop();
                    button.setTextColor(Color.WHITE);
                    button.setClickable(true);
                    button.invalidate();
                    button.requestLayout();
                    LogUtil.logWarning(TAG, "onAnimationEnd: text:" + button.getText());
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            // Sets the stored width directly; posting runs this after whatever is already queued
            // on the button.
            button.post(new Runnable() {
                @Override
                public void run() {
                    animationView.setAlpha(0f);
                    ((AnimationDrawable) animationView.getDrawable()).stop();
                    button.getLayoutParams().width = buttonWidth;
                    button.setTextColor(Color.WHITE);
                    button.setClickable(true);
                    button.invalidate();
                    button.requestLayout();
                }
            });
        }
        loading = false;
    }

    public void setButtonText(CharSequence buttonText) {
        LogUtil.logWarning("LoadingButton", "SET BUTTON TEXT: " + buttonText);
        button.setTextColor(Color.WHITE);
        button.setText(buttonText);
        button.invalidate();
        button.requestLayout();
        // Clearing ellipsize lets the full text show instead of being cut with an ellipsis.
        button.setEllipsize(null);
        this.buttonContainer.invalidate();
        this.buttonContainer.requestLayout();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The button field is null until init has run.
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The listener goes to the inner button, not this layout, so triggerClick fires it too.
        this.button.setOnClickListener(listener);
    }
}
