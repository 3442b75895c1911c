/*
 * Recolors the field's background and any compound drawables when focus changes: light when
 * focused, cool gray otherwise.
 */
package com.norlenex.nubo.feature.common.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;
import com.norlenex.nubo.R;

import app.util3.ColorUtils;

public class LightColorEditText extends TextInputEditText {

  public LightColorEditText(Context context) {
    super(context);
  }

  public LightColorEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LightColorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Runs after the superclass has handled focus. SRC_ATOP tints only the non-transparent pixels of
   * each drawable.
   */
  @Override
  public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    super.onFocusChanged(focused, direction, previouslyFocusedRect);
    int color = ColorUtils.getColor(focused ? R.color.light : R.color.cool_gray);
    getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    // The compound drawables come as four slots (left, top, right, bottom), and empty slots are
    // null and skipped.
    for (Drawable drawable : getCompoundDrawables()) {
      if (drawable != null) {
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
      }
    }
  }
}
