package com.norlenex.nubo.feature.common.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.norlenex.nubo.R;

import app.util3.ColorUtils;

import androidx.annotation.Nullable;

/**
 * Image tinted light in both states; its selected state (toggled by the password eye) picks the
 * state of its drawable.
 */
public class LightColorSelectableImageView extends AppCompatImageView {
  public LightColorSelectableImageView(Context context) {
    super(context);
    applyTint();
  }

  public LightColorSelectableImageView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    applyTint();
  }

  public LightColorSelectableImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    applyTint();
  }

  private void applyTint() {
    setColorFilter(ColorUtils.getColor(R.color.light));
  }
}
