package app.util3;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

/**
 * Utility methods for horizontal scrolling inside nested scrollable content.
 */
public class ScrollUtils {
    /**
     * Returns whether the view, or a child under the given point, can scroll
     * horizontally in the direction of {@code -dx}.
     */
    public static boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            final int scrollX = view.getScrollX();
            final int scrollY = view.getScrollY();
            // Children are checked from last to first, so the topmost drawn child is tested first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                // x and y are in this view's coordinates; adding the scroll offsets and
                // subtracting the child's left and top converts them into the child's.
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight() &&
                        y + scrollY >= child.getTop() && y + scrollY < child.getBottom() &&
                        canScroll(child, true, dx, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }

        // When checkV is false the view itself is skipped and only its children count; -dx asks
        // for scrolling against the finger's movement.
        return checkV && ViewCompat.canScrollHorizontally(view, -dx);
    }
}
