/*
 * Defines a pulse for the view animation library: the target's X and Y scale go from 1 to 1.3 and
 * back to 1, each repeating without end, and the animator agent plays both together.
 */
package app.ui.animation2;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class PulseAnimator extends BaseViewAnimator {

    @Override
    public void prepare(View target) {
        float[] valueOfAmplitude = { 1, (float) 1.3, 1 };
        ValueAnimator scaleAnimationY = ObjectAnimator.ofFloat(target, "scaleY", valueOfAmplitude);
        ValueAnimator scaleAnimationX = ObjectAnimator.ofFloat(target, "scaleX", valueOfAmplitude);

        scaleAnimationY.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimationX.setRepeatCount(ValueAnimator.INFINITE);
        getAnimatorAgent().playTogether(scaleAnimationY, scaleAnimationX);
    }
}
