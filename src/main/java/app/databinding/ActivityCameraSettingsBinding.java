/*
 * Holds typed references to the views of the camera settings layout and three bindable boolean
 * flags, and leaves to a concrete subclass how the flags reach the views. A subclass passes every
 * view into the constructor, which stores each one in a final field. Two of these fields,
 * offlineContainer and purpleCorners, are nested bindings rather than views. The static inflate
 * overloads all end in ViewDataBinding.inflateInternal with activity_camera_settings, and the bind
 * overloads wrap a view that already exists. Getters read the public m-fields directly, while the
 * setters are abstract.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.settings.SettingsButton;
import com.norlenex.nubo.feature.common.customview.ProgressCircle;

/**
 * Abstract, so it is never created directly; inflate and bind return whichever concrete subclass
 * the data binding library maps to this layout.
 */
public abstract class ActivityCameraSettingsBinding extends ViewDataBinding {

    @NonNull
    public final ImageView activityCameraSettingsBackArrow;

    @NonNull
    public final Toolbar activityCameraSettingsToolbar;

    @NonNull
    public final SettingsButton cameraEnableButton;

    @NonNull
    public final RoundedImageView cameraImageView;

    /**
     * cameraNameError, cameraNameUnderline and cameraNameView are three separate views, and
     * nothing in this class links the edit field to its error text or underline.
     */
    @NonNull
    public final TextView cameraNameError;

    @NonNull
    public final View cameraNameUnderline;

    @NonNull
    public final EditText cameraNameView;

    @NonNull
    public final LinearLayout cameraOfflineLayout;

    @NonNull
    public final TextView cameraSettingsTopBarTitle;

    /**
     * Each container field is a LinearLayout except containerUpgradingFirmware, which is a
     * ConstraintLayout, so code that changes a container's layout params must use the matching
     * LayoutParams type.
     */
    @NonNull
    public final LinearLayout containerCameraSettings;

    @NonNull
    public final LinearLayout containerDetectionSettings;

    @NonNull
    public final LinearLayout containerNetworkSettings;

    @NonNull
    public final LinearLayout containerNotificationSettings;

    @NonNull
    public final LinearLayout containerSchedulingSettings;

    @NonNull
    public final LinearLayout containerStorageSettings;

    @NonNull
    public final ConstraintLayout containerUpgradingFirmware;

    @NonNull
    public final LinearLayout containerVideoSettings;

    @NonNull
    public final TextView daysLeft;

    @NonNull
    public final ImageView icUpgradingFirmware;

    @NonNull
    public final TextView leftMb;

    @NonNull
    public final TextView maxMb;

    /**
     * A nested binding, not a view: the indicator's own views are reached through its fields, such
     * as offlineContainer.layoutNoInternetConnectionText, and its top view through getRoot().
     */
    @NonNull
    public final app.databinding.LayoutOfflineIndicatorBinding offlineContainer;

    @NonNull
    public final LinearLayout onlineContainer;

    /**
     * progressCircleDataLeft and progressCircleDaysLeft share the ProgressCircle type, so swapping
     * their constructor arguments still compiles but shows each value in the other circle.
     */
    @NonNull
    public final ProgressCircle progressCircleDataLeft;

    @NonNull
    public final ProgressCircle progressCircleDaysLeft;

    /**
     * A nested binding like offlineContainer; its views are reached through its own fields rather
     * than through fields of this class.
     */
    @NonNull
    public final app.databinding.PurpleCornersBinding purpleCorners;

    @NonNull
    public final LinearLayout reconnectView;

    @NonNull
    public final TextView removeCameraButton;

    /**
     * All row fields share the SettingsButton type, as does cameraEnableButton. As with the
     * progress circles, the compiler cannot catch two rows passed in swapped order.
     */
    @NonNull
    public final SettingsButton rowAdvancedCameraSettings;

    @NonNull
    public final SettingsButton rowAdvancedVideoSettings;

    @NonNull
    public final SettingsButton rowBandwidth;

    @NonNull
    public final SettingsButton rowCameraDetectionType;

    @NonNull
    public final SettingsButton rowCloud;

    @NonNull
    public final SettingsButton rowDeleteInterval;

    @NonNull
    public final SettingsButton rowDetectionAreas;

    @NonNull
    public final SettingsButton rowFirmware;

    @NonNull
    public final SettingsButton rowFps;

    @NonNull
    public final SettingsButton rowGeofencing;

    @NonNull
    public final SettingsButton rowGeofencingNotifications;

    @NonNull
    public final SettingsButton rowMicrophone;

    @NonNull
    public final SettingsButton rowMobile;

    @NonNull
    public final SettingsButton rowMode;

    @NonNull
    public final SettingsButton rowRecording;

    @NonNull
    public final SettingsButton rowResolution;

    @NonNull
    public final SettingsButton rowSmartDetectionType;

    @NonNull
    public final SettingsButton rowWifi;

    @NonNull
    public final SettingsButton rowZone;

    @NonNull
    public final TextView textCameraSettingsLabel;

    @NonNull
    public final TextView textDetectionSettingsLabel;

    @NonNull
    public final TextView textNetworkSettingsLabel;

    @NonNull
    public final TextView textNotificationSettingsLabel;

    @NonNull
    public final TextView textSchedulingSettingsLabel;

    @NonNull
    public final TextView textStorageSettingsLabel;

    @NonNull
    public final TextView textUpgradingFirmwareProgress;

    @NonNull
    public final TextView textUpgradingFirmwareStatus;

    @NonNull
    public final TextView textVideoSettingsLabel;

    /**
     * Bindable flag returned by getIsMetered. The field is public, so a direct write changes what
     * the getter returns but skips the abstract setter, which is the hook this class gives a
     * subclass to react; change it through setIsMetered.
     */
    @Bindable
    public boolean mIsMetered;

    /**
     * Microphone-supported flag. The same access rule applies as for mIsMetered.
     */
    @Bindable
    public boolean mMicrophoneSupported;

    /**
     * BrabeVo flag. The same access rule applies as for mIsMetered.
     */
    @Bindable
    public boolean mIsBrabeVo;

    /**
     * localFieldCount goes to ViewDataBinding, which sizes its slots for observed objects by it.
     * The subclasses in this document pass one per nested binding they watch, for example 2 for
     * the two password rows in FragmentChangePasswordBinding.
     */
    public ActivityCameraSettingsBinding(Object bindingComponent, View root, int localFieldCount,
        ImageView activityCameraSettingsBackArrow, Toolbar activityCameraSettingsToolbar, SettingsButton cameraEnableButton, RoundedImageView cameraImageView, TextView cameraNameError, View cameraNameUnderline, EditText cameraNameView, LinearLayout cameraOfflineLayout, TextView cameraSettingsTopBarTitle, LinearLayout containerCameraSettings, LinearLayout containerDetectionSettings, LinearLayout containerNetworkSettings, LinearLayout containerNotificationSettings, LinearLayout containerSchedulingSettings, LinearLayout containerStorageSettings, ConstraintLayout containerUpgradingFirmware, LinearLayout containerVideoSettings, TextView daysLeft, ImageView icUpgradingFirmware, TextView leftMb, TextView maxMb, LayoutOfflineIndicatorBinding offlineContainer, LinearLayout onlineContainer, ProgressCircle progressCircleDataLeft, ProgressCircle progressCircleDaysLeft, PurpleCornersBinding purpleCorners, LinearLayout reconnectView, TextView removeCameraButton, SettingsButton rowAdvancedCameraSettings, SettingsButton rowAdvancedVideoSettings, SettingsButton rowBandwidth, SettingsButton rowCameraDetectionType, SettingsButton rowCloud, SettingsButton rowDeleteInterval, SettingsButton rowDetectionAreas, SettingsButton rowFirmware, SettingsButton rowFps, SettingsButton rowGeofencing, SettingsButton rowGeofencingNotifications, SettingsButton rowMicrophone, SettingsButton rowMobile, SettingsButton rowMode, SettingsButton rowRecording, SettingsButton rowResolution, SettingsButton rowSmartDetectionType, SettingsButton rowWifi, SettingsButton rowZone, TextView textCameraSettingsLabel, TextView textDetectionSettingsLabel, TextView textNetworkSettingsLabel, TextView textNotificationSettingsLabel, TextView textSchedulingSettingsLabel, TextView textStorageSettingsLabel, TextView textUpgradingFirmwareProgress, TextView textUpgradingFirmwareStatus, TextView textVideoSettingsLabel) {
        super(bindingComponent, root, localFieldCount);
        // Each parameter lands in the field of the same name. A subclass that builds this from an
        // index array must cast each slot to the type declared here, or construction fails with a
        // ClassCastException.
        this.activityCameraSettingsBackArrow = activityCameraSettingsBackArrow;
        this.activityCameraSettingsToolbar = activityCameraSettingsToolbar;
        this.cameraEnableButton = cameraEnableButton;
        this.cameraImageView = cameraImageView;
        this.cameraNameError = cameraNameError;
        this.cameraNameUnderline = cameraNameUnderline;
        this.cameraNameView = cameraNameView;
        this.cameraOfflineLayout = cameraOfflineLayout;
        this.cameraSettingsTopBarTitle = cameraSettingsTopBarTitle;
        this.containerCameraSettings = containerCameraSettings;
        this.containerDetectionSettings = containerDetectionSettings;
        this.containerNetworkSettings = containerNetworkSettings;
        this.containerNotificationSettings = containerNotificationSettings;
        this.containerSchedulingSettings = containerSchedulingSettings;
        this.containerStorageSettings = containerStorageSettings;
        this.containerUpgradingFirmware = containerUpgradingFirmware;
        this.containerVideoSettings = containerVideoSettings;
        this.daysLeft = daysLeft;
        this.icUpgradingFirmware = icUpgradingFirmware;
        this.leftMb = leftMb;
        this.maxMb = maxMb;
        this.offlineContainer = offlineContainer;
        this.onlineContainer = onlineContainer;
        this.progressCircleDataLeft = progressCircleDataLeft;
        this.progressCircleDaysLeft = progressCircleDaysLeft;
        this.purpleCorners = purpleCorners;
        this.reconnectView = reconnectView;
        this.removeCameraButton = removeCameraButton;
        this.rowAdvancedCameraSettings = rowAdvancedCameraSettings;
        this.rowAdvancedVideoSettings = rowAdvancedVideoSettings;
        this.rowBandwidth = rowBandwidth;
        this.rowCameraDetectionType = rowCameraDetectionType;
        this.rowCloud = rowCloud;
        this.rowDeleteInterval = rowDeleteInterval;
        this.rowDetectionAreas = rowDetectionAreas;
        this.rowFirmware = rowFirmware;
        this.rowFps = rowFps;
        this.rowGeofencing = rowGeofencing;
        this.rowGeofencingNotifications = rowGeofencingNotifications;
        this.rowMicrophone = rowMicrophone;
        this.rowMobile = rowMobile;
        this.rowMode = rowMode;
        this.rowRecording = rowRecording;
        this.rowResolution = rowResolution;
        this.rowSmartDetectionType = rowSmartDetectionType;
        this.rowWifi = rowWifi;
        this.rowZone = rowZone;
        this.textCameraSettingsLabel = textCameraSettingsLabel;
        this.textDetectionSettingsLabel = textDetectionSettingsLabel;
        this.textNetworkSettingsLabel = textNetworkSettingsLabel;
        this.textNotificationSettingsLabel = textNotificationSettingsLabel;
        this.textSchedulingSettingsLabel = textSchedulingSettingsLabel;
        this.textStorageSettingsLabel = textStorageSettingsLabel;
        this.textUpgradingFirmwareProgress = textUpgradingFirmwareProgress;
        this.textUpgradingFirmwareStatus = textUpgradingFirmwareStatus;
        this.textVideoSettingsLabel = textVideoSettingsLabel;
    }

    /**
     * Abstract: a concrete subclass decides how the value is stored and applied. The getter below
     * only returns mIsMetered.
     */
    public abstract void setIsMetered(boolean isMetered);
    /**
     * Returns the field as last written; before any write it is Java's default, false.
     */
    public boolean getIsMetered() {
        return mIsMetered;
    }

    /**
     * Same contract as setIsMetered, for mMicrophoneSupported.
     */
    public abstract void setMicrophoneSupported(boolean microphoneSupported);
    /**
     * Like getIsMetered, this reads the public field with no lookup or default of its own.
     */
    public boolean getMicrophoneSupported() {
        return mMicrophoneSupported;
    }

    /**
     * Same contract as setIsMetered, for mIsBrabeVo.
     */
    public abstract void setIsBrabeVo(boolean isBrabeVo);
    public boolean getIsBrabeVo() {
        return mIsBrabeVo;
    }

    /**
     * Fills in the default component from DataBindingUtil, null unless one was set, and forwards
     * to the two-argument overload, which inflates with no parent.
     */
    @NonNull
    public static ActivityCameraSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Keeps the caller's root and attach choice and only adds the default component.
     */
    @NonNull
    public static ActivityCameraSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the inflated tree is added to root; with false, root only supplies
     * layout params for the top view. inflateInternal is generic, so its result needs no cast
     * here.
     */
    @Deprecated
    @NonNull
    public static ActivityCameraSettingsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_camera_settings, root, attachToRoot, bindingComponent);
    }

    /**
     * A null root and false keep the tree detached, so the top view's layout_ attributes from the
     * XML are not applied.
     */
    @Deprecated
    @NonNull
    public static ActivityCameraSettingsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        return (ActivityCameraSettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_camera_settings, null, false, bindingComponent);
    }

    /**
     * For a view tree already inflated from activity_camera_settings; pairs it with the default
     * component.
     */
    public static ActivityCameraSettingsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * ViewDataBinding.bind matches the view against the activity_camera_settings layout id, and
     * the cast to this type is checked at run time.
     */
    @Deprecated
    public static ActivityCameraSettingsBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        return (ActivityCameraSettingsBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.activity_camera_settings);
    }
}
