/*
 * A text view that tints its compound drawables with the light color at construction, using
 * SRC_ATOP so only their opaque pixels change.
 */
package com.norlenex.nubo.feature.common.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.norlenex.nubo.R;

import app.util3.ColorUtils;

public class LightColorTextView extends AppCompatTextView {

  public LightColorTextView(Context context) {
    super(context);
    applyTint();
  }

  public LightColorTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyTint();
  }

  public LightColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    applyTint();
  }

  /**
   * Tints only the drawables present when called, skipping empty slots. Drawables set later stay
   * untinted unless this is called again.
   */
  public final void applyTint() {
    for (Drawable drawable : getCompoundDrawables()) {
      if (drawable != null) {
        drawable.setColorFilter(ColorUtils.getColor(R.color.light), PorterDuff.Mode.SRC_ATOP);
      }
    }
  }
}
