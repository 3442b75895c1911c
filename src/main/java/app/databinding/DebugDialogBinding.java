/*
 * Holds typed references to the views of the dialog_debug layout and offers static factories that
 * inflate that layout or attach to an already inflated view, returning this binding type. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with the same layout id, and both bind
 * overloads end in ViewDataBinding.bind. Where the caller gives no binding component the default
 * one is filled in, and where it gives no parent a null parent is used. Subclasses supply the view
 * instances through the constructor, which stores them unchanged.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;

public abstract class DebugDialogBinding extends ViewDataBinding {

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText editIp;

  @NonNull
  public final EditText editPort;

  @NonNull
  public final EditText editWebsite;

  @NonNull
  public final SwitchCompat switchHttps;

  @NonNull
  public final TextView textEnv;

  @NonNull
  public final TextView textHttps;

  @NonNull
  public final TextView textIp;

  @NonNull
  public final TextView textPort;

  @NonNull
  public final TextView textWebsite;

  @NonNull
  public final ToggleButton toggleAcceptance;

  @NonNull
  public final ToggleButton toggleProduction;

  @NonNull
  public final ToggleButton toggleTest;

  /**
   * Receives the views already located by a subclass and keeps them in final fields;
   * _localFieldCount is forwarded to the library as the number of observed fields.
   */
  public DebugDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel, Button btnOk, EditText editIp, EditText editPort, EditText editWebsite,
      SwitchCompat switchHttps, TextView textEnv, TextView textHttps, TextView textIp,
      TextView textPort, TextView textWebsite, ToggleButton toggleAcceptance,
      ToggleButton toggleProduction, ToggleButton toggleTest) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.editIp = editIp;
    this.editPort = editPort;
    this.editWebsite = editWebsite;
    this.switchHttps = switchHttps;
    this.textEnv = textEnv;
    this.textHttps = textHttps;
    this.textIp = textIp;
    this.textPort = textPort;
    this.textWebsite = textWebsite;
    this.toggleAcceptance = toggleAcceptance;
    this.toggleProduction = toggleProduction;
    this.toggleTest = toggleTest;
  }

  @NonNull
  public static DebugDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload, which inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DebugDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component; when attachToRoot is true the
    // inflated layout is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DebugDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_debug, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DebugDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_debug, null, false, component);
  }

  public static DebugDialogBinding bind(@NonNull View view) {
    // Uses the default component; the component overload casts the library's result to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DebugDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (DebugDialogBinding) ViewDataBinding.bind(component, view, R.layout.dialog_debug);
  }
}
