/*
 * Gives typed, non-null access to every view of the fragment_geofencing_settings layout. These are
 * a toolbar with a back arrow and title, a map container with an overlay, an area card with a
 * remove button, a status row, and two groups of five radio buttons for the home and away
 * settings. Two members, containerMapOverlay and rowSetArea, are themselves bindings for included
 * layouts rather than plain views. Their inner views are reached through those bindings. All bind
 * and inflate overloads pass the same layout id to ViewDataBinding, fill in DataBindingUtil's
 * default component when none is given, and cast the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.settings.SettingsButton;

public abstract class GeofencingSettingsBinding extends ViewDataBinding {

  @NonNull
  public final TextView btnRemoveArea;

  @NonNull
  public final CardView containerArea;

  @NonNull
  public final ConstraintLayout containerAwayMode;

  @NonNull
  public final ConstraintLayout containerHomeMode;

  @NonNull
  public final FrameLayout containerMap;

  /**
   * A nested binding rather than a View, so the overlay's views are reached as
   * containerMapOverlay.<field>. Its own pending bindings and lifecycle are handled through that
   * object.
   */
  @NonNull
  public final OverlayBinding containerMapOverlay;

  @NonNull
  public final ImageView icBackArrow;

  /**
   * Ten RadioButton fields follow: armed, disarmed, nothing, scheduled and silent, once with the
   * Away prefix and once with the Home prefix. The two sets are separate fields, and this class
   * adds no logic that links a button to its counterpart in the other set.
   */
  @NonNull
  public final RadioButton radioAwayArmed;

  @NonNull
  public final RadioButton radioAwayDisarmed;

  @NonNull
  public final RadioButton radioAwayNothing;

  @NonNull
  public final RadioButton radioAwayScheduled;

  @NonNull
  public final RadioButton radioAwaySilent;

  @NonNull
  public final RadioButton radioHomeArmed;

  @NonNull
  public final RadioButton radioHomeDisarmed;

  @NonNull
  public final RadioButton radioHomeNothing;

  @NonNull
  public final RadioButton radioHomeScheduled;

  @NonNull
  public final RadioButton radioHomeSilent;

  /**
   * A project SettingsButton widget rather than a framework view, so the available calls depend on
   * that widget class.
   */
  @NonNull
  public final SettingsButton rowGeofencingStatus;

  /**
   * Another nested binding for an included row layout; reach its views through this object rather
   * than through the root view.
   */
  @NonNull
  public final SetAreaRowBinding rowSetArea;

  @NonNull
  public final TextView textAreaTitle;

  @NonNull
  public final TextView textAwayModeTitle;

  @NonNull
  public final TextView textHomeModeTitle;

  @NonNull
  public final TextView textStatusTitle;

  @NonNull
  public final TextView textToolbarTitle;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Arguments arrive in a fixed positional order that a concrete subclass must follow exactly.
   * Swapping two parameters of the same type, such as two RadioButtons, would compile but point
   * the field at the wrong view.
   */
  public GeofencingSettingsBinding(Object _bindingComponent, View root,
      int localFieldCount, TextView btnRemoveArea, CardView containerArea,
      ConstraintLayout containerAwayMode, ConstraintLayout containerHomeMode,
      FrameLayout containerMap, OverlayBinding containerMapOverlay, ImageView icBackArrow,
      RadioButton radioAwayArmed, RadioButton radioAwayDisarmed, RadioButton radioAwayNothing,
      RadioButton radioAwayScheduled, RadioButton radioAwaySilent, RadioButton radioHomeArmed,
      RadioButton radioHomeDisarmed, RadioButton radioHomeNothing, RadioButton radioHomeScheduled,
      RadioButton radioHomeSilent, SettingsButton rowGeofencingStatus, SetAreaRowBinding rowSetArea,
      TextView textAreaTitle, TextView textAwayModeTitle, TextView textHomeModeTitle,
      TextView textStatusTitle, TextView textToolbarTitle, ConstraintLayout toolbar) {
    super(_bindingComponent, root, localFieldCount);
    this.btnRemoveArea = btnRemoveArea;
    this.containerArea = containerArea;
    this.containerAwayMode = containerAwayMode;
    this.containerHomeMode = containerHomeMode;
    this.containerMap = containerMap;
    this.containerMapOverlay = containerMapOverlay;
    this.icBackArrow = icBackArrow;
    this.radioAwayArmed = radioAwayArmed;
    this.radioAwayDisarmed = radioAwayDisarmed;
    this.radioAwayNothing = radioAwayNothing;
    this.radioAwayScheduled = radioAwayScheduled;
    this.radioAwaySilent = radioAwaySilent;
    this.radioHomeArmed = radioHomeArmed;
    this.radioHomeDisarmed = radioHomeDisarmed;
    this.radioHomeNothing = radioHomeNothing;
    this.radioHomeScheduled = radioHomeScheduled;
    this.radioHomeSilent = radioHomeSilent;
    this.rowGeofencingStatus = rowGeofencingStatus;
    this.rowSetArea = rowSetArea;
    this.textAreaTitle = textAreaTitle;
    this.textAwayModeTitle = textAwayModeTitle;
    this.textHomeModeTitle = textHomeModeTitle;
    this.textStatusTitle = textStatusTitle;
    this.textToolbarTitle = textToolbarTitle;
    this.toolbar = toolbar;
  }

  /**
   * Convenience overload that uses the default component set through DataBindingUtil, which may be
   * null when none has been configured.
   */
  public static GeofencingSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GeofencingSettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast fails unless the view's layout is fragment_geofencing_settings and the base class
    // builds a binding of this type for it.
    return (GeofencingSettingsBinding)ViewDataBinding.bind(component, view, R.layout.fragment_geofencing_settings);
  }

  @NonNull
  public static GeofencingSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GeofencingSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Attaching is left to the caller. With attachToRoot false, the returned root is not yet
    // inside the parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GeofencingSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (GeofencingSettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_geofencing_settings, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static GeofencingSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the layout is inflated detached and gets no parent layout
    // params.
    return (GeofencingSettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_geofencing_settings, null, false, component);
  }
}
