/*
 * Shows and edits the settings of one camera, identified by the camera and zone ids passed in the
 * launch intent. Each onResume resolves the camera from the application cache and finishes the
 * screen if it is absent. Otherwise it subscribes to Wi-Fi, mobile, SIM, capability and firmware
 * streams, registers on the event bus and attaches the presenter, and each refresh method fetches
 * data and binds one row. The shared fields camera, wifiStatus, mobileStatus, simInfo,
 * detectionsMask and offlineMode carry state between these callbacks, and the layout switches
 * between online, offline and firmware-upgrade states. Camera removal runs through the removal
 * dialog, an unlock check and CameraStorageManager, which reports back through onSuccess or
 * onError. onPause undoes the registrations and clears every subscription.
 */
package com.norlenex.nubo.feature.camerasettings;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.appcompat.widget.Toolbar;

import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.WifiStatus;
import com.norlenex.nubo.data.network.service.camera.CameraApi;
import com.norlenex.nubo.feature.arm_mode.SwitchZaltaRioActivity;
import com.norlenex.nubo.feature.camerasettings.advanced.AdvancedCameraInfoActivity;
import com.norlenex.nubo.feature.camerasettings.advanced.AdvancedVideoSettingsActivity;
import com.norlenex.nubo.feature.camerasettings.advanced.VideoSettingDetailsActivity;
import com.norlenex.nubo.feature.camerawifi.WifiListActivity;
import com.norlenex.nubo.feature.common.basetrackedactivites.BaseTrackedActionBarActivity;
import com.norlenex.nubo.feature.detections.CameraDetectionsActivity;
import com.norlenex.nubo.feature.detections.SmartDetectionsActivity;
import com.norlenex.nubo.feature.firmware.settings.FirmwareSettingsActivity;
import com.norlenex.nubo.feature.geofencing.ui.GeofencingActivity;
import com.norlenex.nubo.feature.home.view.HomeActivity;
import com.norlenex.nubo.feature.microphone.MicrophoneActivity;
import com.norlenex.nubo.feature.setup.SetupActivity;
import com.norlenex.nubo.feature.setup.doorbell.DoorbellWizardActivity;
import com.norlenex.nubo.feature.zonesettings.ZoneSettingsActivity;
import com.norlenex.nubo.receivers.NetworkChangeReceiver;

import app.auth.fingerprint.LoggingFingerprintCallback;

import bus.EventBus;

import camera.settings.FeatureFlags;

import app.databinding.ActivityCameraSettingsBinding;

import deletion.CameraStorageManager;

import app.dialog.AlertBuilder;
import app.dialog.LoadingBuilder;

import events.CameraUpdateEvent;
import events.CollectionUpdateEvent;
import firmware.FirmwareUpdateEvent;
import events.InternetConnectionState;

import app.firmware.model.FirmwareVersionInfo;

import area.RegisteredArea;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.logging.LogUtil;

import app.api.model.Camera2;
import app.api.model.MobileStatus2;
import app.api.model.Subscription;
import app.api.model.ToggleState;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.CameraPermissions;

import app.cameras.view.CameraListView;

import camera.dialog.RemoveCameraDialog;

import app.data.CameraCache;
import app.data.CameraListRepository;
import app.data.CameraRepository;
import app.data.DeviceStatusRepository;
import app.data.DialogManager;
import app.data.FeatureToggle;
import app.data.LocalStore;
import app.data.StreamRepository;

import app.cameras.presenter.CameraListPresenter;

import sim.SimCard2;
import sim.SimDataUsage;

import app.state.DeviceConnectionState;
import app.state.DeviceStatus;
import app.state.WifiConnectionState;

import subscription.SubscriptionCapabilities2;

import troubleshoot.TroubleshootLauncher;

import app.util3.AppUtils;
import app.util3.ColorUtils;
import app.util3.ZoneNameValidator;

import camera.config.StreamSettings;
import camera.config.VideoProfiles;

import app.settings.VideoSettings;

import ui.widgets.LoadingButton;

/**
 * Acts as the click listener for the toolbar back arrow and the retry button, as the view that
 * CameraListPresenter feeds with the zone name and detection mask, and as the result callback for
 * camera deletion. The camera field stays null until onResume resolves it, so any method that
 * reads it must run after that point.
 */
public class CameraSettingsActivity extends BaseTrackedActionBarActivity implements View.OnClickListener, CameraListView,
        CameraStorageManager.PasswordCallback {

    public static final String TAG = "CameraSettingsActivity";
    /**
     * onActivityResult reacts to REQUEST_ZONE_SETTINGS and to REQUEST_UNLOCK.
     */
    public static final int REQUEST_WIFI_LIST = 700, REQUEST_ZONE_SETTINGS = 800;
    public static final int SETTING_CAMERA_NAME = 0;
    public static final int SETTING_ZONE = 1;
    public static final int SETTING_FIRMWARE = 14;
    public static final int SETTING_WIFI = 2;
    public static final int SETTING_CLOUD = 13;
    public static final int SETTING_MOBILE = 4;

    private static final String EXTRA_CAMERA_ID = "CAMERA_ID";
    private static final String EXTRA_ZONE_ID = "ZONE_ID";
    /**
     * An OK result for this request code deletes the camera in onActivityResult.
     */
    private static final int REQUEST_UNLOCK = 2525;

    public CameraListPresenter cameraSyncManager;
    public CameraApi cameraService;
    public CameraListRepository cameraEventHub;
    public CameraRepository geofencingRepository;
    public FeatureToggle authenticator;
    public DialogManager firmwareDialogController;
    public CameraStorageManager cameraDeletePresenter;
    public StreamRepository simRepository;
    public DeviceStatusRepository cameraStateRepository;

    public Context context;

    public RemoveCameraDialog unlockDialog;
    public Dialog deletingDialog;
    public Dialog messageDialog;

    public ActivityCameraSettingsBinding binding;

    /**
     * Holds the screen's Rx subscriptions. onPause calls clear rather than dispose, so the
     * container stays usable and the next onResume can add new subscriptions to it.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Both ids default to -1 when the extras are missing. zoneId changes later through setZone
     * when the presenter reports a zone.
     */
    public long cameraId, zoneId;
    public String zoneName;

    public Camera2 camera;
    public WifiStatus wifiStatus;
    public SimDataUsage simDataUsage;
    public SimCard2 simInfo;
    public MobileStatus2 mobileStatus;

    /**
     * setSwitchCheckedSilently sets this flag before it flips the switch. The next
     * onCameraSwitchChanged call consumes it through getAndSet, so a programmatic revert sends no
     * new mode request. The flag stays set until that listener call happens.
     */
    public final AtomicBoolean suppressSwitchListener = new AtomicBoolean();

    /**
     * True while the offline or firmware-upgrade layout is shown. showDetectionMask reads it to
     * hide the detection rows.
     */
    public AtomicBoolean offlineMode = new AtomicBoolean();

    /**
     * Set when the zone settings screen reports a switched zone. onBackPressed then opens the home
     * zone tab instead of only finishing.
     */
    public boolean zoneUpdated;

    /**
     * Holds the last result of bindGeneralCapabilities so that showCameraOnlineState can apply it
     * again. It stays GONE until the capabilities arrive.
     */
    public int networkSettingsVisibility = View.GONE;

    /**
     * Detection bit mask set by showDetectionMask. refreshDetectionsText reads bits 0x1 to 0x8,
     * and applySubscriptionCapabilities reads 0x10 for smart detection on and 0x20 to choose
     * Person over Object.
     */
    public int detectionsMask;

    public int wifiRowVisibility = View.GONE;
    /**
     * Read once in onCreate. When it is non-null, bindRecordingDays puts its subscription type
     * name in front of the day count.
     */
    public Subscription recordingSchedule;

    /**
     * onCreate reads both extras back, with -1 as the default.
     */
    public static Intent createIntent(Context context, long cameraId, long zoneId) {
        Intent intent = new Intent(context, CameraSettingsActivity.class);
        intent.putExtra(EXTRA_CAMERA_ID, cameraId);
        intent.putExtra(EXTRA_ZONE_ID, zoneId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding is inflated here, but the listeners are wired only in setupViews, which
        // onResume calls once the camera is known.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_camera_settings);

        context = this;

        cameraId = getIntent().getLongExtra(EXTRA_CAMERA_ID, -1L);
        zoneId = getIntent().getLongExtra(EXTRA_ZONE_ID, -1L);

        // All collaborators are created or looked up once per activity instance, and none of them
        // touches the views before onResume.
        cameraSyncManager = new CameraListPresenter(M2Application.getAppComponents(), cameraId);
        recordingSchedule = M2Application.getSubscriptionRepository().getSubscriptionForCamera(cameraId);
        cameraService = M2Application.getServiceProvider().getCameraService();
        cameraEventHub = M2Application.getAppComponents().getCameraListRepository();
        firmwareDialogController = M2Application.getAppComponents().getDialogManager();
        geofencingRepository = M2Application.getAppComponents().getCameraRepository();
        cameraDeletePresenter = new CameraStorageManager(this, this);
        authenticator = M2Application.getAppComponents().getFeatureToggle();
        cameraStateRepository = M2Application.getAppComponents().getDeviceStatusRepository();
        simRepository = M2Application.getAppComponents().getStreamRepository();
    }

    /**
     * Reads the camera field set in onResume and looks up the cache by the camera's own id rather
     * than by the intent extra.
     */
    public final boolean isCameraMissing() {
        return !M2Application.getCameraCache().containsCamera(camera.getCameraId());
    }

    /**
     * Runs on every onResume, so the listeners and permission-based states are set again each time
     * the screen returns to the foreground.
     */
    public final void setupViews() {
        setupToolbar();
        setupNameField();

        setupTouchListener();

        applySubscriptionRights();

        LoadingButton.setButtonText((ViewGroup) binding.offlineContainer.getRoot(), getString(R.string.Refresh));

        View layoutButton = binding.getRoot().findViewById(R.id.layout_purple_button_view);
        layoutButton.setOnClickListener(view -> reconnectNetwork(view));
        binding.rowMicrophone.setOnClickListener(view -> onMicrophoneClick(view));
        binding.reconnectView.setOnClickListener(view -> onDoorbellClick(view));
        binding.removeCameraButton.setOnClickListener(view -> onUnlockClick(view));

        // This runs after applySubscriptionRights, so the smart detection row starts disabled even
        // when the user has write rights. applySubscriptionCapabilities enables it once smart
        // detection is reported as available.
        binding.rowSmartDetectionType.setEnabled(false);

    }

    public final void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.activity_camera_settings_toolbar);
        toolbar.findViewById(R.id.activity_camera_settings_back_arrow).setOnClickListener(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The title is set to an empty string, so the action bar shows no activity title over the
        // custom toolbar.
        if (actionBar != null)
            actionBar.setTitle("");
    }

    /**
     * Does the same thing as the retry branch in onClick.
     */
    public static void reconnectNetwork(View view) {
        NetworkChangeReceiver.retryConnection();
    }

    public final void setupNameField() {
        // Plain text with sentence capitalisation and no suggestions. The field starts without
        // focus because refreshViews only writes the stored name into an unfocused field.
        binding.cameraNameView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        binding.cameraNameView.clearFocus();
        binding.cameraNameView.setOnFocusChangeListener((view, b) -> onCameraNameFocusChanged(view, b));
        binding.cameraNameView.setOnEditorActionListener((view, actionId, event) -> onCameraNameEditorAction(view, actionId, event));
    }

    /**
     * Clears the previous error first, then lets the validator restyle the underline and error
     * text for the new focus state. It passes the same 2 and 32 that validateCameraName passes.
     */
    public final void onCameraNameFocusChanged(View view, boolean hasFocus) {
        clearNameError();
        ZoneNameValidator.updateFieldState(context,
                hasFocus,
                ZoneNameValidator.FieldType.NAME_FIELD,
                null,
                binding.cameraNameView,
                binding.cameraNameUnderline,
                binding.cameraNameError,
                null,
                2,
                32);
    }

    /**
     * Only the Done action triggers validation. Returning false leaves the event unconsumed, so
     * the keyboard's default handling for Done still runs.
     */
    public final boolean onCameraNameEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                validateCameraName();
                break;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupTouchListener() {
        binding.getRoot().setOnTouchListener((view, motionEvent) -> onRootTouch(view, motionEvent));
    }

    /**
     * A touch anywhere on the root validates and saves a focused name field. Returning false lets
     * the touch continue to the views below.
     */
    public final boolean onRootTouch(View view, MotionEvent motionEvent) {
        validateCameraName();
        return false;
    }

    public final void applySubscriptionRights() {
        // Users with full access skip this block and keep the layout defaults. For everyone else,
        // the write right enables or disables the editable rows and the name field, and the delete
        // right shows or hides the remove button.
        if (!M2Application.getAlertRepository().getConfiguration().hasFullAccess()) {
            CameraPermissions cameraPermission = M2Application.getAlertRepository().getConfiguration();
            boolean writePermissions = cameraPermission.canWrite();
            boolean deletePermissions = cameraPermission.canDelete();
            binding.rowWifi.setEnabled(writePermissions);
            binding.rowMobile.setEnabled(writePermissions);
            binding.rowSmartDetectionType.setEnabled(writePermissions);
            binding.cameraNameView.setEnabled(writePermissions);
            binding.rowFirmware.setEnabled(writePermissions);
            binding.rowCloud.setEnabled(writePermissions);
            binding.removeCameraButton.setVisibility(deletePermissions ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        EventBus.BUS.register(this);

        // The camera is looked up again on each resume. If it is gone, the screen finishes and
        // returns before any subscription, view setup or presenter attach takes place.
        if ((camera = M2Application.getCameraCache().findCameraById(cameraId)) == null) {
            finish();
            return;
        }

        // sim status from local cache
        SimCard2 cachedSimInfo = cameraStateRepository.getCachedSimCardStatus(cameraId);
        // The cached SIM status is checked before any network call, so the metered layout appears
        // immediately.
        if (cachedSimInfo != null && cachedSimInfo.isActive())
            binding.setIsMetered(true);

        // Capability results set the network settings and microphone rows. A failure is only
        // logged, which leaves the network settings at their GONE default.
        disposables.add(M2Application.getAppComponents().getSubscriptionRepository()
                .getCapabilities(camera)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(generalCapabilities -> bindGeneralCapabilities(generalCapabilities),
                        throwable -> logCapabilitiesError(throwable)));

        binding.setIsBrabeVo(camera.isPlaybackAllowed());

        disposables.add(cameraStateRepository.observeWifiStatus(cameraId)
                .subscribe(wifiStatus -> onWifiStatusChanged(wifiStatus)));
        // Nothing else asks for the Wi-Fi status: start from the cached one (Unknown when none),
        // which shows Loading and, for a connected camera, requests fresh status.
        if (wifiStatus == null)
            wifiStatus = cameraStateRepository.getCachedWifiStatus(cameraId);
        refreshWifiInfo();

        disposables.add(cameraStateRepository.observeMobileStatus(cameraId)
                .subscribe(mobileStatus -> onMobileStatusChanged(mobileStatus)));
        // Mobile status is reset to Unknown on every resume. refreshCellularInfo therefore shows
        // Loading, binds the cached status and, for a connected camera, asks the repository for a
        // fresh status, which the observer above then delivers.
        mobileStatus = new MobileStatus2(DeviceStatus.Unknown);
        refreshCellularInfo();

        // An active cached SIM with an ICCID also starts loading its data usage. onSimInfoChanged
        // repeats this step when a fresh SIM status arrives.
        if (cachedSimInfo != null && cachedSimInfo.getIccid() != null && cachedSimInfo.isActive()) {
            binding.setIsMetered(true);
            loadSimUsage(cachedSimInfo.getIccid());
        }

        disposables.add(cameraStateRepository.observeSimCardStatus(cameraId)
                .subscribe(simCard -> onSimInfoChanged(simCard)));

        // Placed after the camera lookup, so a missing camera finishes the screen before any
        // listener is attached.
        setupViews();

        // Connection state values 1 and 2 show the online layout and value 3 shows the server
        // error. Any other value leaves the containers as the layout defines them. In the online
        // case showOnline already calls refreshViews, so the rows are refreshed twice on that
        // path.
        switch (M2Application.getEnvironmentSource().connectionState()) {
            case 1:
            case 2:
                showOnline();
                break;
            case 3:
                showServerError();
                break;
        }

        // get details (for example camera status)
        refreshViews();

        // Attaching the presenter leads to the showZoneName and showDetectionMask callbacks below.
        cameraSyncManager.attachView(this);

        // observe for firmware events
        cameraEventHub.subscribeOnFirmwareUpdates(cameraId);
        disposables.add(cameraEventHub.observeEvents(cameraId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(firmwareUpdateEvent -> onFirmwareEvent(firmwareUpdateEvent),
                        throwable -> logFirmwareEventsError(throwable)));

        refreshGeofencing();
    }

    public static void logCapabilitiesError(Throwable throwable) throws Exception {
        LogUtil.logDebug(TAG, "getGeneralCapabilities()::Failed: " + throwable.getMessage());
    }

    public static void logFirmwareEventsError(Throwable throwable) throws Exception {
        LogUtil.logDebug(TAG, "getFirmwareUpgradeFlowable()::Failed: " + throwable.getMessage());
    }

    /**
     * Network settings are hidden when the camera is disconnected, or when it has neither Wi-Fi
     * nor playback, and the playback check then forces them visible. Examples: Wi-Fi true,
     * connected false, playback false gives GONE; Wi-Fi false, connected true, playback false
     * gives GONE; any camera with playback allowed gives VISIBLE. The Wi-Fi row follows the Wi-Fi
     * capability alone.
     */
    public final void bindGeneralCapabilities(FeatureFlags generalCapabilities) {
        boolean wifiSupported = generalCapabilities.getWifi();
        networkSettingsVisibility = !wifiSupported && !camera.isPlaybackAllowed() || !camera.isConnected()
                ? View.GONE : View.VISIBLE;
        if (camera.isPlaybackAllowed())
            networkSettingsVisibility = View.VISIBLE;
        wifiRowVisibility = generalCapabilities.getWifi() ? View.VISIBLE : View.GONE;

        binding.textNetworkSettingsLabel.setVisibility(networkSettingsVisibility);
        binding.containerNetworkSettings.setVisibility(networkSettingsVisibility);
        binding.rowWifi.setVisibility(wifiRowVisibility);
        binding.setMicrophoneSupported(generalCapabilities.getRecordAudio());
    }

    /**
     * An unfinished update on a camera that is not in the Connected state switches to the upgrade
     * layout. A finished update, or any event while the camera is Connected, restores the normal
     * layout and passes the event to the dialog manager along with the camera's name.
     */
    public final void onFirmwareEvent(FirmwareUpdateEvent firmwareUpdateEvent) throws Exception {
        if (!firmwareUpdateEvent.isFinished()
                && !camera.getCameraState().equals(DeviceConnectionState.Connected)) {
            showFirmwareUpgradeScreen(firmwareUpdateEvent);
        } else {
            updateControlsVisibility();
            firmwareDialogController.onFirmwareEvent(this, firmwareUpdateEvent, camera.getNonNullName());
        }
    }

    public final void showFirmwareUpgradeScreen(FirmwareUpdateEvent firmwareUpdateEvent) {
        // Setting offlineMode makes later detection-mask callbacks hide their rows while the
        // upgrade is running.
        offlineMode.set(true);

        binding.cameraEnableButton.setVisibility(View.GONE);

        binding.textNetworkSettingsLabel.setVisibility(View.INVISIBLE);
        binding.containerNetworkSettings.setVisibility(View.GONE);

        binding.textSchedulingSettingsLabel.setVisibility(View.GONE);
        binding.containerSchedulingSettings.setVisibility(View.GONE);

        binding.textDetectionSettingsLabel.setVisibility(View.GONE);
        binding.containerDetectionSettings.setVisibility(View.GONE);

        binding.textNotificationSettingsLabel.setVisibility(View.GONE);
        binding.containerNotificationSettings.setVisibility(View.GONE);

        binding.textVideoSettingsLabel.setVisibility(View.GONE);
        binding.containerVideoSettings.setVisibility(View.GONE);

        binding.textCameraSettingsLabel.setVisibility(View.GONE);
        binding.containerCameraSettings.setVisibility(View.GONE);

        binding.textStorageSettingsLabel.setVisibility(View.GONE);
        binding.containerStorageSettings.setVisibility(View.GONE);

        binding.containerUpgradingFirmware.setVisibility(View.VISIBLE);

        switch (firmwareUpdateEvent.getStatus()) {
            case Initializing:
            case Uploading:
                binding.textUpgradingFirmwareStatus.setText(R.string.DownloadingFirmware);
                // Locale.US keeps the digits ASCII, so a progress of 42 is shown as "42%".
                binding.textUpgradingFirmwareProgress.setText(String.format(Locale.US, "%d%%", firmwareUpdateEvent.getProgress()));
                break;
            case Upgrading:
                binding.textUpgradingFirmwareStatus.setText(R.string.InstallingFirmware);
                binding.textUpgradingFirmwareProgress.setText("");
                break;
            case Restarting:
                binding.textUpgradingFirmwareStatus.setText(R.string.InstallingFirmware);
                binding.textUpgradingFirmwareProgress.setText("");
                break;
            case Ping:
                binding.textUpgradingFirmwareStatus.setText(R.string.InstallingFirmware);
                binding.textUpgradingFirmwareProgress.setText("");
                break;
        }

        // The offline layout, reconnect view and remove button are also hidden, so only the
        // upgrade progress remains visible.
        binding.cameraOfflineLayout.setVisibility(View.GONE);
        binding.reconnectView.setVisibility(View.GONE);
        binding.removeCameraButton.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionUpdate(final CollectionUpdateEvent collectionUpdateType) {
        // Only camera collection changes matter here, and all other collection types are ignored.
        if (collectionUpdateType != CollectionUpdateEvent.Camera)
            return;

        // the camera was removed from the camera list, leave the screen
        if (isCameraMissing()) {
            // The removal dialog is closed before leaving so that it does not stay open over a
            // finishing screen.
            if (unlockDialog != null && unlockDialog.isShowing())
                unlockDialog.dismiss();
            onBackPressed();
        }
    }

    @Override
    public void showZoneName(long id, String name) {
        // newZone is worked out before setZone overwrites zoneId, so this line must run first.
        // Geofencing is looked up by zone, so it is refreshed only when the zone really changed.
        final boolean newZone = (id != zoneId);
        runOnUiThread(() -> {
            setZone(id, name);
            if (newZone)
                refreshGeofencing();
        });
    }

    public void showOffline() {
        // Hides the settings and shows the no-internet text inside the offline container. Any open
        // removal dialog is closed.
        binding.onlineContainer.setVisibility(View.INVISIBLE);

        binding.offlineContainer.layoutNoInternetConnectionText.setText(R.string.NoInternetConnection);
        binding.offlineContainer.getRoot().setVisibility(View.VISIBLE);
        if (unlockDialog != null && unlockDialog.isShowing())
            unlockDialog.dismiss();
    }

    public void showOnline() {
        binding.offlineContainer.getRoot().setVisibility(View.INVISIBLE);

        binding.onlineContainer.setVisibility(View.VISIBLE);

        updateControlsVisibility();

        refreshViews();
    }

    public void showServerError() {
        // Same as showOffline, except that it shows the server error text.
        binding.onlineContainer.setVisibility(View.INVISIBLE);

        binding.offlineContainer.layoutNoInternetConnectionText.setText(R.string.ServerError);
        binding.offlineContainer.getRoot().setVisibility(View.VISIBLE);
        if (unlockDialog != null && unlockDialog.isShowing())
            unlockDialog.dismiss();
    }

    public final void updateControlsVisibility() {
        // The camera's own connection flag chooses between the full settings layout and the
        // reduced offline layout.
        if (camera.isConnected())
            showCameraOnlineState();
        else
            showCameraOfflineState();
    }

    /**
     * Shows the network settings only when playback is allowed, plus the offline layout and, with
     * delete rights, the remove button. The reconnect view is added only for doorbell cameras.
     */
    public final void showCameraOfflineState() {
        // Setting offlineMode also makes showDetectionMask hide the detection rows.
        offlineMode.set(true);

        binding.cameraEnableButton.setVisibility(View.GONE);

        if (camera.isPlaybackAllowed()) {
            binding.textNetworkSettingsLabel.setVisibility(View.VISIBLE);
            binding.containerNetworkSettings.setVisibility(View.VISIBLE);
        } else {
            binding.textNetworkSettingsLabel.setVisibility(View.GONE);
            binding.containerNetworkSettings.setVisibility(View.GONE);
        }

        binding.textSchedulingSettingsLabel.setVisibility(View.GONE);
        binding.containerSchedulingSettings.setVisibility(View.GONE);

        binding.textDetectionSettingsLabel.setVisibility(View.GONE);
        binding.containerDetectionSettings.setVisibility(View.GONE);

        binding.textNotificationSettingsLabel.setVisibility(View.GONE);
        binding.containerNotificationSettings.setVisibility(View.GONE);

        binding.textVideoSettingsLabel.setVisibility(View.GONE);
        binding.containerVideoSettings.setVisibility(View.GONE);

        binding.textCameraSettingsLabel.setVisibility(View.GONE);
        binding.containerCameraSettings.setVisibility(View.GONE);

        binding.textStorageSettingsLabel.setVisibility(View.GONE);
        binding.containerStorageSettings.setVisibility(View.GONE);

        binding.containerUpgradingFirmware.setVisibility(View.GONE);
        binding.cameraOfflineLayout.setVisibility(View.VISIBLE);

        if (camera.isDoorbell() || camera.isDoorbellCompatible())
            binding.reconnectView.setVisibility(View.VISIBLE);

        CameraPermissions cameraPermission = M2Application.getAlertRepository().getConfiguration();
        binding.removeCameraButton.setVisibility(cameraPermission.hasFullAccess() || cameraPermission.canDelete()
                ? View.VISIBLE : View.GONE);
    }

    public final void showCameraOnlineState() {
        // Clears offlineMode. Network settings reuse the value cached by bindGeneralCapabilities
        // instead of always becoming visible.
        offlineMode.set(false);

        binding.cameraEnableButton.setVisibility(View.VISIBLE);

        binding.textNetworkSettingsLabel.setVisibility(networkSettingsVisibility);
        binding.containerNetworkSettings.setVisibility(networkSettingsVisibility);

        binding.textSchedulingSettingsLabel.setVisibility(View.VISIBLE);
        binding.containerSchedulingSettings.setVisibility(View.VISIBLE);

        binding.textDetectionSettingsLabel.setVisibility(View.VISIBLE);
        binding.containerDetectionSettings.setVisibility(View.VISIBLE);

        binding.textNotificationSettingsLabel.setVisibility(View.VISIBLE);
        binding.containerNotificationSettings.setVisibility(View.VISIBLE);

        binding.textVideoSettingsLabel.setVisibility(View.VISIBLE);
        binding.containerVideoSettings.setVisibility(View.VISIBLE);

        binding.textCameraSettingsLabel.setVisibility(View.VISIBLE);
        binding.containerCameraSettings.setVisibility(View.VISIBLE);

        binding.textStorageSettingsLabel.setVisibility(View.VISIBLE);
        binding.containerStorageSettings.setVisibility(View.VISIBLE);

        binding.containerUpgradingFirmware.setVisibility(View.GONE);
        binding.cameraOfflineLayout.setVisibility(View.GONE);
        binding.reconnectView.setVisibility(View.GONE);
        // Full access or the delete right shows the remove button, the same rule that
        // showCameraOfflineState uses.
        CameraPermissions cameraPermission = M2Application.getAlertRepository().getConfiguration();
        binding.removeCameraButton.setVisibility(cameraPermission.hasFullAccess() || cameraPermission.canDelete()
                ? View.VISIBLE : View.GONE);
    }

    /*************** events ***********************************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraUpdate(final CameraUpdateEvent cameraUpdateEvent) {
        // Null events and events for other cameras are ignored. Complete re-checks the layout and
        // every row, while Snapshot and Firmware refresh only their own row.
        if (cameraUpdateEvent != null && cameraUpdateEvent.getCameraId() == cameraId) {
            switch (cameraUpdateEvent.getUpdateType()) {
                case Complete:
                    updateControlsVisibility();
                    refreshViews();
                    break;
                case Snapshot:
                    refreshSnapshot();
                    break;
                case Firmware:
                    refreshFirmwareStatus();
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInternetConnectionChange(final InternetConnectionState internetConnectionEvent) {
        // Maps the connection event onto the same three layout methods used on resume.
        switch (internetConnectionEvent) {
            case Online:
                showOnline();
                break;
            case Offline:
                showOffline();
                break;
            case ServerDown:
                showServerError();
                break;
            default:
                break;
        }
    }

    public final void setSwitchCheckedSilently(boolean checked) {
        // The flag must be set before the change, because setSwitchChecked may call the listener
        // synchronously.
        suppressSwitchListener.set(true);
        binding.cameraEnableButton.setSwitchChecked(checked);
    }

    /************** "refresh" UI ******************************************************************/

    public void refreshViews() {
        // Each refresh reads the camera field, and the network-backed ones add their subscriptions
        // to disposables.
        refreshCameraInfo();
        refreshWifiInfo();
        refreshCellularInfo();

        refreshFirmwareStatus();
        refreshSnapshot();
        refreshSubscriptionRights();
        refreshMicState();

        // do not wipe out the name in case user still editing it while coming
        // here from another async callback
        if (!binding.cameraNameView.hasFocus())
            binding.cameraNameView.setText(camera.getNonNullName());

        refreshCapabilities();

        setupAdvancedVideoClick();
        setupAdvancedInfoClick();
    }

    /**
     * Retrieves mic state.
     */
    public final void refreshMicState() {
        // A failure shows an unknown status and hides the row's button icon.
        disposables.add(M2Application.getServiceProvider().getCameraService()
                .getMicrophone(cameraId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(toggleState -> bindMicState(toggleState),
                        throwable -> logMicStateError(throwable)));
    }

    /**
     * Retrieves current state of the camera and binds it if the request succeeds.
     */
    public final void refreshCameraInfo() {
        // The lambda parameter shadows the camera field, so bindCamera receives the fresh server
        // copy and copies parts of it into the field.
        disposables.add(cameraService.getCamera(camera.getCameraId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(camera -> bindCamera(camera),
                        throwable -> logCameraModeFailure(throwable)));
    }

    public static void logCameraModeFailure(Throwable throwable) throws Exception {
        LogUtil.logError(TAG, "getCameraMode", throwable);
    }

    public final void bindCamera(Camera2 updatedCamera) {
        // Only the mode, the previous mode and the recording mode are copied into the cached
        // camera object.
        camera.setZaltaRio(updatedCamera.getZaltaRio());
        camera.setPreviousZaltaRio(updatedCamera.getPreviousZaltaRio());
        camera.setRecordingMode(updatedCamera.getRecordingMode());

        // The listener is removed before the switch is set and reattached afterwards, so this
        // programmatic change never calls toggleCamera.
        binding.cameraEnableButton.setSwitchListener(null);
        binding.cameraEnableButton.setSwitchChecked(isCameraPublic(updatedCamera));
        binding.cameraEnableButton.setSwitchListener((compoundButton, checked) -> onCameraSwitchChanged(compoundButton, checked));
        binding.rowMode.setOnClickListener(view -> onZaltaRioClick(view));

        // Both the switch and the mode row are driven from the same isCameraPublic result.
        updateCameraPrivacy(isCameraPublic(updatedCamera));
        refreshResolutionOptions();
    }

    /**************************************** tap actions *************************************/

    public final void onUnlockClick(View view) {
        showUnlockDialog();
    }

    public final void onFirmwareRowClick(View view) {
        openFirmwareSettings();
    }

    public final void onZaltaRioClick(View view) {
        openZaltaRio();
    }

    public final void onWifiRowClick(View view) {
        openWifiList();
    }

    public final void onSetupClick(View view) {
        openSetup();
    }

    public final void onDoorbellClick(View view) {

        openDoorbellWizard();
    }

    public final void onCameraDetectionsClick(View view) {
        openCameraDetections();
    }

    public final void onSmartDetectionsClick(View view) {
        openSmartDetections();
    }

    public final void onMicrophoneClick(View view) {
        openMicrophone();
    }

    public final void onZoneClick(long id, View view) {
        openZoneSettings(id);
    }

    public final void onVideoQualityClick(List<String> resolution, View view) {
        // The MAXIMUM_BANDWIDTH set also supplies the bandwidth labels in bindVideoSettings.
        openVideoSettingDetails(VideoSettings.RECORDING_SETTINGS, resolution, camera.getRecordingMode().name(), false);
    }

    public final void onResolutionClick(VideoProfiles videoProfiles, String selectedResolution, View view) {
        List<String> resolutionOptions = videoProfiles.getProfileNames();
        openVideoSettingDetails(VideoSettings.RESOLUTION, resolutionOptions, selectedResolution, false);
    }

    public final void onVideoOptionClick(List<String> supportedFps, String selectedFps, View view) {

        openVideoSettingDetails(VideoSettings.FRAMES_PER_SECOND, supportedFps, selectedFps, false);
    }

    public final void onOptionSliderClick(String selected, View view) {

        // The bandwidth screen is the only caller that asks for percentage display.
        openVideoSettingDetails(VideoSettings.MAXIMUM_BANDWIDTH, VideoSettings.bandwidthOptions(), selected, true);
    }

    public final void onCameraSwitchChanged(CompoundButton compoundButton, boolean checked) {
        // Consumes the suppress flag. A call caused by setSwitchCheckedSilently therefore returns
        // here, and a later user toggle goes through.
        if (suppressSwitchListener.getAndSet(false))
            return;

        toggleCamera(checked);
    }

    public final void toggleCamera(boolean enabled) {
        CompositeDisposable disposable = disposables;
        CameraCache cameraCache = M2Application.getCameraCache();
        long id = camera.getCameraId();
        // Turning the switch on restores the previous mode, or Custom when none is stored. Turning
        // it off always sends Private. On success the mode row is updated, and on failure the
        // switch is reverted silently.
        Camera2.ZaltaRio zaltaRio = enabled ? getPrivacyMode() : Camera2.ZaltaRio.Private;
        disposable.add(cameraCache.setZaltaRio(id, zaltaRio)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> updateCameraEnabledState(enabled),
                        throwable -> onCameraEnableError(enabled, throwable)));
    }

    public final void onGeofencingSwitch(CompoundButton compoundButton, boolean checked) {
        // The result is ignored and a failure is only logged, so the switch keeps whatever
        // position the user chose.
        disposables.add(geofencingRepository.setNotificationsEnabled(cameraId, checked).toObservable()
                .subscribe(result -> { },
                        throwable -> LogUtil.logDebug(TAG, "setNotificationsEnabled()::Failed: " + throwable.getMessage())));
    }

    /**
     * Stores the latest WiFi status and refreshes the WiFi row.
     */
    public final void onWifiStatusChanged(WifiStatus wifiStatus) throws Exception {
        this.wifiStatus = wifiStatus;
        refreshWifiInfo();
    }

    public final void bindMobileStatus(MobileStatus2 mobileStatus) {
        // Only Online shows a signal icon. NoSimCard, Disabled and Disconnected show dark text,
        // and any other state shows grey unknown text.
        switch (mobileStatus.getState()) {
            case Online:
                bindMobileSignal(mobileStatus);
                break;
            case NoSimCard:
                binding.rowMobile.postContentText(getString(R.string.NoSim),
                        ColorUtils.getColor(R.color.dark));
                break;
            case Disabled:
                binding.rowMobile.postContentText(getString(R.string.Disabled),
                        ColorUtils.getColor(R.color.dark));
                break;
            case Disconnected:
                binding.rowMobile.postContentText(getString(R.string.NotConnected),
                        ColorUtils.getColor(R.color.dark));
                break;
            default:
                binding.rowMobile.postContentText(getString(R.string.UnknownStatus),
                        ColorUtils.getColor(R.color.cool_gray));
        }
    }

    public final void bindSimDataUsage(SimDataUsage value) {
        binding.leftMb.setText(value.getLeftMb());
        binding.maxMb.setText(String.format("/%s", value.getMaxMb()));
        binding.daysLeft.setText(String.valueOf(value.getDaysLeft()));

        // This value is the share of data still left. For example, a total of 1000 with 250 used
        // gives (750 / 1000) * 100 = 75. For the days, 10 of 30 gives 33, because the cast to int
        // truncates.
        int gbUsedPercent = (int) (((float) (value.getTotalData() - value.getUsedData()) / value.getTotalData()) * 100);
        int daysLeftPercent = (int) (((float) value.getDaysLeft() / value.getTotalDays()) * 100);

        binding.progressCircleDataLeft.setProgress(gbUsedPercent);
        binding.progressCircleDaysLeft.setProgress(daysLeftPercent);
    }

    public final void onMobileStatusChanged(MobileStatus2 mobileStatus) throws Exception {
        this.mobileStatus = mobileStatus;
        refreshCellularInfo();
    }

    public final void onSimInfoChanged(SimCard2 simInfo) throws Exception {
        this.simInfo = simInfo;
        // Only a SIM with an ICCID that is active marks the screen as metered and loads its usage.
        // The cellular row is evaluated again in every case.
        if (simInfo.getIccid() != null && this.simInfo.isActive()) {
            binding.setIsMetered(true);
            loadSimUsage(this.simInfo.getIccid());
        }
        refreshCellularInfo();
    }

    public final void logMicStateError(Throwable throwable) throws Exception {
        LogUtil.logDebug(TAG, "displayMicState()::Failed: " + throwable.getMessage());
        binding.rowMicrophone.postContentText(getString(R.string.UnknownStatus), ColorUtils.getColor(R.color.cool_gray));
        binding.rowMicrophone.setButtonIconVisible(false);
    }

    public final void bindMicState(ToggleState toggleState) throws Exception {
        // The row shows On or Off in dark text, and the button icon becomes visible again after
        // any earlier failure hid it.
        String value = toggleState.isEnabled() ? getString(R.string.On) : getString(R.string.Off);
        binding.rowMicrophone.postContentText(value, ColorUtils.getColor(R.color.dark));
        binding.rowMicrophone.setButtonIconVisible(true);
    }

    /**************************************** launching screens *******************************/

    public final void openFirmwareSettings() {
        Intent intent = FirmwareSettingsActivity.createIntent(this, cameraId);
        this.startActivity(intent);
    }

    public void openWifiList() {
        // Started for a result with a slide-in transition; onActivityResult does not handle this
        // request code.
        Intent intent = WifiListActivity.newIntent(this, camera);
        startActivityForResult(intent, REQUEST_WIFI_LIST);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    public final void openZaltaRio() {
        Intent intent = SwitchZaltaRioActivity.createIntent(this, cameraId);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    public final void openDoorbellWizard() {
        // Cameras that allow playback go to the troubleshooting flow, and all other cameras go to
        // the doorbell wizard.
        if (camera.isPlaybackAllowed()) {
            new TroubleshootLauncher(zoneId, cameraId, true).launch(this);
        } else {
            Intent intent = DoorbellWizardActivity.createIntentForCamera(this, zoneId, cameraId);
            startActivity(intent);
        }
    }

    public final void openCameraDetections() {
        Intent intent = CameraDetectionsActivity.newIntent(this, cameraId, detectionsMask);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    public final void openSmartDetections() {
        Intent intent = SmartDetectionsActivity.newIntent(this, cameraId, detectionsMask);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    public final void openMicrophone() {
        Intent intent = MicrophoneActivity.newIntent(this, cameraId, camera.getAudioEnabled());
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    public final void openZoneSettings(long id) {
        Intent intent = ZoneSettingsActivity.getIntent(this, id, cameraId);
        startActivityForResult(intent, REQUEST_ZONE_SETTINGS);
    }

    public final void openVideoSettingDetails(int videoSettingType, List<String> options, String value,
                                              boolean showInPercentage) {
        Intent intent = VideoSettingDetailsActivity.createIntent(this,
                cameraId,
                videoSettingType,
                options,
                value,
                showInPercentage);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    public final void openSetup() {
        // With no SIM status known, a tap does nothing.
        if (simInfo == null || simInfo.getStatus() == null)
            return;

        // decide which setup screen to open based on a sim status
        String simState = simInfo.getStatus();
        Intent intent = null;
        // Ignored, Unconfirmed and Confirmed open the setup screen with one step value, and
        // PinRequired opens it with another. Any other status opens nothing.
        switch (simState) {
            case "Ignored":
            case "Unconfirmed":
            case "Confirmed":
                intent = SetupActivity.createIntentForCamera(this, 9, cameraId);
                break;
            case "PinRequired":
                intent = SetupActivity.createIntentForCamera(this, 8, cameraId);
                break;
        }

        if (intent != null)
            startActivity(intent);
    }

    public final void openAdvancedCameraInfo(View view) {
        Intent intent = AdvancedCameraInfoActivity.createIntent(this, cameraId);
        startActivity(intent);

        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    public final void openAdvancedVideoSettings(View view) {
        Intent intent = AdvancedVideoSettingsActivity.createIntent(this, cameraId);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    public final void openGeofencing(View view) {
        Intent geofencingIntent = GeofencingActivity.createIntent(this, zoneId, cameraId);
        startActivity(geofencingIntent);
    }

    /*************************************** on results *****************************************/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Records the zone switch. Navigation to the home zone tab happens only later, in
        // onBackPressed.
        if (requestCode == REQUEST_ZONE_SETTINGS && resultCode == ZoneSettingsActivity.RESULT_ZONE_SWITCHED) {
            zoneUpdated = true;
        } else if (requestCode == REQUEST_UNLOCK) {
            // An OK result deletes the camera directly, without the progress dialog that
            // deleteCamera shows. Any other result only closes the removal dialog.
            boolean unlocked = resultCode == RESULT_OK;
            LogUtil.logInfo(TAG, "onActivityResult()::Unlocked=" + unlocked);
            if (unlocked) {
                cameraDeletePresenter.deleteCamera(cameraId, null, true);
            } else if (unlockDialog != null) {
                unlockDialog.dismiss();
            }
        }
    }

    public final void refreshDetectionsText() {

        // Names are built in a fixed order (video motion, infrared, sound, video doorbell), not in
        // bit order. For example, mask 0x7 gives "Video motion, Infrared, Sound", using the
        // resource strings. A mask with none of these four bits set shows Disabled in grey.
        String strDetections = "";

        // video motion
        if ((detectionsMask & 0x2) == 0x2)
            strDetections = strDetections.concat(appendDetectionName(strDetections, R.string.VideoMotion));

        // infrared
        if ((detectionsMask & 0x4) == 0x4)
            strDetections = strDetections.concat(appendDetectionName(strDetections, R.string.Infrared));

        // sound
        if ((detectionsMask & 0x1) == 0x1)
            strDetections = strDetections.concat(appendDetectionName(strDetections, R.string.Sound));

        // video doorbell
        if ((detectionsMask & 0x8) == 0x8)
            strDetections = strDetections.concat(appendDetectionName(strDetections, R.string.VideoDoorbell));

        // update binding
        binding.rowCameraDetectionType.setEnabled(true);
        binding.rowCameraDetectionType.setButtonIconVisible(true);
        binding.rowCameraDetectionType.setOnClickListener(view -> onCameraDetectionsClick(view));

        if (strDetections.isEmpty())
            binding.rowCameraDetectionType.postContentText(getString(R.string.Disabled), ColorUtils.getColor(R.color.cool_gray));
        else
            binding.rowCameraDetectionType.postContentText(strDetections, ColorUtils.getColor(R.color.dark));
    }

    public final String appendDetectionName(String detections, int id) {
        StringBuilder detectionsBuilder = new StringBuilder();
        // The separator depends on whether anything was collected before. With "Sound" already
        // collected this returns ", Video doorbell", which the caller then concatenates.
        detectionsBuilder.append(detections.isEmpty() ? "" : ", ");
        detectionsBuilder.append(getString(id));
        return detectionsBuilder.toString();
    }

    public final void bindWifiSignal() {
        int icon;
        // High and Medium get their own icons, and every other strength falls back to the lowest
        // icon. The SSID is shown next to the icon.
        switch (wifiStatus.getStrength()) {
            case High:
                icon = R.drawable.wifi_set_and_3;
                break;
            case Medium:
                icon = R.drawable.wifi_set_and_2;
                break;
            default:
                icon = R.drawable.wifi_set_and_1;
        }

        binding.rowWifi.postContentIcon(wifiStatus.getSsid(), ColorUtils.getColor(R.color.dark), icon);
        binding.rowWifi.setButtonIconVisible(true);
    }

    public final void updateCameraEnabledState(boolean enabled) throws Exception {
        updateCameraPrivacy(enabled);
    }

    /**
     * Silently reverts the toggle switch if the enable state could not be updated.
     */
    public final void onCameraEnableError(boolean enabled, Throwable throwable) throws Exception {
        LogUtil.logDebug(TAG, "enableCamera()::Failed: " + throwable.getMessage());
        setSwitchCheckedSilently(!enabled);
    }

    public final boolean isCameraPublic(Camera2 camera) {
        // Any mode other than Private counts as enabled, including a null mode.
        Camera2.ZaltaRio mode = camera.getZaltaRio();
        return mode != Camera2.ZaltaRio.Private;
    }

    public final Camera2.ZaltaRio getPrivacyMode() {
        // fall back to Custom when no previous mode is stored
        return camera.getPreviousZaltaRio() != null ? camera.getPreviousZaltaRio() : Camera2.ZaltaRio.Custom;
    }

    public final void refreshWifiInfo() {
        // Returns when no status is known. Unknown shows Loading, disables the tap and asks for a
        // fresh status only when the camera is connected. Otherwise the row becomes tappable and
        // the status text is chosen below.
        if (wifiStatus == null)
            return;

        WifiConnectionState status = wifiStatus.getStatus();
        LogUtil.logVerbose(TAG, "displayLatestWifiInformation()::Connection status = " + status);

        if (status == WifiConnectionState.Unknown) {
            setWifiStatusText(getString(R.string.Loading));
            setWifiClickable(false);

            if (camera.isConnected())
                cameraStateRepository.updateWifiStatus(cameraId);

            return;
        }

        setWifiClickable(true);

        // A null enabled flag skips this check, and the row text then depends only on the
        // connection status.
        if (wifiStatus.getEnabled() != null && !wifiStatus.isEnabledState()) {
            setWifiStatusText(getString(R.string.Off));
            return;
        }

        // given wifi is enabled, react to its status
        switch (status) {
            case Connected:
                bindWifiSignal();
                break;
            case Disabled:
                setWifiStatusText(getString(R.string.Off));
                break;
            case Disconnected:
                setWifiStatusText(getString(R.string.NotConnected));
                break;
            default:
                setWifiStatusText(getString(R.string.UnknownStatus));
                break;
        }
    }

    public final void setWifiStatusText(String text) {
        // The content icon is hidden so that a signal icon from an earlier Connected state does
        // not remain next to plain text.
        binding.rowWifi.postContentText(text, ColorUtils.getColor(R.color.cool_gray));
        binding.rowWifi.setButtonIconVisible(true);
        binding.rowWifi.setContentIconVisible(false);
    }

    public final void setWifiClickable(boolean clickable) {
        // Passing null removes the tap handler, so an Unknown status cannot open the Wi-Fi list.
        binding.rowWifi.setOnClickListener(clickable ? view -> onWifiRowClick(view) : null);
    }

    public final void refreshCellularInfo() {
        // Cameras that do not allow playback leave the mobile row untouched.
        if (!camera.isPlaybackAllowed())
            return;

        if (mobileStatus.getState() == DeviceStatus.Unsupported) {
            binding.rowMobile.setVisibility(View.GONE);
            return;
        }

        if (mobileStatus.getState() == DeviceStatus.Unknown) {
            setMobileEnabled(false);
            binding.rowMobile.postContentText(getString(R.string.Loading),
                    ColorUtils.getColor(R.color.cool_gray));

            if (camera.isConnected())
                cameraStateRepository.updateMobileStatus(cameraId);

            // The cached status is bound right after the Loading text, so its text takes the place
            // of Loading.
            if (camera.isPlaybackAllowed())
                bindMobileStatus(cameraStateRepository.getCachedMobileStatus(cameraId));

            return;
        }

        // Without SIM status the row is disabled, and fresh SIM status is requested only when the
        // camera is connected. onSimInfoChanged calls this method again once the status arrives.
        if (simInfo == null) {
            setMobileEnabled(false);
            if (camera.isConnected())
                cameraStateRepository.updateSimCardStatus(cameraId);
            return;
        }

        // The Auto and No SIM Card statuses still show the mobile status but give the row no tap
        // action. Every other status makes it open the setup screen.
        if ("Auto".equals(simInfo.getStatus())
                || "No SIM Card".equals(simInfo.getStatus())) {
            setMobileEnabled(false);
            bindMobileStatus(mobileStatus);
        } else {
            setMobileEnabled(true);
            bindMobileStatus(mobileStatus);
        }
    }

    public final void setMobileEnabled(boolean enabled) {
        binding.rowMobile.setButtonIconVisible(enabled);
        binding.rowMobile.setOnClickListener(enabled ? view -> onSetupClick(view) : null);
    }

    public final void bindMobileSignal(MobileStatus2 mobileStatus) {
        int icon;

        // depending on generation, pick an icon
        switch (mobileStatus.getNetworkGeneration()) {
            case Low4G:
                icon = R.drawable.set_and_4g_1;
                break;
            case Medium4G:
                icon = R.drawable.set_and_4g_2;
                break;
            case High4G:
                icon = R.drawable.set_and_4g_3;
                break;
            case Low3G:
                icon = R.drawable.set_and_3g_1;
                break;
            case Medium3G:
                icon = R.drawable.set_and_3g_2;
                break;
            case High3G:
                icon = R.drawable.set_and_3g_3;
                break;
            case Unknown:
                binding.rowMobile.postContentText(getString(R.string.UnknownStatus),
                        ColorUtils.getColor(R.color.cool_gray));
                return;

            default:
                binding.rowMobile.postContentText(getString(R.string.NotConnected),
                        ColorUtils.getColor(R.color.cool_gray));
                return;
        }

        binding.rowMobile.postContentIcon(mobileStatus.getNetwork(), ColorUtils.getColor(R.color.dark), icon);
    }

    public final void refreshSnapshot() {
        Bitmap snapshot = camera.getThumbnail();
        // A missing thumbnail keeps whatever image the view already shows.
        if (snapshot != null)
            binding.cameraImageView.setImageBitmap(snapshot);
    }

    public final void refreshSubscriptionRights() {
        // There is no observeOn here, so bindRecordingDays runs on whatever thread
        // getCameraDetails emits on.
        disposables.add(M2Application.getCameraCache().getCameraDetails(cameraId).subscribe(subscriptionCamera -> bindRecordingDays(subscriptionCamera),
                throwable -> logSubscriptionRightsError(throwable)));
    }

    public final void bindRecordingDays(Camera2 camera) throws Exception {
        int cameraDays = camera.getDaysOfRecordings();
        // TextUtils.isEmpty also treats a null plan name as empty. For 30 days, no plan gives "30
        // days", and a plan type X gives "X - 30 days", where the word days comes from a resource
        // string.
        String packageName = recordingSchedule != null
                ? recordingSchedule.getSubscriptionType().name() : null;

        String label;
        if (TextUtils.isEmpty(packageName))
            label = String.format(Locale.getDefault(), "%d %s", cameraDays, getString(R.string.days));
        else
            label = String.format(Locale.getDefault(), "%s - %d %s", packageName, cameraDays, getString(R.string.days));

        binding.rowCloud.postContentText(label, ColorUtils.getColor(R.color.dark));
    }

    public final void logSubscriptionRightsError(Throwable throwable) throws Exception {
        LogUtil.logDebug(TAG, "getSubscriptionRights()::Failed: " + throwable.getMessage());
        binding.rowCloud.postContentText(getString(R.string.Error), ColorUtils.getColor(R.color.dark));
    }

    public final void refreshCapabilities() {
        // Each source falls back to an empty object on error, so the zip always emits and
        // bindCapabilities runs even when both calls fail.
        disposables.add(Single.zip(M2Application.getAppComponents().getSubscriptionRepository().getFootageCapabilities(cameraId).onErrorReturnItem(new VideoProfiles()),
                cameraService.getFootageSettings(cameraId).onErrorReturnItem(new StreamSettings()),
                (videoProfiles, streamSettings) -> combineCapabilities(videoProfiles, streamSettings))
                .subscribe());
    }

    /**
     * Returns TRUE only because the zip combiner must produce a value; the subscriber ignores that
     * value.
     */
    public final Boolean combineCapabilities(VideoProfiles videoProfiles, StreamSettings streamSettings) throws Exception {
        bindCapabilities(videoProfiles, streamSettings);
        return Boolean.TRUE;
    }

    /**
     * May run off the main thread because the zip in refreshCapabilities has no observeOn, which
     * is why the click wiring goes through runOnUiThread.
     */
    public final void bindCapabilities(VideoProfiles videoProfiles, StreamSettings streamSettings) {
        int darkColor = ColorUtils.getColor(R.color.dark);

        StreamSettings.VideoSettings recordingVideoSettings = streamSettings.getRecordingVideo();
        String selectedResolution = recordingVideoSettings.getResolution();
        String recordingFramerate = Integer.toString(recordingVideoSettings.getFramerate());
        String maxBitRate = Integer.toString(recordingVideoSettings.getMaxBitRate());

        binding.rowResolution.postContentText(selectedResolution, darkColor);

        // With exactly one resolution profile there is nothing to choose, so the row is disabled.
        // With more profiles the row opens the resolution picker.
        if (videoProfiles.getProfileNames().size() == 1)
            binding.rowResolution.setEnabled(false);
        else
            runOnUiThread(() -> bindResolutionOptions(videoProfiles, selectedResolution));

        // blockingGet returns at once here because fromIterable is synchronous; the result is the
        // selected profile's frame rates as strings.
        List<String> options = Observable.fromIterable(videoProfiles.getProfile(selectedResolution).getFrameRates())
                .map(integer -> intToString(integer))
                .toList().blockingGet();

        runOnUiThread(() -> bindVideoSettings(recordingFramerate, darkColor, options, maxBitRate));
    }

    public static String intToString(Integer value) throws Exception {
        return Integer.toString(value);
    }

    public final void bindVideoSettings(String recordingFramerate, int darkColor, List<String> options, String maxBitRate) {
        binding.rowFps.setEnabled(true);
        binding.rowFps.postContentText(recordingFramerate, darkColor);
        binding.rowFps.setOnClickListener(v -> onVideoOptionClick(options, recordingFramerate, v));

        // The bit rate string is a key into the bandwidth labels. A bit rate that is not a
        // key yields null, since Map.get returns null.
        String strBitRate = VideoSettings
                .buildOptionLabels(getApplicationContext(), VideoSettings.MAXIMUM_BANDWIDTH, VideoSettings.bandwidthOptions())
                .get(maxBitRate);

        binding.rowBandwidth.setEnabled(true);
        binding.rowBandwidth.postContentText(strBitRate, darkColor);

        binding.rowBandwidth.setOnClickListener(v -> onOptionSliderClick(maxBitRate, v));

    }

    public final void bindResolutionOptions(VideoProfiles videoProfiles, String selectedResolution) {
        binding.rowResolution.setEnabled(true);
        binding.rowResolution.setOnClickListener(v -> onResolutionClick(videoProfiles, selectedResolution, v));
    }

    public final void refreshGeofencing() {
        // The flags live only for this one chain. The steps below set bit 0x1 for location and bit
        // 0x2 for notifications, and the error path uses 0x4.
        AtomicInteger geofencingFlags = new AtomicInteger(0);
        disposables.add(geofencingRepository
                .getRegisteredAreaByZoneId(zoneId)
                .flatMap(registeredArea -> fetchGeofenceEnabled(registeredArea))
                .flatMap(locationEnabled -> updateGeofencingFlags(geofencingFlags, locationEnabled))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notificationsEnabled -> applyGeofencingResult(geofencingFlags, notificationsEnabled),
                        throwable -> logGeofencingError(throwable)));
    }

    /**
     * The area itself is not read. The lookup only gates the chain, and if it fails the error
     * handler shows the no-area state.
     */
    public final SingleSource<Boolean> fetchGeofenceEnabled(RegisteredArea registeredArea) throws Exception {
        return geofencingRepository.isGeofenceEnabled(cameraId);
    }

    public final SingleSource<Boolean> updateGeofencingFlags(AtomicInteger geofencingFlags, Boolean locationEnabled) throws Exception {
        int flags = geofencingFlags.get();
        // Sets or clears bit 0x1. For example, flags 0x3 with location off gives 0x3 & 0xE = 0x2.
        geofencingFlags.set(locationEnabled
                ? flags | 0x1
                : flags & 0xE);

        return geofencingRepository.isNotificationsEnabled(cameraId);
    }

    public final void logGeofencingError(Throwable throwable) throws Exception {
        LogUtil.logDebug(TAG, "refreshGeofencingUi()::Failed: " + throwable.getMessage());
        // 0x4 alone means no registered area, so the rows show an empty location value and
        // NoAreaSet.
        applyGeofencingState(0x4);
    }

    public final void applyGeofencingResult(AtomicInteger geofencingFlags, Boolean notificationsEnabled) throws Exception {
        int flags = geofencingFlags.get();
        // Sets or clears bit 0x2. For example, location on (0x1) with notifications off stays 0x1
        // & 0xD = 0x1.
        applyGeofencingState(notificationsEnabled
                ? flags | 0x2
                : flags & 0xD);
    }

    public final void applyGeofencingState(int flags) {
        // Worked case: 0x3 shows location On and a checked notifications switch, 0x1 shows On with
        // an unchecked switch, and 0x0 shows Off with the notifications row disabled.
        boolean noRegisteredArea = (flags & 0x4) == 0x4;
        boolean locationEnabled = (flags & 0x1) == 0x1;
        boolean notificationsEnabled = (flags & 0x2) == 0x2;

        binding.rowGeofencing.setEnabled(true);
        binding.rowGeofencing.setButtonIconVisible(true);
        binding.rowGeofencing.setOnClickListener(view -> openGeofencing(view));

        if (noRegisteredArea) {
            binding.rowGeofencing.postContentText("",
                    ColorUtils.getColor(R.color.dark));

            // reset geofencing notifications
            binding.rowGeofencingNotifications.setEnabled(false);
            binding.rowGeofencingNotifications.postContentText(getString(R.string.NoAreaSet),
                    ColorUtils.getColor(R.color.cool_gray));
        } else {
            // location switch
            binding.rowGeofencing.postContentText(
                    getString(locationEnabled ? R.string.On : R.string.Off),
                    ColorUtils.getColor(R.color.dark));

            if (locationEnabled) {
                binding.rowGeofencingNotifications.setEnabled(true);
                binding.rowGeofencingNotifications.showSwitch();
                binding.rowGeofencingNotifications.setSwitchChecked(notificationsEnabled);
                binding.rowGeofencingNotifications.setSwitchListener(this::onGeofencingSwitch);
            } else {
                binding.rowGeofencingNotifications.setEnabled(false);
                binding.rowGeofencingNotifications.postContentText(getString(R.string.GeofencingOff),
                        ColorUtils.getColor(R.color.cool_gray));
            }
        }
    }

    public final void refreshFirmwareStatus() {
        FirmwareUpdateEvent firmwareEvent = camera.getFirmwareUpdateEvent();

        // An update in progress shows its phase on the row and skips the version lookup.
        if (camera.getCameraState() == DeviceConnectionState.UpdatingFirmware
                && firmwareEvent != null) {
            // show upgrade screen immediately with correct state
            showFirmwareUpdateState(firmwareEvent);
            return;
        }

        LocalStore localStore = M2Application.getLocalStore();

        // retrieve the cached version
        String currentVersion = localStore.getFirmwareVersion(cameraId);

        // if an update is available, show it on the row
        if (localStore.isUpdateRequired(camera)) {
            // The row is tappable only when an update is required, and it then opens the firmware
            // settings.
            binding.rowFirmware.setOnClickListener(view -> onFirmwareRowClick(view));
            binding.rowFirmware.postContentIcon(getString(R.string.UpdateAvailable),
                    ColorUtils.getColor(R.color.light),
                    R.drawable.ic_firmware_upgrade_notification);
            binding.rowFirmware.setButtonIconVisible(true);

            // if there is no version loaded...load it in background
            if (TextUtils.isEmpty(currentVersion)) {
                // This fetch has no observeOn and only stores the version, so the row keeps
                // showing UpdateAvailable.
                disposables.add(M2Application.getServiceProvider()
                        .getFirmwareService()
                        .getFirmwareInfo(cameraId)
                        .subscribeOn(Schedulers.io())
                        .subscribe(newVersion -> saveFirmwareVersion(localStore, newVersion),
                                throwable -> logFirmwareError(throwable)));
            }

        } else if (TextUtils.isEmpty(currentVersion)) {
            // no cached version, so load it
            disposables.add(M2Application.getServiceProvider().getFirmwareService()
                    .getFirmwareInfo(cameraId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(firmwareVersionInfo -> onFirmwareVersionLoaded(localStore, firmwareVersionInfo),
                            throwable -> onFirmwareInfoError(throwable)));

        } else {

            // show the version we have in cache
            showFirmwareVersion(currentVersion);

        }
    }

    public final void saveFirmwareVersion(LocalStore localStore, FirmwareVersionInfo newVersion) throws Exception {
        localStore.putFirmware(cameraId, newVersion);
    }

    public final void onFirmwareVersionLoaded(LocalStore localStore, FirmwareVersionInfo newVersion) throws Exception {
        // Stores the version first, then shows it, or shows an unknown status when the current
        // version is empty.
        LogUtil.logWarning(TAG, "getFirmware()::" + newVersion);
        localStore.putFirmware(cameraId, newVersion);
        String version = newVersion.getCurrentVersion();
        if (TextUtils.isEmpty(version))
            showUnknownFirmwareStatus();
        else
            showFirmwareVersion(version);
    }

    public final void showFirmwareUpdateState(FirmwareUpdateEvent firmwareUpdateEvent) {
        binding.rowFirmware.setButtonIconVisible(false);

        // Ping and any other status leave the row text unchanged and only hide the button icon.
        switch (firmwareUpdateEvent.getStatus()) {
            case Initializing:
            case Uploading:
                String strValue = String.format("%s", getString(R.string.Downloading));
                binding.rowFirmware.postContentText(strValue, ColorUtils.getColor(R.color.cool_gray));
                break;
            case Upgrading:
            case Restarting:
                binding.rowFirmware.postContentText(getString(R.string.Installing), ColorUtils.getColor(R.color.cool_gray));
                break;
            default:
                break;
        }
    }

    public final void showFirmwareVersion(String version) {
        binding.rowFirmware.postContentText(version, ColorUtils.getColor(R.color.dark));
        binding.rowFirmware.setButtonIconVisible(false);
    }

    public final void onFirmwareInfoError(Throwable throwable) throws Exception {
        LogUtil.logDebug(TAG, "getFirmware()::Failed: " + throwable.getMessage());
        showUnknownFirmwareStatus();
    }

    public static void logFirmwareError(Throwable throwable) throws Exception {
        LogUtil.logDebug(TAG, "getFirmware()::Failed: " + throwable.getMessage());
    }

    public final void showUnknownFirmwareStatus() {
        binding.rowFirmware.postContentText(getString(R.string.UnknownStatus),
                ColorUtils.getColor(R.color.cool_gray));
        binding.rowFirmware.setButtonIconVisible(false);
    }

    public final void setZone(long id, String name) {
        // The tap listener captures the new id, so it opens the zone that was just set.
        zoneId = id;
        zoneName = name;

        binding.rowZone.postContentText(name, ColorUtils.getColor(R.color.dark));
        binding.rowZone.setOnClickListener(view -> onZoneClick(id, view));
    }

    public final void loadSimUsage(String iccid) {
        // A failure is printed to the stack trace only and the usage views keep their previous
        // values.
        disposables.add(simRepository.fetchSimCardByIccid(iccid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> bindSimDataUsage(value),
                        throwable -> throwable.printStackTrace()));
    }

    public final void updateCameraPrivacy(boolean enabled) {
        // Without full access, the row is enabled only when the camera is enabled and the user has
        // both write and control rights. For example, write true, control false and enabled true
        // gives false.
        if (!M2Application.getAlertRepository().getConfiguration().hasFullAccess()) {
            CameraPermissions cameraPermission = M2Application.getAlertRepository().getConfiguration();
            boolean writePermissions = cameraPermission.canWrite();
            boolean cameraControlsPermissions = cameraPermission.canControl();

            // the row stays enabled only with write and camera control permissions
            enabled = !writePermissions ? false : cameraControlsPermissions && enabled;
        }

        binding.rowMode.setEnabled(enabled);
        binding.rowMode.setButtonIconVisible(enabled);

        Camera2.ZaltaRio zaltaRio = camera.getZaltaRio();
        String rowText = zaltaRio != null ? getString(zaltaRio.getTranslatedId()) : "";

        // A Private camera shows the mode it would return to (the previous mode or Custom) instead
        // of Private.
        if (zaltaRio == Camera2.ZaltaRio.Private) {
            rowText = getString(getPrivacyMode().getTranslatedId());
        }

        int color = ColorUtils.getColor(enabled ? R.color.dark : R.color.cool_gray);
        binding.rowMode.postContentText(rowText, color);
    }

    public final void refreshResolutionOptions() {
        int color = ColorUtils.getColor(R.color.dark);
        Camera2.RecordingMode recordingMode = camera.getRecordingMode();

        binding.rowRecording.setEnabled(true);
        binding.rowRecording.postContentText(getString(recordingMode.getTranslatedId()), color);

        List<String> recordingResolutionOptions = new ArrayList<>();

        // The options are every RecordingMode name in declaration order, and the details screen
        // receives the current mode's name as the selected value.
        Camera2.RecordingMode[] recordingModes = Camera2.RecordingMode.values();
        for (Camera2.RecordingMode mode : recordingModes)
            recordingResolutionOptions.add(mode.name());

        runOnUiThread(() -> bindVideoOptionsClick(recordingResolutionOptions));
    }

    public final void bindVideoOptionsClick(List<String> recordingResolutionOptions) {
        binding.rowRecording.setOnClickListener(v -> onVideoQualityClick(recordingResolutionOptions, v));
    }

    /**
     * Makes sure the device is unlocked before the camera is deleted.
     */
    public final void ensureUnlockedThenDelete() {
        // Both branches end in deleteCamera. When authentication does not succeed, this callback
        // deletes nothing.
        if (M2Application.getAppComponents().getFeatureToggle().isUnlocked()) {
            // device unlocked before so just delete camera
            deleteCamera();

        } else {

            // ask for unlock then delete
            authenticator.authenticate(this, new LoggingFingerprintCallback() {
                @Override
                public void onSucceeded() {
                    super.onSucceeded();
                    deleteCamera();

                }
            });
        }
    }

    public final void deleteCamera() {
        // Built with a dimmed background and a deleting message before the delete request is sent.
        deletingDialog = new LoadingBuilder(this)
                .setDimBackground()
                .setMessage(getString(R.string.DeletingCamera))
                .build();

        // Closed by onError or onStop. On success, onSuccess finishes the screen.
        deletingDialog.show();

        // start deleting
        cameraDeletePresenter.deleteCamera(camera.getCameraId(), null, true);
    }

    public void showUnlockDialog() {
        // A new dialog is created on every tap. Confirming it starts the unlock-then-delete flow.
        unlockDialog = new RemoveCameraDialog(this, camera);
        unlockDialog.setListener(() -> ensureUnlockedThenDelete());
        unlockDialog.show();
    }

    @Override
    public void onPasswordRequired() {

    }

    @Override
    public void onError(MobileSdkError mobileSdkError) {
        // Closes the progress dialog before showing the SDK's general and detail messages.
        if (deletingDialog != null && deletingDialog.isShowing())
            deletingDialog.dismiss();
        showErrorDialog(mobileSdkError.getGeneralMessage(), mobileSdkError.getDetailMessage());
    }

    public final void showErrorDialog(String title, String message) {
        // Closes any open message dialog first, so only one error dialog is shown at a time.
        if (messageDialog != null && messageDialog.isShowing())
            messageDialog.dismiss();

        messageDialog = new AlertBuilder(this)
                .setTitle(title)
                .setOkText(getString(R.string.GotIt))
                .setOkListener(() -> dismissMessageDialog())
                .setMessage(message)
                .setBottomDialog()
                .setCancelable(true)
                .build();

        messageDialog.show();
    }

    public final void dismissMessageDialog() {
        messageDialog.dismiss();
    }

    @Override
    public void showDetectionMask(int detectMask) {
        // The detection text is refreshed at once, and smart detection waits for the subscription
        // capabilities. While offlineMode is set, all three detection rows are hidden.
        detectionsMask = detectMask;
        refreshDetectionsText();

        disposables.add(M2Application.getAppComponents().getSubscriptionRepository().getSubscriptionCapabilities()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriptionCapabilities -> applySubscriptionCapabilities(subscriptionCapabilities),
                        throwable -> LogUtil.logDebug(TAG, "getSubscriptionCapabilities()::Failed: " + throwable.getMessage())));

        binding.rowDetectionAreas.setButtonIconVisible(false);

        if (offlineMode.get()) {
            binding.rowCameraDetectionType.setVisibility(View.GONE);
            binding.rowSmartDetectionType.setVisibility(View.GONE);
            binding.rowDetectionAreas.setVisibility(View.GONE);
        }
    }

    public final void applySubscriptionCapabilities(SubscriptionCapabilities2 subscriptionCapabilities) {
        // Runs only when smart detection is available; otherwise the row keeps the disabled state
        // from setupViews. With smart detection available, 0x30 shows Person, 0x10 shows Object,
        // and a mask without 0x10 shows Disabled.
        if (subscriptionCapabilities.isSmartDetectionAvailable()) {
            binding.rowSmartDetectionType.setVisibility(View.VISIBLE);
            binding.rowSmartDetectionType.setEnabled(true);
            binding.rowSmartDetectionType.setButtonIconVisible(true);
            binding.rowSmartDetectionType.setOnClickListener(v -> onSmartDetectionsClick(v));
            if ((detectionsMask & 0x10) == 0x10) {
                int resId = (detectionsMask & 0x20) == 0x20 ? R.string.Person : R.string.Object;
                binding.rowSmartDetectionType.postContentText(getString(resId), ColorUtils.getColor(R.color.dark));
            } else
                binding.rowSmartDetectionType.postContentText(getString(R.string.Disabled), ColorUtils.getColor(R.color.cool_gray));
        }
    }

    public void validateCameraName() {
        LogUtil.logWarning(TAG, "validateCameraName: ");
        // Does nothing unless the name field has focus, so repeated root touches do not save
        // again. The field loses focus before validation, and a valid name with allowed characters
        // is saved.
        if (binding.cameraNameView.hasFocus()) {
            clearNameError();
            AppUtils.hideKeyboard(this);
            binding.cameraNameView.setSelection(0);
            binding.cameraNameView.clearFocus();

            if (ZoneNameValidator.validateField(context,
                    binding.cameraNameView,
                    null,
                    binding.cameraNameUnderline,
                    binding.cameraNameError,
                    ZoneNameValidator.FieldType.NAME_FIELD,
                    false,
                    2,
                    32)) {
                if (ZoneNameValidator.isValidName(binding.cameraNameView.getText().toString())) {
                    saveCameraName();
                } else {
                    showNameError(getString(R.string.CameraNameSpecialCharactersError));
                }
            }
        }
    }

    /**
     * Save changes
     */
    public void saveCameraName() {

        final String cameraName = binding.cameraNameView.getText().toString();

        long cameraId = camera.getCameraId();

        // The update request carries a new Camera2 holding only the name and the id.
        Camera2 newCamera = new Camera2();
        newCamera.setName(cameraName);
        newCamera.setCameraId(cameraId);

        disposables.add(cameraService.updateCameraName(newCamera)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> saveCameraNameToRepo(cameraId, cameraName),
                        throwable -> onNameSaveError(throwable)));
    }

    public final void saveCameraNameToRepo(long cameraId, String cameraName) throws Exception {
        // Runs only after the server accepts the name, and updates both the shared cache and this
        // screen's camera.
        M2Application.getCameraCache().updateName(cameraId, cameraName);
        camera.setName(cameraName);

        binding.cameraNameView.setText(cameraName);
        binding.cameraNameView.clearFocus();
    }

    public void onNameSaveError(Throwable throwable) {
        // A forbidden error silently restores the stored name. Any other error keeps the typed
        // text and shows a server error.
        if (AppUtils.isForbiddenError(throwable)) {
            clearNameError();
            binding.cameraNameView.setText(camera.getNonNullName());
            binding.cameraNameView.clearFocus();
        } else {
            showNameError(getString(R.string.ServerError));
        }
    }

    public void showNameError(String errorMessage) {
        // Red underline and visible message; clearNameError reverses both.
        binding.cameraNameUnderline.setBackgroundResource(R.color.red);
        binding.cameraNameError.setText(errorMessage);
        binding.cameraNameError.setVisibility(View.VISIBLE);
    }

    public void clearNameError() {
        // Resets the message to the default name error while hiding it, so the next time it is
        // shown it starts from that text.
        binding.cameraNameUnderline.setBackgroundResource(R.color.light_gray);
        binding.cameraNameError.setVisibility(View.INVISIBLE);
        binding.cameraNameError.setText(getString(R.string.CameraNameError));
    }

    public final void setupAdvancedVideoClick() {
        // Both advanced rows are enabled and wired on each refreshViews call, whatever the
        // camera's state.
        binding.rowAdvancedVideoSettings.setVisibility(View.VISIBLE);
        binding.rowAdvancedVideoSettings.setEnabled(true);
        binding.rowAdvancedVideoSettings.setContentIconVisible(true);
        binding.rowAdvancedVideoSettings.setOnClickListener(v -> openAdvancedVideoSettings(v));
    }

    public final void setupAdvancedInfoClick() {
        binding.rowAdvancedCameraSettings.setEnabled(true);
        binding.rowAdvancedCameraSettings.setContentIconVisible(true);
        binding.rowAdvancedCameraSettings.setOnClickListener(v -> openAdvancedCameraInfo(v));
    }

    @Override
    public void onBackPressed() {
        // After a zone switch this starts the home zone tab with the camera's zone and the stored
        // zone name, and it does not call finish on this path.
        if (zoneUpdated)
            startActivity(HomeActivity.createZoneTabIntent(this, HomeActivity.TAB_SETTINGS, camera.getZoneIdOrDefault(), zoneName));
        else
            finish();
        overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_to_right);
    }

    @Override
    public void onClick(View view) {
        // Handles only the back arrow and the retry button; clicks from any other view are
        // ignored.
        int id = view.getId();
        if (id == R.id.activity_camera_settings_back_arrow)
            onBackPressed();
        else if (id == R.id.layout_purple_button_view)
            NetworkChangeReceiver.retryConnection();
    }

    @Override
    public void onPause() {
        // Unregisters the bus, detaches the presenter and cancels firmware jobs, the reverse of
        // what onResume set up. Clearing disposables stops every pending callback.
        super.onPause();
        EventBus.BUS.unregister(this);
        cameraSyncManager.detachView();
        cameraEventHub.cancelJobs(cameraId);
        disposables.clear();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any open dialog so none stays open after the screen is stopped, including the
        // deleting dialog while a delete is in progress.
        if (unlockDialog != null && unlockDialog.isShowing())
            unlockDialog.dismiss();
        if (deletingDialog != null && deletingDialog.isShowing())
            deletingDialog.dismiss();
        if (messageDialog != null && messageDialog.isShowing())
            messageDialog.dismiss();
    }

    @Override
    public void onSuccess() {
        // Deletion succeeded, so the screen closes.
        finish();
    }

}
