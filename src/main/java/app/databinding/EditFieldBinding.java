/*
 * Holds non-null references to the views of the layout_edit_field layout: an EditText inside a
 * RelativeLayout and a LinearLayout, two icon views, an error TextView and an underline view. It
 * can wrap a view that was already inflated or inflate the layout itself. Every factory ends in
 * ViewDataBinding.bind or inflateInternal with R.layout.layout_edit_field. If no component is
 * passed, it uses DataBindingUtil's default component, and it casts the result to this type. The
 * class is abstract, so a subclass locates the views and passes them to the constructor, and each
 * field is set exactly once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.LightColorSelectableImageView;

public abstract class EditFieldBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout containerEdit;

  @NonNull
  public final RelativeLayout containerField;

  @NonNull
  public final EditText editField;

  @NonNull
  public final LightColorSelectableImageView ivEye;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final TextView textError;

  @NonNull
  public final View underline;

  public EditFieldBinding(Object _bindingComponent, View root, int localFieldCount,
      LinearLayout containerEdit, RelativeLayout containerField, EditText editField,
      LightColorSelectableImageView ivEye, ImageView ivTag, TextView textError, View underline) {
    super(_bindingComponent, root, localFieldCount);
    this.containerEdit = containerEdit;
    this.containerField = containerField;
    this.editField = editField;
    this.ivEye = ivEye;
    this.ivTag = ivTag;
    this.textError = textError;
    this.underline = underline;
  }

  public static EditFieldBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EditFieldBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast works only when the binding that the base class builds for layout_edit_field is an
    // EditFieldBinding; a view inflated from any other layout breaks this assumption.
    return (EditFieldBinding)ViewDataBinding.bind(component, view, R.layout.layout_edit_field);
  }

  @NonNull
  public static EditFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EditFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot false, the inflater uses the parent to build layout
    // params but does not add the new view to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EditFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (EditFieldBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_edit_field, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static EditFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so no parent-derived layout params are
    // applied to the returned root.
    return (EditFieldBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_edit_field, null, false, component);
  }
}
