/*
 * Gives typed access to the share, download and delete text views of the dialog_event_more_menu
 * layout. Callers get an instance through the static inflate and bind overloads. The short
 * overloads supply DataBindingUtil's default component and forward to the deprecated ones, which
 * pass the layout id to ViewDataBinding and cast whatever its mapper builds.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class EventMoreMenuBinding extends ViewDataBinding {
  @NonNull
  public final TextView deleteView;

  @NonNull
  public final TextView downloadView;

  @NonNull
  public final TextView shareView;

  /**
   * The parameter order is delete, download, share, which is the reverse of their slot numbers in
   * EventMoreMenuBindingImpl.
   */
  public EventMoreMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deleteView, TextView downloadView, TextView shareView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteView = deleteView;
    this.downloadView = downloadView;
    this.shareView = shareView;
  }

  @NonNull
  public static EventMoreMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent, attachToRoot false and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EventMoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static EventMoreMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EventMoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object dataBindingComponent) {
    // The root only supplies layout parameters unless attachToRoot is true, in which case the view
    // is also added to it.
    return (EventMoreMenuBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_event_more_menu, root, attachToRoot, dataBindingComponent);
  }

  @NonNull
  @Deprecated
  public static EventMoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object dataBindingComponent) {
    return (EventMoreMenuBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_event_more_menu, null, false, dataBindingComponent);
  }

  @Deprecated
  public static EventMoreMenuBinding bind(@NonNull View view,
      @Nullable Object dataBindingComponent) {
    // The cast assumes the mapper yields this binding type for the dialog_event_more_menu layout
    // id.
    return (EventMoreMenuBinding) ViewDataBinding.bind(dataBindingComponent, view, R.layout.dialog_event_more_menu);
  }
}
