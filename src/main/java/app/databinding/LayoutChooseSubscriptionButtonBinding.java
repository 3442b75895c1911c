/*
 * Binds the subscription button layout. It exposes no views as fields, so it serves only to
 * inflate R.layout.layout_choose_subscription_button or wrap an existing copy and hand back its
 * root through getRoot. Calls without a component pass the default component to the deprecated
 * overloads, which go through ViewDataBinding and cast the result.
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

public abstract class LayoutChooseSubscriptionButtonBinding extends ViewDataBinding {
  /**
   * With no view fields, the constructor only forwards the component, root and local field count
   * to ViewDataBinding.
   */
  public LayoutChooseSubscriptionButtonBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutChooseSubscriptionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutChooseSubscriptionButtonBinding inflateWithRoot(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithRoot(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutChooseSubscriptionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a detached tree, because the parent is null and attachToRoot is false.
    return (LayoutChooseSubscriptionButtonBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_choose_subscription_button, null, false, component);
  }

  @Deprecated
  @NonNull
  public static LayoutChooseSubscriptionButtonBinding inflateWithRoot(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // When attachToRoot is true, the inflated button is already a child of root on return.
    return (LayoutChooseSubscriptionButtonBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_choose_subscription_button, root, attachToRoot, component);
  }

  /**
   * Wraps an existing copy of the layout; the only view it gives access to is the root.
   */
  public static LayoutChooseSubscriptionButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutChooseSubscriptionButtonBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutChooseSubscriptionButtonBinding)ViewDataBinding.bind(component, view, R.layout.layout_choose_subscription_button);
  }
}
