/*
 * A compound button that inflates view_timeline_button into itself and configures it from XML
 * attributes. inverse_colors chooses a transparent background and the inverse content color
 * selector. icon_text shows a text icon; otherwise icon, defaulting to ic_snapshot, shows an image
 * icon. Either icon is colored with the same state list as the label. setEnabled passes the state
 * to direct children so their state-dependent colors follow it. The one-argument constructor skips
 * initAttributes, so nothing is inflated and the view fields stay null.
 */
package com.norlenex.nubo.feature.common.widgets;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;

import com.norlenex.nubo.R;

public class TimelineButton extends ConstraintLayout {
  /**
   * initAttributes assigns only one of iconView and iconTextView, depending on whether icon_text
   * was given.
   */
  public ImageView iconView;
  public TextView iconTextView;
  public TextView textView;

  public TimelineButton(Context context) {
    super(context);
  }

  public TimelineButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(attrs);
  }

  public TimelineButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(attrs);
  }

  /**
   * Inflation must come first, because the findViewById calls below look up the inflated children.
   * The TypedArray is recycled once every attribute has been read.
   */
  public final void initAttributes(AttributeSet attrs) {
    View.inflate(getContext(), R.layout.view_timeline_button, this);

    TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.TimelineButton);

    boolean inverseColors = attributes.getBoolean(R.styleable.TimelineButton_inverse_colors, false);
    setBackgroundResource(inverseColors
        ? R.color.transparent
        : R.drawable.background_timeline_button_selector);

    ColorStateList contentColor = ContextCompat.getColorStateList(getContext(),
        inverseColors
            ? R.color.selector_timeline_button_content_inverse
            : R.color.selector_timeline_button_content);

    // icon_text takes precedence: when both icon attributes are set, the image icon is never
    // shown.
    CharSequence iconText = attributes.getText(R.styleable.TimelineButton_icon_text);
    if (iconText != null) {
      iconTextView = findViewById(R.id.icon_text);
      iconTextView.setText(iconText);
      iconTextView.setVisibility(View.VISIBLE);
      iconTextView.setTextColor(contentColor);
    } else {
      iconView = findViewById(R.id.icon);
      iconView.setImageResource(attributes.getResourceId(R.styleable.TimelineButton_icon, R.drawable.ic_snapshot));
      iconView.setVisibility(View.VISIBLE);
      ImageViewCompat.setImageTintList(iconView, contentColor);
    }

    textView = findViewById(R.id.text);
    textView.setText(attributes.getText(R.styleable.TimelineButton_text));
    textView.setTextColor(contentColor);

    attributes.recycle();
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).setEnabled(enabled);
    }
  }

  /**
   * Does nothing when the button was built with an image icon.
   */
  public void setIconText(String iconText) {
    if (iconTextView != null) {
      iconTextView.setText(iconText);
    }
  }

  public void setText(String text) {
    textView.setText(text);
  }
}
