/*
 * Lets the whole layout be pulled down with the finger while the attached Dismisser allows it, and
 * reveals a separate target view once the pull passes that view's height. dispatchTouchEvent runs
 * the gesture. On down it records the start point and, the first time, the layout's measured
 * height. On move it adds a capped, damped stride to translationY, cancels children once the
 * finger leaves the tap slop, and consumes the event. On up it asks the Dismisser to dismiss if
 * the pull passed the target height, then calls restoreLayoutPosition. The up, cancel and restore
 * paths read targetView directly, so setTargetView is expected before touches arrive.
 */
package com.norlenex.nubo.feature.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.logging.LogUtil;
import app.ui.dismiss.Dismissible;

public class PullDownAnimationRelativeLayout extends RelativeLayout implements Dismissible {

  public static final String TAG = "PullDownRelativeLayout";

  /**
   * Rest value used for translationY, lastY and the target's alpha.
   */
  public static final int ORIGIN = 0;

  /**
   * Upper bound in pixels on one move's stride: a move that jumps 40px down still adds at most 10
   * before damping, while upward strides are not bounded.
   */
  public static final float MAX_STEP = 10;

  /**
   * Largest raw distance from the down point, on either axis, at which a gesture still counts as a
   * tap.
   */
  public static final int CLICK_SLOP = 20;

  public Dismisser listener;

  public float lastY;

  /**
   * Captured at the first down while still 0, and used as the base for every later height change,
   * so repeated restores do not keep shrinking the layout.
   */
  public float originalHeight;

  /**
   * Its alpha serves as the visibility flag, and its height sets both the damping tiers and the
   * dismiss threshold.
   */
  public View targetView;

  public PullDownAnimationRelativeLayout(Context context) {
    super(context);
  }

  public PullDownAnimationRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PullDownAnimationRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Static accessor used by the Runnable in showTargetView.
   */
  public static View getTargetView(PullDownAnimationRelativeLayout layout) {
    return layout.targetView;
  }

  /**
   * Lowest translation a move may reach, also used by restoreLayoutPosition as the amount to take
   * off the height; for example, a visible 120px target gives 120.
   */
  private float getCurrentYZeroPosition() {
    // When targetView is shown, move whole list down to make space for targetView.
    return isTargetVisible() ? targetView.getMeasuredHeight() : ORIGIN;
  }

  @Override
  public void setDismisser(Dismisser l) {
    listener = l;
  }

  public void setTargetView(View v) {
    targetView = v;
  }

  /**
   * Visibility is judged by alpha alone, not by View visibility, and any alpha above 0 counts.
   */
  public final boolean isTargetVisible() {
    return targetView.getAlpha() > 0;
  }

  /**
   * Raw coordinates of the last down, the reference point for isClick.
   */
  public float downY;
  public float downX;

  // While the dismisser allows it, downward drags translate the whole layout.
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (listener != null && listener.canDismiss()) {
      switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
          downY = ev.getRawY();
          downX = ev.getRawX();
          lastY = downY;
          if (originalHeight == 0) {
            originalHeight = this.getMeasuredHeight();
          }
          break;
        case MotionEvent.ACTION_MOVE:
          float rawY = ev.getRawY();
          float currentY = getTranslationY();
          float stride = Math.min(rawY - lastY, MAX_STEP);
          float coefficient = 1f;

          // With a 200px target and translation 150 (over 100), the coefficient is 0.8, so a 10px
          // stride moves to 158; past 200 the target becomes opaque and the coefficient drops to
          // 0.6.
          if (targetView != null) {
            if (currentY > targetView.getHeight()) {
              targetView.setAlpha(1);
              coefficient = 0.6f;
            } else if (currentY > targetView.getHeight() / 2) {
              coefficient = 0.8f;
            } else if (currentY > targetView.getHeight() / 4) {
              coefficient = 0.9f;
            }
          }
          float newY = stride * coefficient + currentY;
          lastY = rawY;
          // Moves that would end above the floor are not applied and fall through to super, so
          // children such as a list can scroll normally.
          if (newY >= getCurrentYZeroPosition()) {
            setTranslationY(newY);
            // Within CLICK_SLOP the children keep the gesture, so a tap still reaches them on up.
            if (!isClick(ev)) {
              cancelChildren(ev);
            }
            // lists can't intercept touch event once there is valid translation.
            return true;
          }
          break;
        case MotionEvent.ACTION_UP:
          // Dismisses only when released below the target's full height; shorter pulls just snap
          // back.
          if (getTranslationY() > targetView.getHeight()) {
            if (listener != null) {
              listener.dismiss();
            }
          }
          // We restore layout both on success and failure.
          restoreLayoutPosition();
          // A tap is passed on so children can complete their click; otherwise they get a cancel
          // and the up is consumed.
          if (isClick(ev)) {
            return super.dispatchTouchEvent(ev);
          } else {
            cancelChildren(ev);
            return true;
          }
        case MotionEvent.ACTION_CANCEL:
          restoreLayoutPosition();
          break;
      }
    } else {
      // When dismissing is not allowed, this tracks view-relative Y, and any event not lower than
      // the last one snaps the layout back unless the target is shown.
      float rawY = ev.getY();
      if (rawY > lastY) {
        lastY = ev.getY();
      } else if (!isTargetVisible()) {
        restoreLayoutPosition();
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Sends a copy of the event as ACTION_CANCEL through the normal dispatch so children drop their
   * pressed state, then recycles the copy.
   */
  private void cancelChildren(MotionEvent ev) {
    MotionEvent cancel = MotionEvent.obtain(ev);
    cancel.setAction(MotionEvent.ACTION_CANCEL);
    super.dispatchTouchEvent(cancel);
    cancel.recycle();
  }

  /**
   * Example: 15px sideways and 5px down is a tap, while 25px on either axis is not. Both axes are
   * logged on every call.
   */
  public final boolean isClick(MotionEvent ev) {
    LogUtil.logWarning(TAG, "isClick: X: " + ev.getRawX() + " " + downX);
    LogUtil.logWarning(TAG, "isClick: Y: " + ev.getRawY() + " " + downY);
    if (Math.abs(ev.getRawX() - downX) > CLICK_SLOP) {
      return false;
    } else if (Math.abs(ev.getRawY() - downY) > CLICK_SLOP) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * With a visible 120px target and originalHeight 800, this sets height 680 and translation 0;
   * with the target hidden, height returns to 800 and the target's alpha is forced to 0.
   */
  public final void restoreLayoutPosition() {
    float deltaY = getCurrentYZeroPosition();
    lastY = ORIGIN;
    setTranslationY(ORIGIN);
    LogUtil.logWarning(TAG, "restoreLayoutPosition: " + deltaY);
    ViewGroup.LayoutParams layoutParams = getLayoutParams();
    layoutParams.height = (int) (originalHeight - deltaY);
    requestLayout();

    if (deltaY == 0) {
      targetView.setAlpha(0);
    }
  }

  /**
   * Hides the target, clears the translation and restores the captured height only if the layout
   * is currently shorter.
   */
  public void reset() {
    targetView.setAlpha(ORIGIN);
    setTranslationY(ORIGIN);
    lastY = ORIGIN;
    if (getMeasuredHeight() < originalHeight) {
      this.getLayoutParams().height = (int) originalHeight;
      requestLayout();
    }
  }

  /**
   * Posted to the target's queue, so the alpha changes after pending work on that thread and
   * affects the next floor calculation.
   */
  public void showTargetView() {
    targetView.post(new Runnable() {
      @Override
      public void run() {
        getTargetView(PullDownAnimationRelativeLayout.this).setAlpha(1);
      }
    });
  }
}
