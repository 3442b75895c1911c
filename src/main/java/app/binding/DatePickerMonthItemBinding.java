/*
 * Wraps a month page layout whose root is itself a MonthPageView, so it has no child lookups:
 * inflate builds the layout and hands it to bind, which casts the root and exposes it under two
 * fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabevo.timeline.R;
import com.brabevo.timeline.calendar.MonthPageView;

public final class DatePickerMonthItemBinding implements ViewBinding {
  @NonNull
  public final MonthPageView rootView;

  @NonNull
  public final MonthPageView pageView;

  public DatePickerMonthItemBinding(@NonNull MonthPageView rootView,
      @NonNull MonthPageView pageView) {
    this.rootView = rootView;
    this.pageView = pageView;
  }

  @Override
  @NonNull
  public MonthPageView getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePickerMonthItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatePickerMonthItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.date_picker_month_item_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerMonthItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is the page itself, so pageView and rootView end up as the same object; a root
    // of any other type fails here with a ClassCastException.
    MonthPageView pageView = (MonthPageView) rootView;

    return new DatePickerMonthItemBinding((MonthPageView) rootView, pageView);
  }
}
