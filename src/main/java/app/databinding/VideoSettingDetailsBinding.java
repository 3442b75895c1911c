/*
 * Gives typed, non-null access to the views of the activity_video_setting_details layout: a
 * toolbar guideline, back arrow and title, a settings container with a description, a slider
 * container holding a SeekBar and a SettingsButton row, and two dimming views. All factories pass
 * that layout id to ViewDataBinding's bind or inflateInternal, use DataBindingUtil's default
 * component when none is passed, and cast the result to this class. A concrete subclass supplies
 * the located views through the constructor, and each field is set exactly once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.settings.SettingsButton;
import com.norlenex.nubo.feature.common.widgets.AnimatedImageView;

public abstract class VideoSettingDetailsBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout containerSettings;

  @NonNull
  public final LinearLayout containerSlider;

  /**
   * Declared as a plain View, so only View methods are available without a cast, unlike dimLoading
   * below, which is typed as the project's AnimatedImageView.
   */
  @NonNull
  public final View dimBackground;

  @NonNull
  public final AnimatedImageView dimLoading;

  /**
   * A ConstraintLayout Guideline, which other views are constrained against; it draws nothing
   * itself.
   */
  @NonNull
  public final Guideline guidelineToolbar;

  @NonNull
  public final ImageView icBackArrow;

  @NonNull
  public final SettingsButton rowSliderOption;

  /**
   * A framework SeekBar. Its progress range and listeners are set by the layout or by callers, not
   * by this class.
   */
  @NonNull
  public final SeekBar sliderOptions;

  @NonNull
  public final TextView textSettingsDescription;

  @NonNull
  public final TextView textToolbarTitle;

  /**
   * The order of arguments must match the order in which a subclass passes its located views.
   * Swapping two parameters of the same type, such as the two LinearLayouts or the two TextViews,
   * would still compile.
   */
  public VideoSettingDetailsBinding(Object _bindingComponent, View root,
      int localFieldCount, LinearLayout containerSettings, LinearLayout containerSlider,
      View dimBackground, AnimatedImageView dimLoading, Guideline guidelineToolbar,
      ImageView icBackArrow, SettingsButton rowSliderOption, SeekBar sliderOptions,
      TextView textSettingsDescription, TextView textToolbarTitle) {
    super(_bindingComponent, root, localFieldCount);
    this.containerSettings = containerSettings;
    this.containerSlider = containerSlider;
    this.dimBackground = dimBackground;
    this.dimLoading = dimLoading;
    this.guidelineToolbar = guidelineToolbar;
    this.icBackArrow = icBackArrow;
    this.rowSliderOption = rowSliderOption;
    this.sliderOptions = sliderOptions;
    this.textSettingsDescription = textSettingsDescription;
    this.textToolbarTitle = textToolbarTitle;
  }

  public static VideoSettingDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoSettingDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast succeeds only for a view inflated from activity_video_setting_details.
    return (VideoSettingDetailsBinding)ViewDataBinding.bind(component, view, R.layout.activity_video_setting_details);
  }

  @NonNull
  public static VideoSettingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VideoSettingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The caller decides whether to attach; with attachToRoot false, the new root is returned
    // outside the parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VideoSettingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (VideoSettingDetailsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_video_setting_details, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static VideoSettingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached and with no parent, so no parent-derived layout params are applied.
    return (VideoSettingDetailsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_video_setting_details, null, false, component);
  }
}
