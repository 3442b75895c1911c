/*
 * Gives typed access to the six views of the layout_retry_indicator layout: the retry root, two
 * images, two text views and an animation container. The static inflate overloads create the views
 * from that layout, and bind attaches to an existing view. Each of these forwards, with
 * DataBindingUtil's default component, to a deprecated overload that calls ViewDataBinding with
 * the layout id and casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class RetryIndicatorBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout layoutButtonAnimationContainer;

  @NonNull
  public final TextView layoutConnectingText;

  @NonNull
  public final ImageView layoutOfflineNoInternetIcon;

  @NonNull
  public final ImageView layoutRetryAnimationView;

  @NonNull
  public final RelativeLayout layoutRetryConnectionRoot;

  @NonNull
  public final TextView layoutRetryConnectionText;

  /**
   * Parameters follow alphabetical field order; a subclass passing mapped slots must keep to it,
   * or a view lands in the wrong field or its cast fails.
   */
  public RetryIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout layoutButtonAnimationContainer, TextView layoutConnectingText,
      ImageView layoutOfflineNoInternetIcon, ImageView layoutRetryAnimationView,
      RelativeLayout layoutRetryConnectionRoot, TextView layoutRetryConnectionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutButtonAnimationContainer = layoutButtonAnimationContainer;
    this.layoutConnectingText = layoutConnectingText;
    this.layoutOfflineNoInternetIcon = layoutOfflineNoInternetIcon;
    this.layoutRetryAnimationView = layoutRetryAnimationView;
    this.layoutRetryConnectionRoot = layoutRetryConnectionRoot;
    this.layoutRetryConnectionText = layoutRetryConnectionText;
  }

  @NonNull
  public static RetryIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent, attachToRoot false and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RetryIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps root and attachToRoot as given and adds only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static RetryIndicatorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RetryIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object dataBindingComponent) {
    // With attachToRoot true the view is added under root; with false, root only supplies layout
    // parameters.
    return (RetryIndicatorBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_retry_indicator, root, attachToRoot, dataBindingComponent);
  }

  @NonNull
  @Deprecated
  public static RetryIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object dataBindingComponent) {
    // Inflates detached, as with a null root and attachToRoot false.
    return (RetryIndicatorBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_retry_indicator, null, false, dataBindingComponent);
  }

  @Deprecated
  public static RetryIndicatorBinding bind(@NonNull View view,
      @Nullable Object dataBindingComponent) {
    // Returns whatever the mapper builds for the layout_retry_indicator id, cast to this type.
    return (RetryIndicatorBinding) ViewDataBinding.bind(dataBindingComponent, view, R.layout.layout_retry_indicator);
  }
}
