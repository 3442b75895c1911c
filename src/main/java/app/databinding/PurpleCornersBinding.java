/*
 * Provides factories that inflate the layout_purple_corners layout or bind an existing view to it,
 * returning this binding type; the binding holds no view references of its own. Each inflate
 * overload ends in ViewDataBinding.inflateInternal and each bind overload in ViewDataBinding.bind,
 * with the default component substituted when the caller gives none.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;

public abstract class PurpleCornersBinding extends ViewDataBinding {

  public PurpleCornersBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static PurpleCornersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PurpleCornersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PurpleCornersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_purple_corners, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PurpleCornersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and a false attach flag, so the caller must add the returned root view.
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_purple_corners, null, false, component);
  }

  public static PurpleCornersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PurpleCornersBinding bind(@NonNull View view, @Nullable Object component) {
    // The library result is cast to this type.
    return (PurpleCornersBinding) ViewDataBinding.bind(component, view, R.layout.layout_purple_corners);
  }
}
