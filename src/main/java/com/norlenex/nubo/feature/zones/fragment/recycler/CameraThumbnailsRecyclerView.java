/*
 * A RecyclerView that fills in grid layout-animation data for each item and reports taps that land
 * on empty space between or outside items. dispatchTouchEvent keeps the touchStarted flag across a
 * gesture: a down sets it, a drag or any other action clears it, and an up that still has it set
 * checks for an item under the finger, calling the listener from setOnNoChildClickListener if
 * there is none. Each event is then passed to the normal RecyclerView handling.
 */
package com.norlenex.nubo.feature.zones.fragment.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.LogUtil;

public class CameraThumbnailsRecyclerView extends RecyclerView {
    public static final String TAG = "CameraThumbnailsRecycle";
    public OnNoChildClickListener onNoChildClickListener;
    public boolean touchStarted;

    public CameraThumbnailsRecyclerView(Context context) {
        super(context);
    }

    public CameraThumbnailsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraThumbnailsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With an adapter and a GridLayoutManager, row and column data come from the span count, so a
     * grid layout animation can stagger items by position. Any other setup keeps the default
     * parameters from super.
     */
    @Override
    public void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        LayoutManager layoutManager = getLayoutManager();
        if (getAdapter() != null && layoutManager instanceof GridLayoutManager) {
            GridLayoutAnimationController.AnimationParameters animationParameters = (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
            // Parameters already stored on the layout params are reused; new ones are created and
            // stored only the first time.
            if (animationParameters == null) {
                animationParameters = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParameters;
            }
            animationParameters.count = count;
            animationParameters.index = index;
            animationParameters.columnsCount = ((GridLayoutManager) layoutManager).getSpanCount();
            // Rounded up, so a partial row is counted. With count 5 and 2 columns,
            // rowsCount is 3.
            animationParameters.rowsCount = (count + animationParameters.columnsCount - 1) / animationParameters.columnsCount;
            // Positions are counted from the first item, which always sits in the first row and
            // column. With count 5 and 2 columns, index 3 gives column 1, row 1.
            animationParameters.column = index % animationParameters.columnsCount;
            animationParameters.row = index / animationParameters.columnsCount;
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }

    /**
     * May be left unset or set to null; the up handler checks for null before calling it.
     */
    public void setOnNoChildClickListener(OnNoChildClickListener onNoChildClickListener) {
        this.onNoChildClickListener = onNoChildClickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.logWarning(TAG, "ACTION_DOWN:" + e.getX() + "x" + e.getY());
                touchStarted = true;
                break;

            case MotionEvent.ACTION_MOVE:
                LogUtil.logWarning(TAG, "ACTION_MOVE:" + e.getX() + "x" + e.getY());
                // The flag is only cleared once the list is actually being dragged, so small
                // finger movement between down and up still counts as a tap.
                if (getScrollState() == SCROLL_STATE_DRAGGING) {
                    touchStarted = false;
                }
                break;

            case MotionEvent.ACTION_UP:
                LogUtil.logWarning(TAG, "ACTION_UP:" + e.getX() + "x" + e.getY());
                // A move that starts a scroll drag clears the flag, so a scroll that ends over
                // empty space does not count as a no-child click.
                if (touchStarted) {
                    touchStarted = false;
                    // The touch point is in this view's coordinates; a null result means no item
                    // is under it.
                    final View viewUnder = findChildViewUnder(e.getX(), e.getY());
                    if (viewUnder == null) {
                        if (onNoChildClickListener != null) {
                            onNoChildClickListener.onNoChildClick();
                        }
                    }
                }
                break;

            // Other actions, such as a cancel, clear the flag so that a later up is not taken as a
            // tap.
            default:
                LogUtil.logWarning(TAG, "OTHER:" + e.getX() + "x" + e.getY());
                touchStarted = false;
                break;
        }

        // The event is always passed on, so item clicks and scrolling work as usual even after the
        // listener has been called.
        return super.dispatchTouchEvent(e);
    }

    /**
     * Called when a tap ends over empty space and not over any item.
     */
    public interface OnNoChildClickListener {
        void onNoChildClick();
    }
}
