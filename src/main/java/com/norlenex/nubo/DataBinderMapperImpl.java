/*
 * Resolves Android data binding requests for this app's layouts. A layout resource id from
 * R.layout is first turned into a dense internal number from 1 to 56 through layoutResourceIds.
 * getDataBinder then uses that number to pick one of two block methods, which compare the root
 * view's tag with the expected string and construct the matching binding class. getLayoutId works
 * in the reverse direction, turning a root tag string into its R.layout id through
 * LayoutTagLookup, and convertBrIdToString turns a numeric property id into its name through
 * BrNameLookup. All three tables are filled in static initialisers and this class only reads them
 * afterwards, so the constants, both lookups and the switch cases must stay in step whenever a
 * layout is added or removed.
 */
package com.norlenex.nubo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.ActivityAdvancedCameraInfoBindingImpl;
import app.databinding.ActivityAdvancedVideoSettingsBindingImpl;
import app.databinding.ActivityDoorbellRingingBindingImpl;
import app.databinding.ActivityFeedRowBinding2;
import app.databinding.ActivityWifiNetworksBinding;
import app.databinding.CameraCardBinding;
import app.databinding.CameraSelectBinding;
import app.databinding.CameraSettingsBinding;
import app.databinding.CameraViewBinding;
import app.databinding.CenterViewBindingImpl;
import app.databinding.ChooseZoneSourceBinding;
import app.databinding.CompactTextCardBinding;
import app.databinding.ConnectionRetryBinding;
import app.databinding.DialogLiveViewBindingImpl;
import app.databinding.EditPasswordBindingImpl;
import app.databinding.EnvironmentSettingsBinding;
import app.databinding.ErrorDialogBinding;
import app.databinding.EventFilterBinding;
import app.databinding.EventMoreMenuBindingImpl;
import app.databinding.FirmwareSettingsBindingImpl;
import app.databinding.FragmentAreaSettingsBindingImpl;
import app.databinding.FragmentChangePasswordBinding;
import app.databinding.FragmentZoneNameBinding;
import app.databinding.GeofenceMapBinding;
import app.databinding.LoadingOverlayBinding;
import app.databinding.LoginBinding;
import app.databinding.LogoutBindingImpl;
import app.databinding.MainActivityBindingImpl;
import app.databinding.MessageDialogBinding;
import app.databinding.MessageItemBindingImpl;
import app.databinding.MicrophoneActivityBinding;
import app.databinding.NoInternetBinding;
import app.databinding.OfflineListBindingImpl;
import app.databinding.PasswordEntryBindingImpl;
import app.databinding.PasswordFieldBindingImpl;
import app.databinding.ProfileFormBindingImpl;
import app.databinding.PtzControlsBinding;
import app.databinding.RecordingSettingsBinding;
import app.databinding.RelativeLayoutBinding;
import app.databinding.RelativeRootBindingImpl;
import app.databinding.RowSettingsCameraEnabledBindingImpl;
import app.databinding.RowSettingsCamerasBindingImpl;
import app.databinding.SearchSuggestionsBinding;
import app.databinding.SettingsBindingImpl;
import app.databinding.SettingsSliderBindingImpl;
import app.databinding.SingleLinearLayoutBindingImpl;
import app.databinding.TermsBinding;
import app.databinding.TimelineActivityBindingImpl;
import app.databinding.TimelineEventMenuBindingImpl;
import app.databinding.VideoPlayerBinding;
import app.databinding.VideoPlayerBindingImpl;
import app.databinding.ViewPagerIndicatorBindingImpl;
import app.databinding.WifiNetworkItemBinding;
import app.databinding.WizardFragmentBinding;
import app.databinding.ZaltaRioBindingImpl;
import app.databinding.ZaltaRioSelectionBinding;

/**
 * Extends the androidx DataBinderMapper so the data binding library can ask it for bindings. It
 * has no instance fields; every lookup goes through the static tables, so every instance gives the
 * same answers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal ids run from 1 to 56 in the same order as the puts in the static block and as the
   * switch cases. 0 is never assigned because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as a layout this mapper does not handle.
   */
  public static final int LAYOUT_ACTIVITYACCOUNTSETTINGS = 1;

  public static final int LAYOUT_ACTIVITYADVANCEDCAMERAINFO = 2;

  public static final int LAYOUT_ACTIVITYADVANCEDVIDEOSETTINGS = 3;

  public static final int LAYOUT_ACTIVITYCAMERASETTINGS = 4;

  public static final int LAYOUT_ACTIVITYDAILYSUMMARY = 5;

  public static final int LAYOUT_ACTIVITYDOORBELLRINGING = 6;

  public static final int LAYOUT_ACTIVITYFIRMWARESETTINGS = 7;

  public static final int LAYOUT_ACTIVITYMICROPHONE = 8;

  public static final int LAYOUT_ACTIVITYNOCAMERASLOTSAVAILABLE = 9;

  public static final int LAYOUT_ACTIVITYREMOVECAMERAPASSWORD = 10;

  public static final int LAYOUT_ACTIVITYSWITCHARMMODE = 11;

  public static final int LAYOUT_ACTIVITYTERMSANDCONDITIONS = 12;

  public static final int LAYOUT_ACTIVITYTIMELINE = 13;

  public static final int LAYOUT_ACTIVITYTIMELINENOMOTION = 14;

  public static final int LAYOUT_ACTIVITYVIDEOSETTINGDETAILS = 15;

  public static final int LAYOUT_ACTIVITYWALKTHROUGH = 16;

  public static final int LAYOUT_ACTIVITYWIFILIST = 17;

  public static final int LAYOUT_ACTIVITYWIZARD = 18;

  public static final int LAYOUT_ACTIVITYZONESETTINGSNEWCAMERA = 19;

  public static final int LAYOUT_ACTIVITYZONESDASHBOARD = 20;

  public static final int LAYOUT_DIALOGDEBUG = 21;

  public static final int LAYOUT_DIALOGEVENTMOREMENU = 22;

  public static final int LAYOUT_DIALOGLIVEVIEW = 23;

  public static final int LAYOUT_DIALOGTIMELINEEVENTMENU = 24;

  public static final int LAYOUT_FRAGMENTACTIVITYFEEDFILTER = 25;

  public static final int LAYOUT_FRAGMENTCURRENTPASSWORD = 26;

  public static final int LAYOUT_FRAGMENTDASHBOARD = 27;

  public static final int LAYOUT_FRAGMENTGEOFENCINGSETTINGS = 28;

  public static final int LAYOUT_FRAGMENTNEWEMAIL = 29;

  public static final int LAYOUT_FRAGMENTNEWPASSWORD = 30;

  public static final int LAYOUT_FRAGMENTSETAREA = 31;

  public static final int LAYOUT_FRAGMENTSETTINGS = 32;

  public static final int LAYOUT_FRAGMENTUSERDETAILS = 33;

  public static final int LAYOUT_FRAGMENTWALKTHROUGHPAGE = 34;

  public static final int LAYOUT_FRAGMENTWIZARDSELECTCAMERAS = 35;

  public static final int LAYOUT_ITEMDASHBOARDCAMERATHUMBNAIL = 36;

  public static final int LAYOUT_ITEMOFFLINECAMERASTHUMBNAIL = 37;

  public static final int LAYOUT_ITEMWIFINETWORK = 38;

  public static final int LAYOUT_LAYOUTBOTTOMCORNERS = 39;

  public static final int LAYOUT_LAYOUTCHOOSESUBSCRIPTIONBUTTON = 40;

  public static final int LAYOUT_LAYOUTEDITFIELD = 41;

  public static final int LAYOUT_LAYOUTEDITPASSWORD = 42;

  public static final int LAYOUT_LAYOUTOFFLINEINDICATOR = 43;

  public static final int LAYOUT_LAYOUTOVERLAY = 44;

  public static final int LAYOUT_LAYOUTPLAYERPANTILT = 45;

  public static final int LAYOUT_LAYOUTPLAYERZOOM = 46;

  public static final int LAYOUT_LAYOUTPURPLECORNERS = 47;

  public static final int LAYOUT_LAYOUTRETRYINDICATOR = 48;

  public static final int LAYOUT_LAYOUTSEARCHWIDGET = 49;

  /**
   * Id 50 is the last one the block formula sends to block 0: (50 - 1) / 50 = 0, so its case must
   * stay in getFirstBlockDataBinder.
   */
  public static final int LAYOUT_ROWACTIVITYFEED = 50;

  /**
   * Id 51 starts block 1: (51 - 1) / 50 = 1. This id and every later one up to 100 must have its
   * case in getSecondBlockDataBinder, not in the first block method.
   */
  public static final int LAYOUT_ROWDASHBOARDCAMERA = 51;

  public static final int LAYOUT_ROWSETAREA = 52;

  public static final int LAYOUT_ROWSETTINGSARMMODE = 53;

  public static final int LAYOUT_ROWSETTINGSCAMERAENABLED = 54;

  public static final int LAYOUT_ROWSETTINGSCAMERAS = 55;

  /**
   * Highest id in use. A new id 57 would still fall in block 1, since (57 - 1) / 50 = 1, while an
   * id of 101 would give block 2, which getDataBinder has no case for and would answer with null.
   */
  public static final int LAYOUT_SECTIONRECORDINGSETTINGS = 56;

  /**
   * Keyed by R.layout resource id, with the internal id as the value. The initial capacity of 56
   * matches the 56 puts below. Resource ids are large and not contiguous, and SparseIntArray keys
   * them directly without needing an array as long as the biggest id.
   */
  public static final SparseIntArray layoutResourceIds = new SparseIntArray(56);

  static {
    // Each put links one layout resource to its internal id. Putting a resource id a second time
    // would overwrite the earlier internal id rather than add a second entry.
    layoutResourceIds.put(R.layout.activity_account_settings, LAYOUT_ACTIVITYACCOUNTSETTINGS);
    layoutResourceIds.put(R.layout.activity_advanced_camera_info, LAYOUT_ACTIVITYADVANCEDCAMERAINFO);
    layoutResourceIds.put(R.layout.activity_advanced_video_settings, LAYOUT_ACTIVITYADVANCEDVIDEOSETTINGS);
    layoutResourceIds.put(R.layout.activity_camera_settings, LAYOUT_ACTIVITYCAMERASETTINGS);
    layoutResourceIds.put(R.layout.activity_daily_summary, LAYOUT_ACTIVITYDAILYSUMMARY);
    layoutResourceIds.put(R.layout.activity_doorbell_ringing, LAYOUT_ACTIVITYDOORBELLRINGING);
    layoutResourceIds.put(R.layout.activity_firmware_settings, LAYOUT_ACTIVITYFIRMWARESETTINGS);
    layoutResourceIds.put(R.layout.activity_microphone, LAYOUT_ACTIVITYMICROPHONE);
    layoutResourceIds.put(R.layout.activity_no_camera_slots_available, LAYOUT_ACTIVITYNOCAMERASLOTSAVAILABLE);
    layoutResourceIds.put(R.layout.activity_remove_camera_password, LAYOUT_ACTIVITYREMOVECAMERAPASSWORD);
    layoutResourceIds.put(R.layout.activity_switch_arm_mode, LAYOUT_ACTIVITYSWITCHARMMODE);
    layoutResourceIds.put(R.layout.activity_terms_and_conditions, LAYOUT_ACTIVITYTERMSANDCONDITIONS);
    layoutResourceIds.put(R.layout.activity_timeline, LAYOUT_ACTIVITYTIMELINE);
    layoutResourceIds.put(R.layout.activity_timeline_no_motion, LAYOUT_ACTIVITYTIMELINENOMOTION);
    layoutResourceIds.put(R.layout.activity_video_setting_details, LAYOUT_ACTIVITYVIDEOSETTINGDETAILS);
    layoutResourceIds.put(R.layout.activity_walkthrough, LAYOUT_ACTIVITYWALKTHROUGH);
    layoutResourceIds.put(R.layout.activity_wifi_list, LAYOUT_ACTIVITYWIFILIST);
    layoutResourceIds.put(R.layout.activity_wizard, LAYOUT_ACTIVITYWIZARD);
    layoutResourceIds.put(R.layout.activity_zone_settings_new_camera, LAYOUT_ACTIVITYZONESETTINGSNEWCAMERA);
    layoutResourceIds.put(R.layout.activity_zones_dashboard, LAYOUT_ACTIVITYZONESDASHBOARD);
    layoutResourceIds.put(R.layout.dialog_debug, LAYOUT_DIALOGDEBUG);
    layoutResourceIds.put(R.layout.dialog_event_more_menu, LAYOUT_DIALOGEVENTMOREMENU);
    layoutResourceIds.put(R.layout.dialog_live_view, LAYOUT_DIALOGLIVEVIEW);
    layoutResourceIds.put(R.layout.dialog_timeline_event_menu, LAYOUT_DIALOGTIMELINEEVENTMENU);
    layoutResourceIds.put(R.layout.fragment_activity_feed_filter, LAYOUT_FRAGMENTACTIVITYFEEDFILTER);
    layoutResourceIds.put(R.layout.fragment_current_password, LAYOUT_FRAGMENTCURRENTPASSWORD);
    layoutResourceIds.put(R.layout.fragment_dashboard, LAYOUT_FRAGMENTDASHBOARD);
    layoutResourceIds.put(R.layout.fragment_geofencing_settings, LAYOUT_FRAGMENTGEOFENCINGSETTINGS);
    layoutResourceIds.put(R.layout.fragment_new_email, LAYOUT_FRAGMENTNEWEMAIL);
    layoutResourceIds.put(R.layout.fragment_new_password, LAYOUT_FRAGMENTNEWPASSWORD);
    layoutResourceIds.put(R.layout.fragment_set_area, LAYOUT_FRAGMENTSETAREA);
    layoutResourceIds.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    layoutResourceIds.put(R.layout.fragment_user_details, LAYOUT_FRAGMENTUSERDETAILS);
    layoutResourceIds.put(R.layout.fragment_walkthrough_page, LAYOUT_FRAGMENTWALKTHROUGHPAGE);
    layoutResourceIds.put(R.layout.fragment_wizard_select_cameras, LAYOUT_FRAGMENTWIZARDSELECTCAMERAS);
    layoutResourceIds.put(R.layout.item_dashboard_camera_thumbnail, LAYOUT_ITEMDASHBOARDCAMERATHUMBNAIL);
    layoutResourceIds.put(R.layout.item_offline_cameras_thumbnail, LAYOUT_ITEMOFFLINECAMERASTHUMBNAIL);
    layoutResourceIds.put(R.layout.item_wifi_network, LAYOUT_ITEMWIFINETWORK);
    layoutResourceIds.put(R.layout.layout_bottom_corners, LAYOUT_LAYOUTBOTTOMCORNERS);
    layoutResourceIds.put(R.layout.layout_choose_subscription_button, LAYOUT_LAYOUTCHOOSESUBSCRIPTIONBUTTON);
    layoutResourceIds.put(R.layout.layout_edit_field, LAYOUT_LAYOUTEDITFIELD);
    layoutResourceIds.put(R.layout.layout_edit_password, LAYOUT_LAYOUTEDITPASSWORD);
    layoutResourceIds.put(R.layout.layout_offline_indicator, LAYOUT_LAYOUTOFFLINEINDICATOR);
    layoutResourceIds.put(R.layout.layout_overlay, LAYOUT_LAYOUTOVERLAY);
    layoutResourceIds.put(R.layout.layout_player_pan_tilt, LAYOUT_LAYOUTPLAYERPANTILT);
    layoutResourceIds.put(R.layout.layout_player_zoom, LAYOUT_LAYOUTPLAYERZOOM);
    layoutResourceIds.put(R.layout.layout_purple_corners, LAYOUT_LAYOUTPURPLECORNERS);
    layoutResourceIds.put(R.layout.layout_retry_indicator, LAYOUT_LAYOUTRETRYINDICATOR);
    layoutResourceIds.put(R.layout.layout_search_widget, LAYOUT_LAYOUTSEARCHWIDGET);
    layoutResourceIds.put(R.layout.row_activity_feed, LAYOUT_ROWACTIVITYFEED);
    layoutResourceIds.put(R.layout.row_dashboard_camera, LAYOUT_ROWDASHBOARDCAMERA);
    layoutResourceIds.put(R.layout.row_set_area, LAYOUT_ROWSETAREA);
    layoutResourceIds.put(R.layout.row_settings_arm_mode, LAYOUT_ROWSETTINGSARMMODE);
    layoutResourceIds.put(R.layout.row_settings_camera_enabled, LAYOUT_ROWSETTINGSCAMERAENABLED);
    layoutResourceIds.put(R.layout.row_settings_cameras, LAYOUT_ROWSETTINGSCAMERAS);
    // Last entry. A layout listed in LayoutTagLookup but missing here would give getLayoutId a
    // real resource id that getDataBinder then ignores, returning null for it.
    layoutResourceIds.put(R.layout.section_recording_settings, LAYOUT_SECTIONRECORDINGSETTINGS);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single dependency added. A new list and a new mapper instance
    // are created on every call, so nothing returned here is shared with this class's state.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper from the androidx data binding library is the only dependency
    // returned.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Looks the id up in BrNameLookup.brNames. SparseArray.get returns null for an id with no
    // entry, so any value outside 0 to 6, negatives included, yields null rather than an
    // exception. For example, 4 gives "microphoneSupported" and 7 gives null.
    return BrNameLookup.brNames.get(localId);
  }

  /**
   * Builds a binding for a root view and a layout resource id in three steps: it maps the resource
   * id to an internal id, reads the view's tag, and dispatches on the block of 50 that the
   * internal id falls in. It returns null for layouts it does not know, and it throws for a known
   * layout whose view has no tag or the wrong tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Turns the R.layout id into the internal id. A resource id that was never put in
    // layoutResourceIds comes back as 0, which the check below treats as unknown, so the method
    // skips to return null instead of throwing.
    int localizedLayoutId = layoutResourceIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so an unknown layout never fails because of a
      // missing tag. The tag is passed unchanged to the block methods, which compare it with the
      // exact string expected for the layout.
      final Object tag = view.getTag();
      // A root view without a tag cannot match any expected tag string. A known layout with an
      // untagged view therefore fails here with a RuntimeException before any block method runs.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // internal layout ids are handled in blocks of 50
      int blockIndex = (localizedLayoutId - 1) / 50;
      // Only blocks 0 and 1 have cases. With ids ending at 56, no other block index occurs; an id
      // that produced another index would match neither case and reach return null.
      switch(blockIndex) {
        case 0: {
          return getFirstBlockDataBinder(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return getSecondBlockDataBinder(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Null means this mapper has no binding for the layout id: either the resource id is absent
    // from layoutResourceIds, or its block index has no case.
    return null;
  }

  /**
   * Handles internal ids 1 to 50, one case each. Each case either returns a new binding built from
   * the given component and view, or throws; the tag itself is never changed. The method is
   * public, so a direct caller can pass an id outside this range, which matches no case and yields
   * null.
   */
  public final ViewDataBinding getFirstBlockDataBinder(DataBindingComponent component, View view, int internalId,
      Object tag) {
    // Cases are keyed by internal id, not by resource id. Every case follows one pattern: compare
    // the tag with a single literal, build the binding if it matches, and throw
    // IllegalArgumentException otherwise.
    switch(internalId) {
      case  LAYOUT_ACTIVITYACCOUNTSETTINGS: {
        // equals is called on the literal, not on the tag, so a tag of any type is accepted. A tag
        // that is not a String, such as an Integer, just compares unequal and leads to the
        // exception below rather than a ClassCastException.
        if ("layout/activity_account_settings_0".equals(tag)) {
          // The class built is fixed by this case alone. To learn which binding a layout gets,
          // read its case rather than relying on the class or layout names.
          return new SettingsBindingImpl(component, view);
        }
        // The message names the layout and appends the received tag by string concatenation, so
        // the wrong value is shown next to the layout that expected a different one.
        throw new IllegalArgumentException("The tag for activity_account_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYADVANCEDCAMERAINFO: {
        if ("layout/activity_advanced_camera_info_0".equals(tag)) {
          return new ActivityAdvancedCameraInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_advanced_camera_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYADVANCEDVIDEOSETTINGS: {
        if ("layout/activity_advanced_video_settings_0".equals(tag)) {
          return new ActivityAdvancedVideoSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_advanced_video_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCAMERASETTINGS: {
        if ("layout/activity_camera_settings_0".equals(tag)) {
          return new CameraSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_camera_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDAILYSUMMARY: {
        if ("layout/activity_daily_summary_0".equals(tag)) {
          // activity_daily_summary builds VideoPlayerBinding, while activity_timeline_no_motion
          // builds VideoPlayerBindingImpl further down. They are two distinct imported classes, so
          // changing either case means checking which of the two it names.
          return new VideoPlayerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_daily_summary is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDOORBELLRINGING: {
        if ("layout/activity_doorbell_ringing_0".equals(tag)) {
          return new ActivityDoorbellRingingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_doorbell_ringing is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFIRMWARESETTINGS: {
        if ("layout/activity_firmware_settings_0".equals(tag)) {
          return new FirmwareSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_firmware_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMICROPHONE: {
        if ("layout/activity_microphone_0".equals(tag)) {
          return new MicrophoneActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_microphone is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNOCAMERASLOTSAVAILABLE: {
        if ("layout/activity_no_camera_slots_available_0".equals(tag)) {
          return new ErrorDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_no_camera_slots_available is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREMOVECAMERAPASSWORD: {
        if ("layout/activity_remove_camera_password_0".equals(tag)) {
          return new LoginBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_remove_camera_password is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSWITCHARMMODE: {
        if ("layout/activity_switch_arm_mode_0".equals(tag)) {
          return new ZaltaRioSelectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_switch_arm_mode is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTERMSANDCONDITIONS: {
        if ("layout/activity_terms_and_conditions_0".equals(tag)) {
          return new TermsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_terms_and_conditions is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTIMELINE: {
        if ("layout/activity_timeline_0".equals(tag)) {
          return new TimelineActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_timeline is invalid. Received: " + tag);
      }
      // Builds VideoPlayerBindingImpl, not the VideoPlayerBinding class used for
      // activity_daily_summary at id 5.
      case  LAYOUT_ACTIVITYTIMELINENOMOTION: {
        if ("layout/activity_timeline_no_motion_0".equals(tag)) {
          return new VideoPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_timeline_no_motion is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVIDEOSETTINGDETAILS: {
        if ("layout/activity_video_setting_details_0".equals(tag)) {
          return new SettingsSliderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_video_setting_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWALKTHROUGH: {
        if ("layout/activity_walkthrough_0".equals(tag)) {
          return new ViewPagerIndicatorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_walkthrough is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWIFILIST: {
        if ("layout/activity_wifi_list_0".equals(tag)) {
          return new ActivityWifiNetworksBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_wifi_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWIZARD: {
        if ("layout/activity_wizard_0".equals(tag)) {
          return new WizardFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_wizard is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYZONESETTINGSNEWCAMERA: {
        if ("layout/activity_zone_settings_new_camera_0".equals(tag)) {
          return new ChooseZoneSourceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_zone_settings_new_camera is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYZONESDASHBOARD: {
        if ("layout/activity_zones_dashboard_0".equals(tag)) {
          return new MainActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_zones_dashboard is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGDEBUG: {
        if ("layout/dialog_debug_0".equals(tag)) {
          return new EnvironmentSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_debug is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGEVENTMOREMENU: {
        if ("layout/dialog_event_more_menu_0".equals(tag)) {
          return new EventMoreMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_event_more_menu is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLIVEVIEW: {
        if ("layout/dialog_live_view_0".equals(tag)) {
          return new DialogLiveViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_live_view is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGTIMELINEEVENTMENU: {
        if ("layout/dialog_timeline_event_menu_0".equals(tag)) {
          return new TimelineEventMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_timeline_event_menu is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTACTIVITYFEEDFILTER: {
        if ("layout/fragment_activity_feed_filter_0".equals(tag)) {
          return new EventFilterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_activity_feed_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCURRENTPASSWORD: {
        if ("layout/fragment_current_password_0".equals(tag)) {
          return new PasswordEntryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_current_password is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDASHBOARD: {
        if ("layout/fragment_dashboard_0".equals(tag)) {
          return new OfflineListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGEOFENCINGSETTINGS: {
        if ("layout/fragment_geofencing_settings_0".equals(tag)) {
          return new FragmentAreaSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_geofencing_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWEMAIL: {
        if ("layout/fragment_new_email_0".equals(tag)) {
          return new LogoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_email is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWPASSWORD: {
        if ("layout/fragment_new_password_0".equals(tag)) {
          return new FragmentChangePasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_password is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSETAREA: {
        if ("layout/fragment_set_area_0".equals(tag)) {
          return new GeofenceMapBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_set_area is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSETTINGS: {
        if ("layout/fragment_settings_0".equals(tag)) {
          return new FragmentZoneNameBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTUSERDETAILS: {
        if ("layout/fragment_user_details_0".equals(tag)) {
          return new ProfileFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_details is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWALKTHROUGHPAGE: {
        if ("layout/fragment_walkthrough_page_0".equals(tag)) {
          return new MessageDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_walkthrough_page is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWIZARDSELECTCAMERAS: {
        if ("layout/fragment_wizard_select_cameras_0".equals(tag)) {
          return new CameraSelectBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_wizard_select_cameras is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDASHBOARDCAMERATHUMBNAIL: {
        if ("layout/item_dashboard_camera_thumbnail_0".equals(tag)) {
          return new CameraCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_dashboard_camera_thumbnail is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMOFFLINECAMERASTHUMBNAIL: {
        if ("layout/item_offline_cameras_thumbnail_0".equals(tag)) {
          return new CompactTextCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_offline_cameras_thumbnail is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMWIFINETWORK: {
        if ("layout/item_wifi_network_0".equals(tag)) {
          return new WifiNetworkItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_wifi_network is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTBOTTOMCORNERS: {
        if ("layout/layout_bottom_corners_0".equals(tag)) {
          return new RelativeRootBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_bottom_corners is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCHOOSESUBSCRIPTIONBUTTON: {
        if ("layout/layout_choose_subscription_button_0".equals(tag)) {
          return new SingleLinearLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_choose_subscription_button is invalid. Received: " + tag);
      }
      // layout_edit_field builds PasswordFieldBindingImpl, and the next case,
      // layout_edit_password, builds EditPasswordBindingImpl. These are two separate classes for
      // two separate tags.
      case  LAYOUT_LAYOUTEDITFIELD: {
        if ("layout/layout_edit_field_0".equals(tag)) {
          return new PasswordFieldBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_edit_field is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTEDITPASSWORD: {
        if ("layout/layout_edit_password_0".equals(tag)) {
          return new EditPasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_edit_password is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTOFFLINEINDICATOR: {
        if ("layout/layout_offline_indicator_0".equals(tag)) {
          return new NoInternetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_offline_indicator is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTOVERLAY: {
        if ("layout/layout_overlay_0".equals(tag)) {
          return new LoadingOverlayBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_overlay is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPLAYERPANTILT: {
        if ("layout/layout_player_pan_tilt_0".equals(tag)) {
          return new PtzControlsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_player_pan_tilt is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPLAYERZOOM: {
        if ("layout/layout_player_zoom_0".equals(tag)) {
          return new CenterViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_player_zoom is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPURPLECORNERS: {
        if ("layout/layout_purple_corners_0".equals(tag)) {
          return new RelativeLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_purple_corners is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRETRYINDICATOR: {
        if ("layout/layout_retry_indicator_0".equals(tag)) {
          return new ConnectionRetryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_retry_indicator is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSEARCHWIDGET: {
        if ("layout/layout_search_widget_0".equals(tag)) {
          return new SearchSuggestionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_search_widget is invalid. Received: " + tag);
      }
      // Id 50 is the last case in this block. A case added here for an id above 50 could never be
      // reached through getDataBinder, because that method routes such ids to the second block
      // method.
      case  LAYOUT_ROWACTIVITYFEED: {
        if ("layout/row_activity_feed_0".equals(tag)) {
          return new ActivityFeedRowBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for row_activity_feed is invalid. Received: " + tag);
      }
    }
    // Reached only for ids with no case here. getDataBinder passes this method only ids 1 to 50,
    // and each of them has a case, so on that path the result is either a binding or an exception.
    return null;
  }

  /**
   * Handles internal ids 51 to 100, of which only 51 to 56 have cases. It follows the same pattern
   * as the first block method: a matching tag builds the binding and a different tag throws.
   */
  public final ViewDataBinding getSecondBlockDataBinder(DataBindingComponent component, View view, int internalId,
      Object tag) {
    switch(internalId) {
      case  LAYOUT_ROWDASHBOARDCAMERA: {
        if ("layout/row_dashboard_camera_0".equals(tag)) {
          return new CameraViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for row_dashboard_camera is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWSETAREA: {
        if ("layout/row_set_area_0".equals(tag)) {
          return new MessageItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_set_area is invalid. Received: " + tag);
      }
      // Builds ZaltaRioBindingImpl for row_settings_arm_mode. activity_switch_arm_mode in block 0
      // builds ZaltaRioSelectionBinding, a separate class.
      case  LAYOUT_ROWSETTINGSARMMODE: {
        if ("layout/row_settings_arm_mode_0".equals(tag)) {
          return new ZaltaRioBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_settings_arm_mode is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWSETTINGSCAMERAENABLED: {
        if ("layout/row_settings_camera_enabled_0".equals(tag)) {
          return new RowSettingsCameraEnabledBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_settings_camera_enabled is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWSETTINGSCAMERAS: {
        if ("layout/row_settings_cameras_0".equals(tag)) {
          return new RowSettingsCamerasBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_settings_cameras is invalid. Received: " + tag);
      }
      case  LAYOUT_SECTIONRECORDINGSETTINGS: {
        if ("layout/section_recording_settings_0".equals(tag)) {
          return new RecordingSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for section_recording_settings is invalid. Received: " + tag);
      }
    }
    // Through getDataBinder, this line is reached for ids 57 to 100. When the method is called
    // directly, ids 1 to 50 and any id outside both blocks reach it as well.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0)
      return null;
    int localizedLayoutId = layoutResourceIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Works in the reverse direction of the tag check in the block methods: given a tag string, it
   * returns the matching R.layout id, or 0 when the tag is null or not listed.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once, the same value an unknown tag gets. Callers therefore test for
    // one value to detect that no layout matched.
    if (tag == null) {
      return 0;
    }
    // An exact string lookup: every character must match a key in layoutTagIds. For example,
    // "layout/fragment_settings_0" gives R.layout.fragment_settings, while
    // "layout/fragment_settings" without the suffix gives null and therefore 0.
    Integer tmpVal = LayoutTagLookup.layoutTagIds.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so the null test comes first and
    // turns a miss into 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps each root tag string to its R.layout id. Keys must match the tag literals in the block
   * methods exactly; a key that differs leaves getLayoutId returning 0 for a tag that
   * getDataBinder would accept.
   */
  public static class LayoutTagLookup {

    /**
     * Holds 56 entries, one for each layout in layoutResourceIds. The values are resource ids, so
     * passing one to getDataBinder leads back to the internal id through layoutResourceIds, and
     * from there to the case that expects the same tag string.
     */
    public static final HashMap<String, Integer> layoutTagIds;

    static {
      // Entries are added in internal id order, so the n-th put here belongs to internal id n. For
      // example, the first put is activity_account_settings with id 1, and the last is
      // section_recording_settings with id 56.
      layoutTagIds = new HashMap<String, Integer>(56);

      layoutTagIds.put("layout/activity_account_settings_0", R.layout.activity_account_settings);
      layoutTagIds.put("layout/activity_advanced_camera_info_0", R.layout.activity_advanced_camera_info);
      layoutTagIds.put("layout/activity_advanced_video_settings_0", R.layout.activity_advanced_video_settings);
      layoutTagIds.put("layout/activity_camera_settings_0", R.layout.activity_camera_settings);
      layoutTagIds.put("layout/activity_daily_summary_0", R.layout.activity_daily_summary);
      layoutTagIds.put("layout/activity_doorbell_ringing_0", R.layout.activity_doorbell_ringing);
      layoutTagIds.put("layout/activity_firmware_settings_0", R.layout.activity_firmware_settings);
      layoutTagIds.put("layout/activity_microphone_0", R.layout.activity_microphone);
      layoutTagIds.put("layout/activity_no_camera_slots_available_0", R.layout.activity_no_camera_slots_available);
      layoutTagIds.put("layout/activity_remove_camera_password_0", R.layout.activity_remove_camera_password);
      layoutTagIds.put("layout/activity_switch_arm_mode_0", R.layout.activity_switch_arm_mode);
      layoutTagIds.put("layout/activity_terms_and_conditions_0", R.layout.activity_terms_and_conditions);
      layoutTagIds.put("layout/activity_timeline_0", R.layout.activity_timeline);
      layoutTagIds.put("layout/activity_timeline_no_motion_0", R.layout.activity_timeline_no_motion);
      layoutTagIds.put("layout/activity_video_setting_details_0", R.layout.activity_video_setting_details);
      layoutTagIds.put("layout/activity_walkthrough_0", R.layout.activity_walkthrough);
      layoutTagIds.put("layout/activity_wifi_list_0", R.layout.activity_wifi_list);
      layoutTagIds.put("layout/activity_wizard_0", R.layout.activity_wizard);
      layoutTagIds.put("layout/activity_zone_settings_new_camera_0", R.layout.activity_zone_settings_new_camera);
      layoutTagIds.put("layout/activity_zones_dashboard_0", R.layout.activity_zones_dashboard);
      layoutTagIds.put("layout/dialog_debug_0", R.layout.dialog_debug);
      layoutTagIds.put("layout/dialog_event_more_menu_0", R.layout.dialog_event_more_menu);
      layoutTagIds.put("layout/dialog_live_view_0", R.layout.dialog_live_view);
      layoutTagIds.put("layout/dialog_timeline_event_menu_0", R.layout.dialog_timeline_event_menu);
      layoutTagIds.put("layout/fragment_activity_feed_filter_0", R.layout.fragment_activity_feed_filter);
      layoutTagIds.put("layout/fragment_current_password_0", R.layout.fragment_current_password);
      layoutTagIds.put("layout/fragment_dashboard_0", R.layout.fragment_dashboard);
      layoutTagIds.put("layout/fragment_geofencing_settings_0", R.layout.fragment_geofencing_settings);
      layoutTagIds.put("layout/fragment_new_email_0", R.layout.fragment_new_email);
      layoutTagIds.put("layout/fragment_new_password_0", R.layout.fragment_new_password);
      layoutTagIds.put("layout/fragment_set_area_0", R.layout.fragment_set_area);
      layoutTagIds.put("layout/fragment_settings_0", R.layout.fragment_settings);
      layoutTagIds.put("layout/fragment_user_details_0", R.layout.fragment_user_details);
      layoutTagIds.put("layout/fragment_walkthrough_page_0", R.layout.fragment_walkthrough_page);
      layoutTagIds.put("layout/fragment_wizard_select_cameras_0", R.layout.fragment_wizard_select_cameras);
      layoutTagIds.put("layout/item_dashboard_camera_thumbnail_0", R.layout.item_dashboard_camera_thumbnail);
      layoutTagIds.put("layout/item_offline_cameras_thumbnail_0", R.layout.item_offline_cameras_thumbnail);
      layoutTagIds.put("layout/item_wifi_network_0", R.layout.item_wifi_network);
      layoutTagIds.put("layout/layout_bottom_corners_0", R.layout.layout_bottom_corners);
      layoutTagIds.put("layout/layout_choose_subscription_button_0", R.layout.layout_choose_subscription_button);
      layoutTagIds.put("layout/layout_edit_field_0", R.layout.layout_edit_field);
      layoutTagIds.put("layout/layout_edit_password_0", R.layout.layout_edit_password);
      layoutTagIds.put("layout/layout_offline_indicator_0", R.layout.layout_offline_indicator);
      layoutTagIds.put("layout/layout_overlay_0", R.layout.layout_overlay);
      layoutTagIds.put("layout/layout_player_pan_tilt_0", R.layout.layout_player_pan_tilt);
      layoutTagIds.put("layout/layout_player_zoom_0", R.layout.layout_player_zoom);
      layoutTagIds.put("layout/layout_purple_corners_0", R.layout.layout_purple_corners);
      layoutTagIds.put("layout/layout_retry_indicator_0", R.layout.layout_retry_indicator);
      layoutTagIds.put("layout/layout_search_widget_0", R.layout.layout_search_widget);
      layoutTagIds.put("layout/row_activity_feed_0", R.layout.row_activity_feed);
      layoutTagIds.put("layout/row_dashboard_camera_0", R.layout.row_dashboard_camera);
      layoutTagIds.put("layout/row_set_area_0", R.layout.row_set_area);
      layoutTagIds.put("layout/row_settings_arm_mode_0", R.layout.row_settings_arm_mode);
      layoutTagIds.put("layout/row_settings_camera_enabled_0", R.layout.row_settings_camera_enabled);
      layoutTagIds.put("layout/row_settings_cameras_0", R.layout.row_settings_cameras);
      // Last entry, matching id 56. A tag that gets a new switch case also needs its own entry
      // here, or getLayoutId returns 0 for a tag that getDataBinder would accept.
      layoutTagIds.put("layout/section_recording_settings_0", R.layout.section_recording_settings);
    }
  }

  /**
   * Maps the numeric ids passed to convertBrIdToString to their property names. Ids run from 0 to 6 with
   * no gaps, and 0 is "_all".
   */
  public static class BrNameLookup {

    /**
     * Indexed by the same ids convertBrIdToString receives. SparseArray keeps its keys sorted and
     * finds them by binary search, so ids do not need to be contiguous, although here they are.
     */
    public static final SparseArray<String> brNames;

    static {
      // The capacity of 7 matches the seven puts below, for ids 0 through 6.
      brNames = new SparseArray<String>(7);
      brNames.put(0, "_all");
      brNames.put(1, "camera");
      brNames.put(2, "isMetered");
      brNames.put(3, "isBrabeVo");
      brNames.put(4, "microphoneSupported");
      brNames.put(5, "timelineEnabled");
      // Highest id, 6. Any property id after it needs a new put here, or convertBrIdToString
      // returns null for it.
      brNames.put(6, "useCompactText");
    }
  }
}
