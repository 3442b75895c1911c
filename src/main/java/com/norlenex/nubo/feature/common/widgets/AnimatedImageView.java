/*
 * Starts and stops the frame animation of the image's drawable, and does nothing when that
 * drawable is not an AnimationDrawable.
 */
package com.norlenex.nubo.feature.common.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.annotation.Nullable;

public class AnimatedImageView extends AppCompatImageView {
  public AnimatedImageView(Context context) {
    super(context);
  }

  public AnimatedImageView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public AnimatedImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Marks the drawable visible without forcing a restart from the first frame, then starts it;
   * only a ClassCastException is caught.
   */
  public void playFrames() {
    try {
      AnimationDrawable animation = (AnimationDrawable) getDrawable();
      animation.setVisible(true, false);
      animation.start();
    } catch (ClassCastException e) {
      // ignore
    }
  }

  /**
   * Hides the drawable before stopping it, so it stops scheduling frames.
   */
  public void stopFrames() {
    try {
      AnimationDrawable animation = (AnimationDrawable) getDrawable();
      animation.setVisible(false, false);
      animation.stop();
    } catch (ClassCastException e) {
      // ignore
    }
  }
}
