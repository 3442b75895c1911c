/*
 * Lets the layout be pulled down to dismiss while the attached Dismisser allows it. Each move adds
 * a stride to translationY, capped and then damped in nine tiers as the translation passes 1/18 to
 * 1/4 of the layout height. Releasing after a pull of more than a tenth of the height calls
 * dismiss. Children are cancelled once the finger leaves the tap slop. Translation returns to 0 on
 * up and on cancel. When dismissing is not allowed, it also returns to 0 whenever an event is not
 * lower than the last one.
 */
package com.norlenex.nubo.feature.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.ui.dismiss.Dismissible;

public class PullDownRelativeLayout extends RelativeLayout implements Dismissible {

  public static final String TAG = "PullDownRelativeLayout";

  public static final int ORIGIN = 0;

  /**
   * Caps a single move's downward stride in pixels; upward strides are not bounded.
   */
  public static final float MAX_STEP = 10;

  public static final int CLICK_SLOP = 20;

  public Dismisser listener;

  /**
   * Y of the previous event, used for the stride and reset to 0 whenever the position is restored.
   */
  public float lastY;

  public PullDownRelativeLayout(Context context) {
    super(context);
  }

  public PullDownRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PullDownRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void setDismisser(Dismisser l) {
    listener = l;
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
          break;
        case MotionEvent.ACTION_MOVE:
          float rawY = ev.getRawY();
          float currentY = getTranslationY();
          float stride = Math.min(rawY - lastY, MAX_STEP);
          float coefficient;
          // Example with height 1000: translation 60 is past 1000/18 (about 55.6), giving 0.9;
          // translation 260 is past 250, giving 0.2, so a 10px finger step moves the layout 2px.
          final float height = getHeight();
          // Add damping when exceeding each threshold value.
          if (currentY > height / 4) {
            coefficient = 0.2f;
          } else if (currentY > height / 6) {
            coefficient = 0.35f;
          } else if (currentY > height / 8) {
            coefficient = 0.5f;
          } else if (currentY > height / 10) {
            coefficient = 0.6f;
          } else if (currentY > height / 12) {
            coefficient = 0.7f;
          } else if (currentY > height / 14) {
            coefficient = 0.8f;
          } else if (currentY > height / 16) {
            coefficient = 0.85f;
          } else if (currentY > height / 18) {
            coefficient = 0.9f;
          } else {
            coefficient = 1;
          }
          float newY = stride * coefficient + currentY;
          lastY = rawY;
          // A move that would go above the rest position is not applied and passes to super, so
          // children can scroll upward.
          if (newY >= 0) {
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
          // With height 1000, a release after pulling more than 100px dismisses; the integer
          // division rounds the threshold down.
          if (getTranslationY() > getHeight() / 10) {
            if (listener != null) {
              listener.dismiss();
            }
          }
          // We restore layout both on success and failure.
          restorePosition();
          // A tap reaches the children so they can click; a drag sends them a cancel instead and
          // consumes the up.
          if (isClick(ev)) {
            return super.dispatchTouchEvent(ev);
          } else {
            cancelChildren(ev);
            return true;
          }
        case MotionEvent.ACTION_CANCEL:
          restorePosition();
          break;
      }
    } else {
      // Uses view-relative Y here, and any event not lower than the last one snaps the translation
      // back.
      float rawY = ev.getY();
      if (rawY > lastY) {
        lastY = ev.getY();
      } else {
        restorePosition();
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Re-dispatches a copy of the event as ACTION_CANCEL so children abandon the gesture, then
   * recycles the copy.
   */
  private void cancelChildren(MotionEvent ev) {
    MotionEvent cancel = MotionEvent.obtain(ev);
    cancel.setAction(MotionEvent.ACTION_CANCEL);
    super.dispatchTouchEvent(cancel);
    cancel.recycle();
  }

  /**
   * True only when the finger stayed within CLICK_SLOP of the down point on both axes.
   */
  private boolean isClick(MotionEvent ev) {
    if (Math.abs(ev.getRawX() - downX) > CLICK_SLOP) {
      return false;
    } else if (Math.abs(ev.getRawY() - downY) > CLICK_SLOP) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Resets only lastY and translation; the layout height is never changed here.
   */
  private void restorePosition() {
    lastY = ORIGIN;
    setTranslationY(ORIGIN);
  }
}
