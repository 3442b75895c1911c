/*
 * CardView whose height is measured under the same constraint as its width.
 */
package com.norlenex.nubo.feature.common.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

/**
 * A card as tall as it is wide.
 */
public class SquareCardView extends CardView {
  public SquareCardView(Context context) {
    super(context);
  }

  public SquareCardView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public SquareCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Passing widthMeasureSpec twice drops the parent's height constraint. An exact width of 120
    // px therefore also gives a height of 120 px, which may overflow a shorter parent.
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }
}
