/*
 * Exposes the views of the activity_no_camera_slots_available layout: an error title and message,
 * a close icon, a confirm button, a footer and two guidelines. Instances come from the static
 * inflate and bind overloads, which route through ViewDataBinding using that layout id and cast
 * the result. The overloads that are not deprecated just add DataBindingUtil's default component
 * before forwarding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class NoCameraSlotsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnGotIt;

  @NonNull
  public final View footer;

  /**
   * The Guideline fields give code access to positioning guides in the constraint layout; the
   * guides themselves draw nothing.
   */
  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final Guideline guidelineToolbar;

  @NonNull
  public final ImageView icClose;

  @NonNull
  public final TextView textErrorMessage;

  @NonNull
  public final TextView textErrorTitle;

  /**
   * Stores each view as passed; a subclass must supply them in parameter order, which is
   * alphabetical by field name.
   */
  public NoCameraSlotsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnGotIt, View footer, Guideline guidelineCenter, Guideline guidelineToolbar,
      ImageView icClose, TextView textErrorMessage, TextView textErrorTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGotIt = btnGotIt;
    this.footer = footer;
    this.guidelineCenter = guidelineCenter;
    this.guidelineToolbar = guidelineToolbar;
    this.icClose = icClose;
    this.textErrorMessage = textErrorMessage;
    this.textErrorTitle = textErrorTitle;
  }

  @NonNull
  public static NoCameraSlotsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent, attachToRoot false and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NoCameraSlotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static NoCameraSlotsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NoCameraSlotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object dataBindingComponent) {
    // When attachToRoot is true the view is added under root; otherwise root only supplies layout
    // parameters.
    return (NoCameraSlotsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_no_camera_slots_available, root, attachToRoot, dataBindingComponent);
  }

  @NonNull
  @Deprecated
  public static NoCameraSlotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object dataBindingComponent) {
    // Without a parent, the root element's layout attributes are not turned into layout parameters
    // until the view is added somewhere.
    return (NoCameraSlotsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_no_camera_slots_available, null, false, dataBindingComponent);
  }

  @Deprecated
  public static NoCameraSlotsBinding bind(@NonNull View view,
      @Nullable Object dataBindingComponent) {
    // The cast relies on the mapper returning this type for the activity_no_camera_slots_available
    // layout id.
    return (NoCameraSlotsBinding) ViewDataBinding.bind(dataBindingComponent, view, R.layout.activity_no_camera_slots_available);
  }
}
