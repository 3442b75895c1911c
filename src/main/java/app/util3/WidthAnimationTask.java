package app.util3;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animates the layout width from the measured width at run time to targetWidth.
 */
public class WidthAnimationTask implements Runnable {

        public final int duration;
        public final int targetWidth;
        public final View target;
        public final Animation.AnimationListener listener;

        /**
         * @param view        Layout to animate to given width.
         * @param animSeconds Duration on how long animation will run.
         * @param width       width the layout animates to from its measured width.
         */
        public WidthAnimationTask(final View view, int width, int animSeconds, Animation.AnimationListener animationListener) {
            target = view;
            targetWidth = width;
            // Passed straight to setDuration, so the value is taken as milliseconds.
            duration = animSeconds;
            listener = animationListener;
        }

        @Override
        public void run() {

            // Read when the task runs so the start reflects the latest measure pass.
            final int initialWidth = target.getMeasuredWidth();

            Animation a = new WidthAnimation(this, initialWidth);

            a.setDuration(duration);
            a.setAnimationListener(listener);
            target.startAnimation(a);
        }
    }
