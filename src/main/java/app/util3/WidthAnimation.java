/*
 * Animation that sets a view's layout width between a starting width and the target width held by
 * a WidthAnimationTask.
 */
package app.util3;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class WidthAnimation extends Animation {
        public final WidthAnimationTask task;
        public final int initialWidth;

        public WidthAnimation(WidthAnimationTask task, int initialWidth) {
            this.task = task;
            this.initialWidth = initialWidth;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // For example, a start of 100 and a target of 300 give a width of 150 at time 0.25.
            task.target.getLayoutParams().width = initialWidth + (int) ((task.targetWidth - initialWidth) * interpolatedTime);
            task.target.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
