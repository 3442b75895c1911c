/*
 * Scales the target view to 1.1 times its size and back on both axes at once.
 */
package app.ui.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class SubtlePulseAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        float[] scaleRange = {1f, 1.1f, 1f};

        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(target, "scaleY", scaleRange);
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(target, "scaleX", scaleRange);

        // No repeat count is set, so unlike PulseAnimator this plays a single pulse.
        getAnimatorAgent().playTogether(animatorScaleY, animatorScaleX);
    }
}
