/*
 * Scales the target view up to 1.3 times its size and back on both axes together, repeating
 * without end.
 */
package app.ui.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class PulseAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        float[] scaleRange = {1f, 1.3f, 1f};

        ValueAnimator animatorScaleY = ObjectAnimator.ofFloat(target, "scaleY", scaleRange);
        ValueAnimator animatorScaleX = ObjectAnimator.ofFloat(target, "scaleX", scaleRange);
        // Both animators repeat INFINITE times so the two axes stay in step, and the pulse runs
        // until it is cancelled.
        animatorScaleY.setRepeatCount(ValueAnimator.INFINITE);
        animatorScaleX.setRepeatCount(ValueAnimator.INFINITE);

        getAnimatorAgent().playTogether(animatorScaleY, animatorScaleX);
    }
}
