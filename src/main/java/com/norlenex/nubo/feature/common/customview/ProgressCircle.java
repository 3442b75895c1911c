/*
 * View that draws a ring inside its padding, light grey by default. Over it goes a round-capped
 * arc, white by default, starting at the top. The arc's sweep is the progress share of a full
 * turn. setProgress and setColors both trigger a redraw.
 */
package com.norlenex.nubo.feature.common.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A ring that fills clockwise from the top as the progress goes from 0 to 100.
 */
public class ProgressCircle extends View {
  private static final int MAX = 100;

  private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF oval = new RectF();
  private int progress;

  public ProgressCircle(Context context) {
    super(context);
    init();
  }

  public ProgressCircle(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ProgressCircle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // The stroke is 4 dp converted to pixels, for example 8 px at density 2.
    float strokeWidth = 4 * getResources().getDisplayMetrics().density;
    circlePaint.setStyle(Paint.Style.STROKE);
    circlePaint.setStrokeWidth(strokeWidth);
    circlePaint.setColor(Color.LTGRAY);
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setStrokeWidth(strokeWidth);
    progressPaint.setStrokeCap(Paint.Cap.ROUND);
    progressPaint.setColor(Color.WHITE);
  }

  /**
   * Takes a value from 0 to 100; values outside are clamped.
   */
  public void setProgress(int progress) {
    // Clamping keeps the sweep between 0 and 360 degrees: 150 becomes 100 and -5 becomes 0.
    this.progress = Math.max(0, Math.min(MAX, progress));
    invalidate();
  }

  public int getProgress() {
    return progress;
  }

  public void setColors(int progressColor, int circleColor) {
    progressPaint.setColor(progressColor);
    circlePaint.setColor(circleColor);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // A stroke straddles the oval's edge, so insetting by half its width keeps the whole ring
    // inside the padded area.
    float inset = progressPaint.getStrokeWidth() / 2;
    oval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
        getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
    canvas.drawOval(oval, circlePaint);
    // The arc starts at -90 degrees, the top, and sweeps clockwise. Progress 25 gives 360 * 25 /
    // 100 = 90 degrees, a quarter ring. The float literal keeps the division from truncating.
    canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
  }
}
