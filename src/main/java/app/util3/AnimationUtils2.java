/*
 * Width animations for views, run on the main thread through BackgroundExecutor. animateWidthTo
 * hands a WidthAnimationTask to the executor, and that task starts a WidthAnimation from the
 * view's measured width to a fixed target. expandToMeasuredWidth runs the other way: it measures
 * the view's natural width and grows the layout width toward it. AnimatorEndListener is a base
 * class for Animator listeners that only need the end event.
 */
package app.util3;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import executor.BackgroundExecutor;

/**
 * Utility class that holds various transition animation methods for layouts
 */
public class AnimationUtils2 {

    /**
     * @param view        Layout to animate to given width.
     * @param animSeconds Duration on how long animation will run.
     * @param width       width the layout animates to from its measured width.
     */

    public static void animateWidthTo(final View view, final int animSeconds, final int width, Animation.AnimationListener animationListener) {
        // Posting to the main thread lets callers start the animation from any thread; the
        // measured width is read only when the task runs.
        BackgroundExecutor.runOnMainThread(new WidthAnimationTask(view, width, animSeconds, animationListener));
    }

    public static void expandToMeasuredWidth(final View target, final int duration, final Animation.AnimationListener animationListener) {

        BackgroundExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                // A parent LinearLayout with a weight sum gets a zero height spec, otherwise wrap content
                int height = (target.getParent() instanceof LinearLayout && ((LinearLayout) target.getParent()).getWeightSum() > 0) ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;


                // The width is measured without constraint, so getMeasuredWidth gives the width
                // the content wants.
                target.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), height == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) : height);

                int startingWidth = target.getMeasuredWidth();
                // The current layout width is the starting point of the animation, despite the
                // variable's name.
                int distanceToExpand = target.getLayoutParams().width;

                target.setVisibility(View.VISIBLE);

                Animation a = new Animation() {

                    @Override
                    public void applyTransformation(float interpolatedTime, Transformation t) {
                        // The width is interpolated from the layout width to the measured width.
                        // For example, starting at 0 with a measured width of 300, the width at
                        // time 0.5 is 150.
                        target.getLayoutParams().width = distanceToExpand + (int) ((startingWidth - distanceToExpand) * interpolatedTime);
                        target.requestLayout();
                    }

                    @Override
                    public boolean willChangeBounds() {
                        return true;
                    }
                };

                a.setDuration(duration);
                a.setAnimationListener(animationListener);

                target.startAnimation(a);
            }
        });
    }

    /**
     * Empty start, cancel and repeat callbacks mean a subclass only has to implement
     * onAnimationEnd.
     */
    public abstract static class AnimatorEndListener implements Animator.AnimatorListener{


        @Override
        public abstract void onAnimationEnd(Animator animation);

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

}
