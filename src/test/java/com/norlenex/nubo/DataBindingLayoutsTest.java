/*
 * Runs one parameterized Robolectric case per row of layout resource name and expected binding
 * simple class name. Each case resolves the name to its R.layout id by reflection and inflates it
 * through DataBindingUtil with no parent. It then checks the binding's fully qualified class, runs
 * the pending bindings once, and walks the binding's class chain to check that every instance
 * field holding a View or a nested binding is non-null. A layout name with no R.layout field makes
 * getField throw NoSuchFieldException, so that case ends in an error rather than a failed
 * assertion.
 */
package com.norlenex.nubo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.test.core.app.ApplicationProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

/**
 * Inflates each data-bound layout through DataBindingUtil, which finds the app's mapper through
 * androidx.databinding.DataBinderMapperImpl, and checks that the binding is the class the mapper
 * names for the layout, that every view and included binding it holds is set, and that its
 * bindings execute.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DataBindingLayoutsTest {

  /**
   * The {0} pattern labels each case with its layout name, so a report shows which layout failed;
   * each row's two strings go, in order, to the constructor.
   */
  @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
  public static Collection<Object[]> layouts() {
    // Each inner array must hold exactly two strings, in the constructor's order (layoutName,
    // bindingClass); the binding names are simple names, and the package is added in the test.
    return Arrays.asList(new Object[][] {
        {"activity_account_settings", "SettingsBindingImpl"},
        {"activity_advanced_camera_info", "ActivityAdvancedCameraInfoBindingImpl"},
        {"activity_advanced_video_settings", "ActivityAdvancedVideoSettingsBindingImpl"},
        {"activity_camera_settings", "CameraSettingsBinding"},
        {"activity_daily_summary", "VideoPlayerBinding"},
        {"activity_doorbell_ringing", "ActivityDoorbellRingingBindingImpl"},
        {"activity_firmware_settings", "FirmwareSettingsBindingImpl"},
        {"activity_microphone", "MicrophoneActivityBinding"},
        {"activity_no_camera_slots_available", "ErrorDialogBinding"},
        {"activity_remove_camera_password", "LoginBinding"},
        {"activity_switch_arm_mode", "ZaltaRioSelectionBinding"},
        {"activity_terms_and_conditions", "TermsBinding"},
        {"activity_timeline", "TimelineActivityBindingImpl"},
        {"activity_timeline_no_motion", "VideoPlayerBindingImpl"},
        {"activity_video_setting_details", "SettingsSliderBindingImpl"},
        {"activity_walkthrough", "ViewPagerIndicatorBindingImpl"},
        {"activity_wifi_list", "ActivityWifiNetworksBinding"},
        {"activity_wizard", "WizardFragmentBinding"},
        {"activity_zone_settings_new_camera", "ChooseZoneSourceBinding"},
        {"activity_zones_dashboard", "MainActivityBindingImpl"},
        {"dialog_debug", "EnvironmentSettingsBinding"},
        {"dialog_event_more_menu", "EventMoreMenuBindingImpl"},
        {"dialog_live_view", "DialogLiveViewBindingImpl"},
        {"dialog_timeline_event_menu", "TimelineEventMenuBindingImpl"},
        {"fragment_activity_feed_filter", "EventFilterBinding"},
        {"fragment_current_password", "PasswordEntryBindingImpl"},
        {"fragment_dashboard", "OfflineListBindingImpl"},
        {"fragment_geofencing_settings", "FragmentAreaSettingsBindingImpl"},
        {"fragment_new_email", "LogoutBindingImpl"},
        {"fragment_new_password", "FragmentChangePasswordBinding"},
        {"fragment_set_area", "GeofenceMapBinding"},
        {"fragment_settings", "FragmentZoneNameBinding"},
        {"fragment_user_details", "ProfileFormBindingImpl"},
        {"fragment_walkthrough_page", "MessageDialogBinding"},
        {"fragment_wizard_select_cameras", "CameraSelectBinding"},
        {"item_dashboard_camera_thumbnail", "CameraCardBinding"},
        {"item_offline_cameras_thumbnail", "CompactTextCardBinding"},
        {"item_wifi_network", "WifiNetworkItemBinding"},
        {"layout_bottom_corners", "RelativeRootBindingImpl"},
        {"layout_choose_subscription_button", "SingleLinearLayoutBindingImpl"},
        {"layout_edit_field", "PasswordFieldBindingImpl"},
        {"layout_edit_password", "EditPasswordBindingImpl"},
        {"layout_offline_indicator", "NoInternetBinding"},
        {"layout_overlay", "LoadingOverlayBinding"},
        {"layout_player_pan_tilt", "PtzControlsBinding"},
        {"layout_player_zoom", "CenterViewBindingImpl"},
        {"layout_purple_corners", "RelativeLayoutBinding"},
        {"layout_retry_indicator", "ConnectionRetryBinding"},
        {"layout_search_widget", "SearchSuggestionsBinding"},
        {"row_activity_feed", "ActivityFeedRowBinding2"},
        {"row_dashboard_camera", "CameraViewBinding"},
        {"row_set_area", "MessageItemBindingImpl"},
        {"row_settings_arm_mode", "ZaltaRioBindingImpl"},
        {"row_settings_camera_enabled", "RowSettingsCameraEnabledBindingImpl"},
        {"row_settings_cameras", "RowSettingsCamerasBindingImpl"},
        {"section_recording_settings", "RecordingSettingsBinding"},
    });
  }

  /**
   * Name of the static R.layout field, for example activity_timeline.
   */
  private final String layoutName;
  /**
   * Simple class name expected from the mapper; it is prefixed with app.databinding before the
   * comparison.
   */
  private final String bindingClass;

  public DataBindingLayoutsTest(String layoutName, String bindingClass) {
    this.layoutName = layoutName;
    this.bindingClass = bindingClass;
  }

  @Test
  public void inflatesToTheMappedBindingWithEveryViewSet() throws Exception {
    // The wrapper applies AppTheme, so theme attributes used by the layouts resolve during
    // inflation.
    Context context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme);
    // getInt(null) works because R.layout fields are static; the row activity_timeline yields the
    // value of R.layout.activity_timeline.
    int layoutId = R.layout.class.getField(layoutName).getInt(null);

    // With no parent and attachToParent false, the root view is not added to any view group.
    ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, null, false);

    // DataBindingUtil gives null when no mapper knows the layout id; this turns that into a
    // failure named after the layout.
    assertNotNull(layoutName, binding);
    // The runtime class is compared exactly, so for activity_timeline the binding must be
    // app.databinding.TimelineActivityBindingImpl itself and not one of its superclasses.
    assertEquals("app.databinding." + bindingClass, binding.getClass().getName());
    // Runs the binding expressions once, with the variables at their defaults.
    binding.executePendingBindings();
    // Walks from the concrete class up to ViewDataBinding without including it, so fields declared
    // in intermediate superclasses are checked while ViewDataBinding's own fields are skipped.
    for (Class<?> type = binding.getClass(); type != ViewDataBinding.class; type = type.getSuperclass()) {
      for (Field field : type.getDeclaredFields()) {
        // Static fields do not belong to this inflated binding, so only instance fields are
        // checked.
        if (Modifier.isStatic(field.getModifiers())) {
          continue;
        }
        // Only View and ViewDataBinding fields are checked; fields of other types, such as bound
        // variables, can stay null at their defaults.
        if (View.class.isAssignableFrom(field.getType())
            || ViewDataBinding.class.isAssignableFrom(field.getType())) {
          // Generated fields may not be public, so access is opened before the read.
          field.setAccessible(true);
          // The message joins the layout, the declaring class and the field name, so a null is
          // traced to the exact field that holds it.
          assertNotNull(layoutName + ": " + type.getSimpleName() + "." + field.getName(), field.get(binding));
        }
      }
    }
  }
}
