/*
 * Gives typed access to the views of the activity_firmware_settings layout: the toolbar with its
 * back arrow and title, rows for the current and new firmware, the install row with its icons, and
 * the status, progress and power warning texts. Static factories either inflate that layout or
 * bind an existing view. Each path ends in one ViewDataBinding call with the same layout id, and
 * the default binding component is filled in when none is passed. A subclass finds the views and
 * passes them to the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.settings.SettingsButton;

public abstract class FirmwareSettingsBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout containerNewFirmware;

  @NonNull
  public final ImageView icArrow;

  @NonNull
  public final ImageView icBackArrow;

  @NonNull
  public final ImageView icInstall;

  @NonNull
  public final SettingsButton rowCurrentFirmware;

  @NonNull
  public final ConstraintLayout rowFirmwareStatus;

  @NonNull
  public final ConstraintLayout rowInstallFirmware;

  @NonNull
  public final SettingsButton rowNewFirmware;

  @NonNull
  public final TextView textCurrentFirmwareTitle;

  @NonNull
  public final TextView textInstall;

  @NonNull
  public final TextView textNewFirmwareTitle;

  @NonNull
  public final TextView textPowerWarning;

  @NonNull
  public final TextView textProgress;

  @NonNull
  public final TextView textStatus;

  @NonNull
  public final TextView textToolbarTitle;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Stores each view passed by the subclass in a final field; the argument order must match the
   * subclass call, since several parameters share a type and a swap would still compile but point
   * fields at the wrong views.
   */
  public FirmwareSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerNewFirmware, ImageView icArrow, ImageView icBackArrow, ImageView icInstall,
      SettingsButton rowCurrentFirmware, ConstraintLayout rowFirmwareStatus,
      ConstraintLayout rowInstallFirmware, SettingsButton rowNewFirmware,
      TextView textCurrentFirmwareTitle, TextView textInstall, TextView textNewFirmwareTitle,
      TextView textPowerWarning, TextView textProgress, TextView textStatus,
      TextView textToolbarTitle, ConstraintLayout toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerNewFirmware = containerNewFirmware;
    this.icArrow = icArrow;
    this.icBackArrow = icBackArrow;
    this.icInstall = icInstall;
    this.rowCurrentFirmware = rowCurrentFirmware;
    this.rowFirmwareStatus = rowFirmwareStatus;
    this.rowInstallFirmware = rowInstallFirmware;
    this.rowNewFirmware = rowNewFirmware;
    this.textCurrentFirmwareTitle = textCurrentFirmwareTitle;
    this.textInstall = textInstall;
    this.textNewFirmwareTitle = textNewFirmwareTitle;
    this.textPowerWarning = textPowerWarning;
    this.textProgress = textProgress;
    this.textStatus = textStatus;
    this.textToolbarTitle = textToolbarTitle;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FirmwareSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, through the component overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FirmwareSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component; the parent supplies layout parameters, and attachToRoot
    // decides whether the inflated view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FirmwareSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_firmware_settings, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FirmwareSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent or attachment, so callers add the returned root view themselves.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_firmware_settings, null, false, component);
  }

  public static FirmwareSettingsBinding bind(@NonNull View view) {
    // Binds a view that already holds the inflated layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FirmwareSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The library looks up the binding for the layout id, and the cast narrows it to this type.
    return (FirmwareSettingsBinding) ViewDataBinding.bind(component, view, R.layout.activity_firmware_settings);
  }
}
