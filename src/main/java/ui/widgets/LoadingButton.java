/*
 * Drives a button that turns into a loading spinner inside one container. show shrinks the button
 * toward its height, hides its text and blocks clicks, then fades in a looping frame animation.
 * hide reverses this, either animated or at once. savedWidth records the button's width on the
 * first show, so hide does nothing until show has run.
 */
package ui.widgets;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import com.norlenex.nubo.R;

import app.logging.LogUtil;
import app.util3.AnimationUtils2;

public class LoadingButton implements LoadingButtonView2 {

    public static final String TAG = "LoadingButton";
    /**
     * Zero also marks that no width has been captured yet.
     */
    public static final int INITIAL_WIDTH = 0;
    public static final int ANIMATION_DURATION_MS = 500;
    /**
     * scaleUp multiplies both axes by this; a 48 px circle would grow to 1440 px.
     */
    public static final float SCALE_FACTOR = 30f;

    public ViewGroup container;
    public Button button;
    public ImageView animationView;
    /**
     * Set once, on the first show, and never reset, so later shows reuse the first measured width.
     */
    public int savedWidth = INITIAL_WIDTH;
    /**
     * Changes as soon as show or hide is called, not when their animations finish.
     */
    public boolean animating = false;

    /**
     * Both views are looked up inside the container; enable, disable, postDelayed and setWidth
     * tolerate a missing button, but the other methods assume it exists.
     */
    public LoadingButton(ViewGroup container) {
        this.container = container;
        button = container.findViewById(R.id.layout_purple_button_view);
        animationView = container.findViewById(R.id.layout_purple_button_animation_view);
    }

    /**
     * Uses a throwaway wrapper, so no saved width or animating state is kept.
     */
    public static void setButtonText(ViewGroup viewGroup, String text) {
        new LoadingButton(viewGroup).setText(text);
    }

    @Override
    public void enable() {
        if (button != null) {
            button.setEnabled(true);
        }
    }

    @Override
    public void click() {
        button.performClick();
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void show() {
        // The first call records the full width and lifts the spinner one level above the button
        // so it draws on top, for example elevation 4 gives 5.
        if (savedWidth == INITIAL_WIDTH) {
            savedWidth = button.getWidth();
            animationView.setElevation(button.getElevation() + 1);
        }
        // Passes the button's height as the target width, so a 300 by 48 button heads toward 48.
        AnimationUtils2.animateWidthTo(button, ANIMATION_DURATION_MS, button.getHeight(),
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Transparent text and no clicks while loading; hide and setText restore
                        // the white text.
                        button.setTextColor(Color.TRANSPARENT);
                        button.setClickable(false);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The 250 ms fade-in and the looping spinner start on the view's next
                        // message; the cast needs the drawable to be an AnimationDrawable.
                        animationView.post(() -> {
                            animationView.animate()
                                    .alpha(1)
                                    .setDuration(250)
                                    .start();
                            ((AnimationDrawable) animationView.getDrawable()).setOneShot(false);
                            ((AnimationDrawable) animationView.getDrawable()).start();
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
        animating = true;
    }

    @Override
    public float getElevation() {
        return button.getElevation();
    }

    @Override
    public void disable() {
        if (button != null) {
            button.setEnabled(false);
        }
    }

    @Override
    public void setText(String text) {
        // Forcing white also undoes the transparent text set by show; clearing the ellipsize
        // setting stops the text from being cut off with an ellipsis.
        LogUtil.logWarning(TAG, "SET BUTTON TEXT: " + text);
        button.setTextColor(Color.WHITE);
        button.setText(text);
        button.invalidate();
        button.requestLayout();
        button.setEllipsize(null);
        container.invalidate();
        container.requestLayout();
    }

    @Override
    public void scaleUp(long duration, long delay) {
        button.animate()
                .scaleX(SCALE_FACTOR)
                .scaleY(SCALE_FACTOR)
                .setDuration(duration)
                .setStartDelay(delay)
                .start();
    }

    @Override
    public void hide(boolean withAnimation) {
        // Calling hide before any show is a no-op and leaves animating unchanged.
        if (savedWidth == INITIAL_WIDTH) {
            return;
        }
        if (withAnimation) {
            // The spinner fades out as the expansion starts; the frames stop, and the text and
            // clicks come back, only when it ends.
            AnimationUtils2.expandToMeasuredWidth(button, ANIMATION_DURATION_MS, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animationView.post(() -> animationView.animate()
                            .alpha(0)
                            .setDuration(250)
                            .start());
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
            // Posted so the snap back runs on the button's UI queue; the width is restored
            // directly from savedWidth.
            button.post(() -> {
                animationView.setAlpha(0);
                ((AnimationDrawable) animationView.getDrawable()).stop();
                button.getLayoutParams().width = savedWidth;
                button.setTextColor(Color.WHITE);
                button.setClickable(true);
                button.invalidate();
                button.requestLayout();
            });
        }
        // Cleared right away, even though the posted or animated restore may not have run yet.
        animating = false;
    }

    @Override
    public void resetElevation() {
        // Also removes the +1 lift from show, and a later show won't reapply it because savedWidth
        // is already set.
        animationView.setElevation(0f);
        button.setElevation(0f);
        container.setElevation(0f);
    }

    @Override
    public void postDelayed(Runnable runnable, int delay) {
        // The delay is in milliseconds, and nothing is scheduled if the button was not found.
        if (button != null) {
            button.postDelayed(runnable, delay);
        }
    }

    @Override
    public boolean isAnimating() {
        return animating;
    }

    @Override
    public void setWidth(int width) {
        if (button != null) {
            // Only the layout params change here; the new width shows on the next layout pass.
            button.getLayoutParams().width = width;
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
