/*
 * Gives typed access to the arrow image and name text of a settings row. Every inflate and bind
 * method here uses R.layout.row_settings_arm_mode, so any view passed to bind must come from that
 * layout. Overloads without a component pass the default component to the deprecated ones, which
 * call ViewDataBinding and cast the result.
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

public abstract class RowSettingsZaltaRioBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrowZaltaRio;

  @NonNull
  public final TextView textZaltaRioName;

  /**
   * Stores the two row views after ViewDataBinding has taken the component, root and local field
   * count.
   */
  public RowSettingsZaltaRioBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowZaltaRio, TextView textZaltaRioName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowZaltaRio = arrowZaltaRio;
    this.textZaltaRioName = textZaltaRioName;
  }

  @NonNull
  public static RowSettingsZaltaRioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowSettingsZaltaRioBinding inflateWithRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // For a row inside a list, passing the parent with false gives the row the parent's layout
    // params without attaching it.
    return inflateWithRoot(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowSettingsZaltaRioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates row_settings_arm_mode with no parent, so the root gets no container layout params.
    return (RowSettingsZaltaRioBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_settings_arm_mode, null, false, component);
  }

  @Deprecated
  @NonNull
  public static RowSettingsZaltaRioBinding inflateWithRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (RowSettingsZaltaRioBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_settings_arm_mode, root, attachToRoot, component);
  }

  /**
   * Wraps an already inflated row_settings_arm_mode view, using the default component.
   */
  public static RowSettingsZaltaRioBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowSettingsZaltaRioBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowSettingsZaltaRioBinding)ViewDataBinding.bind(component, view, R.layout.row_settings_arm_mode);
  }
}
