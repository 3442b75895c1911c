/*
 * Declares typed fields for the seven views of the activity_microphone layout and the static
 * factories that produce a binding for it. Inflation and binding go through ViewDataBinding with
 * R.layout.activity_microphone, and its mapper picks the concrete class. MicrophoneActivityBinding
 * is one such subclass, which fills these fields from its mapped slots. The overloads that are not
 * deprecated only add DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class MicrophoneLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView activityLoginBackArrow;

  @NonNull
  public final RelativeLayout backButton;

  @NonNull
  public final TextView cameraSettingsLabel;

  @NonNull
  public final TextView loginTopBarTitle;

  @NonNull
  public final LinearLayout microphoneLayout;

  @NonNull
  public final SwitchCompat microphoneSwitch;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Views arrive in alphabetical order of field name, and a subclass must pass its slots in
   * exactly this order; for example, MicrophoneActivityBinding passes slot 4 (the back arrow)
   * first and slot 2 (the toolbar) last.
   */
  public MicrophoneLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView activityLoginBackArrow, RelativeLayout backButton, TextView cameraSettingsLabel,
      TextView loginTopBarTitle, LinearLayout microphoneLayout, SwitchCompat microphoneSwitch,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityLoginBackArrow = activityLoginBackArrow;
    this.backButton = backButton;
    this.cameraSettingsLabel = cameraSettingsLabel;
    this.loginTopBarTitle = loginTopBarTitle;
    this.microphoneLayout = microphoneLayout;
    this.microphoneSwitch = microphoneSwitch;
    this.toolbar = toolbar;
  }

  @NonNull
  public static MicrophoneLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent, attachToRoot false and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MicrophoneLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static MicrophoneLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MicrophoneLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object dataBindingComponent) {
    // With attachToRoot true the inflated view is added to root; with false, root is used only for
    // layout parameters.
    return (MicrophoneLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_microphone, root, attachToRoot, dataBindingComponent);
  }

  @NonNull
  @Deprecated
  public static MicrophoneLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object dataBindingComponent) {
    // Inflates detached, so the caller must add the returned root view to a hierarchy itself.
    return (MicrophoneLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_microphone, null, false, dataBindingComponent);
  }

  @Deprecated
  public static MicrophoneLayoutBinding bind(@NonNull View view,
      @Nullable Object dataBindingComponent) {
    // For a view already inflated from activity_microphone; the cast expects the mapper to return
    // this type.
    return (MicrophoneLayoutBinding) ViewDataBinding.bind(dataBindingComponent, view, R.layout.activity_microphone);
  }
}
