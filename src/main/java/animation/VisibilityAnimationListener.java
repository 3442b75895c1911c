/*
 * Applies a stored visibility to a view when an animation ends, and ignores the start and repeat
 * events.
 */
package animation;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class VisibilityAnimationListener implements Animation.AnimationListener {
    public Reference<View> viewRef;
    public int visibility;

    public VisibilityAnimationListener(View view, int toVisibility) {
        // A weak reference lets the view be garbage-collected while the animation still holds this
        // listener; onAnimationEnd then finds null and skips the update.
        this.viewRef = new WeakReference(view);
        this.visibility = toVisibility;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View view = this.viewRef.get();
        if (view != null) {
            view.setVisibility(this.visibility);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
