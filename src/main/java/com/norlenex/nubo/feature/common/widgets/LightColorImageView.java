/*
 * An image view whose image is tinted with the light color from construction on.
 */
package com.norlenex.nubo.feature.common.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.norlenex.nubo.R;

import app.util3.ColorUtils;

import androidx.annotation.Nullable;

public class LightColorImageView extends AppCompatImageView {
  public LightColorImageView(Context context) {
    super(context);
    applyTint();
  }

  public LightColorImageView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    applyTint();
  }

  public LightColorImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    applyTint();
  }

  /**
   * The filter is kept on the view rather than on one drawable, so images set later are tinted
   * too.
   */
  private void applyTint() {
    setColorFilter(ColorUtils.getColor(R.color.light));
  }
}
