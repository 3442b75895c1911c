/*
 * Holds typed references to the views of the fragment_walkthrough_page layout, which are an image,
 * title and message text, and two plain views named center and footerStub. It supplies static
 * factories that inflate that layout or bind an existing view, and each one ends in one
 * ViewDataBinding call with the same layout id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;

public abstract class WalkthroughPageBinding extends ViewDataBinding {

  @NonNull
  public final View center;

  @NonNull
  public final View footerStub;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  /**
   * A subclass passes the located views; center and footerStub are typed only as View, so only
   * View methods are available on them without a cast.
   */
  public WalkthroughPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View center, View footerStub, ImageView image, TextView message, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.center = center;
    this.footerStub = footerStub;
    this.image = image;
    this.message = message;
    this.title = title;
  }

  @NonNull
  public static WalkthroughPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WalkthroughPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WalkthroughPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_walkthrough_page, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static WalkthroughPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_walkthrough_page, null, false, component);
  }

  public static WalkthroughPageBinding bind(@NonNull View view) {
    // Uses the default component to bind a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WalkthroughPageBinding bind(@NonNull View view, @Nullable Object component) {
    return (WalkthroughPageBinding) ViewDataBinding.bind(component, view, R.layout.fragment_walkthrough_page);
  }
}
