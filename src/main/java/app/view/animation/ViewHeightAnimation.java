/*
 * An animation that resizes a view's height by setting its layout height on each frame and
 * requesting layout again.
 */
package app.view.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewHeightAnimation extends Animation {
    public int startHeight;
    public int targetHeight;
    public View view;


    public ViewHeightAnimation(View view, int targetHeight, int duration, boolean fillEnabled) {
        setDuration(duration);
        setFillAfter(fillEnabled);

        this.view = view;
        this.targetHeight = targetHeight;
        // Captured at construction, so the view must already be measured; an unmeasured view
        // starts from 0.
        startHeight = view.getMeasuredHeight();
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation transform) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Linear interpolation, truncated to int: starting at 100 with a target of 300,
        // interpolatedTime 0.5 gives 100 + 200 * 0.5 = 200.
        int newHeight = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
        layoutParams.height = newHeight;
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        // Reports that the animation changes bounds, because the height changes while it runs.
        return true;
    }
}
