/*
 * An image view tinted light by default and red while selected; each setSelected call replaces the
 * filter.
 */
package com.norlenex.nubo.feature.common.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.norlenex.nubo.R;

import app.util3.ColorUtils;

import androidx.annotation.Nullable;

public class LightToRedSelectableImageView extends AppCompatImageView {
  public LightToRedSelectableImageView(Context context) {
    super(context);
    applyTint();
  }

  public LightToRedSelectableImageView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    applyTint();
  }

  public LightToRedSelectableImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    applyTint();
  }

  /**
   * Sets the unselected tint, since a new view starts unselected.
   */
  private void applyTint() {
    setColorFilter(ColorUtils.getColor(R.color.light));
  }

  /**
   * The color depends only on the argument, so repeating the same value just re-applies the same
   * filter.
   */
  @Override
  public void setSelected(boolean selected) {
    super.setSelected(selected);
    if (selected) {
      setColorFilter(ColorUtils.getColor(R.color.red));
    } else {
      setColorFilter(ColorUtils.getColor(R.color.light));
    }
  }
}
