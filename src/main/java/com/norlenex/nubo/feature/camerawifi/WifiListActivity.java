/*
 * Shows the Wi-Fi networks a camera can see and lets the user connect, forget, replace or switch
 * off the camera's Wi-Fi. onCreate resolves the camera from the intent's id, wires up the
 * repositories and a presenter for that camera, and then calls initialize. initialize loads the
 * camera's Wi-Fi capabilities, sets up the network list and arms pull-to-refresh. The presenter is
 * attached in onResume and detached in onPause, and results arrive through the WifiView callbacks,
 * which update the current-network row, the switch and the list, and open bottom dialogs. Most
 * user actions open a progress dialog before calling the presenter, and the callbacks close it
 * again.
 */
package com.norlenex.nubo.feature.camerawifi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.WifiStatus;
import com.norlenex.nubo.feature.common.basetrackedactivites.BaseTrackedActivity;

import wifi.ui.WifiStatusAdapter;

import androidx.annotation.NonNull;

import androidx.databinding.DataBindingUtil;

import camera.settings.WifiSettings;

import app.wifi2.WifiView;

import app.databinding.WifiListBinding;

import app.dialog.AlertBuilder;
import app.dialog.LoadingBuilder;

import androidx.core.content.ContextCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.net.HttpURLConnection;
import java.util.List;

import app.logging.LogUtil;

import app.api.model.Camera2;
import app.api.model.Subscription;

import wifi.WifiPasswordDialog;

import camera.wifi.WifiListPresenter;

import app.ui.dismiss.Dismissible;

import app.data.DeviceStatusRepository;
import app.data.SubscriptionRepository;

import retrofit2.HttpException;

import app.state.WifiConnectionState;

/**
 * Implements WifiView so it can be attached to the presenter, and every result of a presenter
 * request lands in one of the overridden callbacks below.
 */
public class WifiListActivity extends BaseTrackedActivity implements WifiView {

    public static final String TAG = "WifiListActivity";
    /**
     * The intent extra key, written by newIntent and read in onCreate.
     */
    private static final String CAMERA_ID_KEY = "CAMERA_ID";

    public WifiListBinding binding;

    /**
     * Holds -1 when the intent carries no camera id; the cache lookup in onCreate then decides
     * whether the screen stays open.
     */
    public long cameraId;

    public DeviceStatusRepository wifiStatusRepository;

    public SubscriptionRepository capabilityRepository;

    /**
     * May be null; initSwitchView treats null like a non-StreamForFree plan, while setWifiEnabled
     * shows the no-network message for null.
     */
    public Subscription subscription;

    public Camera2 camera;

    /**
     * Each showProgress call builds a new dialog and overwrites this reference, so dismissProgress
     * only closes the latest one.
     */
    public Dialog progressDialog;
    /**
     * Reassigned by showBuiltDialog and showPasswordDialog, so the many dismiss helpers all close
     * whichever dialog was shown last.
     */
    public Dialog alertDialog;

    public WifiListPresenter presenter;

    /**
     * Computed once in onCreate; it decides whether the current-network row responds to taps.
     */
    public boolean cameraEditable;

    public WifiStatusAdapter adapter;

    /**
     * Holds every capabilities request; clearing it in onPause disposes requests still in flight,
     * so their results are never delivered to a paused screen.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_wifi_list);

        // -1 is the fallback when the extra is missing.
        cameraId = getIntent().getLongExtra(CAMERA_ID_KEY, -1);
        camera = M2Application.getCameraCache().findCameraById(cameraId);

        // Leaves before initialize, because every later step dereferences camera.
        if (camera == null) {
            this.finish();
            return;
        }

        // Editing needs both playback permission on the camera and edit rights in the account
        // configuration.
        cameraEditable = camera.isPlaybackAllowed()
                && M2Application.getAlertRepository().getConfiguration().canEditSettings();
        capabilityRepository = M2Application.getAppComponents().getSubscriptionRepository();
        wifiStatusRepository = M2Application.getAppComponents().getDeviceStatusRepository();
        // The presenter is bound to this camera id, and every connect, forget and enable call goes
        // through it.
        presenter = new WifiListPresenter(M2Application.getServiceProvider().getCameraService(), cameraId);
        subscription = M2Application.getSubscriptionRepository().getSubscriptionForCamera(cameraId);

        // Keeps the display on while this screen is shown, for the length of a scan or a
        // connection attempt.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initialize();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // Plays the slide-out-to-right transition after the default back handling finishes the
        // activity.
        overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_to_right);
    }

    @Override
    public void onPause() {

        super.onPause();

        // Detaches first, then closes both dialogs and disposes pending capability requests, so
        // nothing left over from this screen stays visible or active while it is paused.
        presenter.detachView();

        dismissDialogSafely();

        dismissProgress();

        disposables.clear();
    }

    @Override
    public void onResume() {

        super.onResume();

        // Pairs with detachView in onPause, so callbacks are wired only while the screen is in the
        // foreground.
        presenter.attachView(this);
    }

    private void initialize() {

        initBackButton();

        // The result decides whether the enable switch is shown; if the request fails,
        // onCapabilitiesError passes false, which hides the switch.
        disposables.add(capabilityRepository.getWifiCapabilities(camera)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCapabilitiesLoaded, this::onCapabilitiesError));

        setupRootClickListener();

        setupWifiList();

        initScanListener();
    }

    /**
     * Result handler for refreshNetworks. It starts the spinner and the presenter's listener only
     * when the camera supports scanning, and otherwise shows the no-network text.
     */
    public final void onScanCapability(WifiSettings settings) throws Exception {
        if (settings.getScanForAvailableWifi()) {
            showLoadingAnimation();
            presenter.startWifiListener();
        } else {
            LogUtil.logFatal(TAG, "getWifiCapabilities()::isScanForAvailableWifi = false");
            showNoNetworkMessage();
        }
    }

    public final void onCapabilitiesLoaded(WifiSettings settings) throws Exception {
        // The disable-Wi-Fi capability flag is the first gate in initSwitchView.
        initSwitchView(settings.getDisableWifi());
    }

    public final void onCapabilitiesError(Throwable error) throws Exception {
        LogUtil.logDebug(TAG, "getWifiCapabilities()::Failed: " + error.getMessage());
        // Treats a failed lookup as no disable support, so initSwitchView hides the switch.
        initSwitchView(false);
    }

    /**
     * Pull-to-refresh may only complete when the list is at its top, and completing it starts a
     * new capabilities fetch and scan.
     */
    public final void initScanListener() {
        binding.layoutPullDownToRefresh
                .setDismisser(new Dismissible.Dismisser() {
                    @Override
                    public boolean canDismiss() {
                        return !canListScrollUp(WifiListActivity.this, binding.recyclerNetworks);
                    }

                    @Override
                    public void dismiss() {
                        triggerRefreshNetworks(WifiListActivity.this);
                    }
                });
    }

    /**
     * Each call makes a new capabilities request, and scanning starts only in onScanCapability;
     * errors are just logged, so the spinner and message stay as they were.
     */
    public final void refreshNetworks() {
        disposables.add(capabilityRepository.getWifiCapabilities(camera)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onScanCapability, WifiListActivity::logRefreshNetworksError));
    }

    public static void logRefreshNetworksError(Throwable error) throws Exception {
        LogUtil.logDebug(TAG, "refreshNetworks()::Failed: " + error.getMessage());
    }

    private void initBackButton() {
        binding.icBackArrow.setOnClickListener(this::onBackClicked);
    }

    public final void setupRootClickListener() {
        // Tapping the current-network row offers to forget it only when the camera allows
        // playback and the user has edit rights.
        binding.rowCurrentNetwork.getRoot()
                .setOnClickListener(cameraEditable ? this::onRootClicked : null);
    }

    /**
     * Stable ids let the RecyclerView keep row views across replaceNetworks calls; the divider is
     * added only if its drawable resolves.
     */
    public final void setupWifiList() {
        adapter = new WifiStatusAdapter(this::onWifiItemSelected);
        adapter.setHasStableIds(true);
        binding.recyclerNetworks.setAdapter(adapter);
        binding.recyclerNetworks.setLayoutManager(new LinearLayoutManager(this));
        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.divider_settings_camera_list);
        if (dividerDrawable != null) {
            DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            divider.setDrawable(dividerDrawable);
            binding.recyclerNetworks.addItemDecoration(divider);
        }
    }

    @Override
    public void showWifiList(List<WifiStatus> wifiList, boolean completed) {
        LogUtil.logWarning(TAG, "onWifiListFetched()::" + wifiList.size() + "::" + completed);
        // runOnUiThread runs the update at once on the main thread, or posts it there from any
        // other thread.
        runOnUiThread(() -> onWifiListUpdated(completed, wifiList));
    }

    @Override
    public void showSearching() {
        // Only brings back a progress dialog that already exists but is hidden; it never creates
        // one.
        runOnUiThread(this::showDialogIfHidden);
    }

    @Override
    public void hideProgress() {

        // Closes the progress dialog, restores the switch to the cached state and shows the
        // no-mobile-connection dialog.
        LogUtil.logWarning(TAG, "onNoMobileConnectionError()::");

        dismissProgress();

        binding.switchEnable.setEnabled(true);
        // Puts the switch back to the cached state after an optimistic toggle. Because the value
        // now matches the cache, the onSwitchChanged listener that setChecked fires makes no new
        // request.
        binding.switchEnable.setChecked(wifiStatusRepository.getCachedWifiStatus(cameraId).isEnabledState());

        showNoMobileConnectionDialog();
    }

    @Override
    public void onWifiSelected(WifiStatus wifiStatus) {

        LogUtil.logWarning(TAG, "onConnectedToNetwork()::" + wifiStatus);

        dismissProgress();

        // A network counts as current only if Wi-Fi is enabled, the status is Connected and the
        // SSID is not empty; otherwise the current-network label and row are hidden.
        if (isConnectedToNetwork(wifiStatus)) {
            binding.textCurrentNetworkLabel.setVisibility(View.VISIBLE);
            binding.rowCurrentNetwork.getRoot().setVisibility(View.VISIBLE);
            bindConnectedNetwork(wifiStatus);
        } else {
            binding.textCurrentNetworkLabel.setVisibility(View.GONE);
            binding.rowCurrentNetwork.getRoot().setVisibility(View.GONE);
        }

        // The success dialog is shown in both branches, even when the row ends up hidden.
        showWifiDialogNetworkHidden();
    }

    @Override
    public void showEmpty() {

        LogUtil.logWarning(TAG, "onConnectError()::");

        dismissProgress();

        binding.switchEnable.setEnabled(true);
        // Same switch restore as in hideProgress, followed by the connect-failed dialog.
        binding.switchEnable.setChecked(wifiStatusRepository.getCachedWifiStatus(cameraId).isEnabledState());

        showConnectFailedDialog();
    }

    @Override
    public void showCredentials(String ssid, String message) {

        LogUtil.logWarning(TAG, "onConnectToUnknownNetworkError()::" + message);

        dismissProgress();

        // Marks the row with this SSID as forgotten in the adapter; the switch is left untouched
        // here.
        adapter.markForgottenById(ssid);

        showErrorDialog(message);
    }

    @Override
    public void showMessage(String message) {
        LogUtil.logWarning(TAG, "onUnknownError()::" + message);
        dismissProgress();
        binding.switchEnable.setEnabled(true);
        // Restores the switch from the cache before showing the error text.
        binding.switchEnable.setChecked(wifiStatusRepository.getCachedWifiStatus(cameraId).isEnabledState());
        showErrorDialog(message);
    }

    @Override
    public void showScanning() {
        LogUtil.logWarning(TAG, "showScanning()::");
        dismissProgress();
        // The stored wifi status for this camera is fetched again before leaving, because the camera is no
        // longer on a network.
        M2Application.getAppComponents().getDeviceStatusRepository().updateWifiStatus(cameraId);
        finish();
    }

    /**
     * Same current-row update as onWifiSelected, but it leaves the progress dialog and success
     * dialog alone.
     */
    @Override
    public void onWifiConnected(WifiStatus wifiStatus) {

        LogUtil.logWarning(TAG, "onConnectedNetworkUpdate()::" + wifiStatus);

        if (isConnectedToNetwork(wifiStatus)) {
            binding.textCurrentNetworkLabel.setVisibility(View.VISIBLE);
            binding.rowCurrentNetwork.getRoot().setVisibility(View.VISIBLE);
            bindConnectedNetwork(wifiStatus);
        } else {
            binding.textCurrentNetworkLabel.setVisibility(View.GONE);
            binding.rowCurrentNetwork.getRoot().setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(Throwable error) {

        LogUtil.logVerbose(TAG, "onForgetError()::" + error.getMessage());

        dismissProgress();

        // Only HTTP 409 gets its own message; any other HttpException code, such as 404, falls
        // through to the setup-failed dialog.
        if (error instanceof HttpException) {

            if (((HttpException)error).code() == HttpURLConnection.HTTP_CONFLICT) {
                // Cannot disconnect last known wifi
                showErrorDialog(getString(R.string.CannotForgetLastKnownWifi));
                return;
            }

        } else if (error instanceof IllegalArgumentException) {
            // The generic message is followed by the exception text in brackets on a second line.
            showErrorDialog(String.format(
                    "%s\n[%s]",
                    getString(R.string.AnErrorOccuredPleaseTryAgainLater),
                    error.getMessage()));
            return;
        }

        showSetupFailedDialog();
    }

    @Override
    public void setWifiEnabled(boolean enabled) {

        // Also re-enables the switch that onSwitchChanged disabled, and sets it to the reported
        // state.
        LogUtil.logWarning(TAG, "onStatusChanged()::" + enabled);

        dismissLoadingAnimation();

        dismissProgress();

        binding.switchEnable.setEnabled(true);
        binding.switchEnable.setChecked(enabled);

        // When enabled, the message is hidden, the list is shown and a scan is requested through
        // refreshNetworks.
        if (enabled) {
            binding.textMessage.setVisibility(View.GONE);
            binding.recyclerNetworks.setVisibility(View.VISIBLE);
            refreshNetworks();
        } else {
            // A non-null plan that is not StreamForFree gets the turn-on/off hint; a null plan or
            // a StreamForFree plan gets the no-network text instead.
            if (subscription != null
                    && subscription.getSubscriptionType() != Subscription.SubscriptionType.StreamForFree) {
                showTurnOnOffMessage();
            } else {
                showNoNetworkMessage();
            }
            binding.recyclerNetworks.setVisibility(View.GONE);
            // The listener is stopped so no list updates arrive while Wi-Fi is off.
            presenter.stopWifiListener();
        }
    }

    public final void forgetCurrentWifi() {
        // Forgets the camera's cached current network, not a row picked from the list.
        forgetWifi(wifiStatusRepository.getCachedWifiStatus(cameraId));
    }

    /**
     * Three gates, checked in order: the capability flag, the plan type and edit rights. The first
     * one that fails hides the switch and returns, and the change listener is attached only when
     * all three pass.
     */
    public final void initSwitchView(boolean isDisableWifiSupported) {

        if (!isDisableWifiSupported) {
            LogUtil.logFatal(TAG, "initSwitchView()::Hidden because camera doesn't support disable-wifi capability");
            binding.switchEnable.setVisibility(View.GONE);
            return;
        }

        if (subscription != null && subscription.getSubscriptionType() ==
                Subscription.SubscriptionType.StreamForFree) {
            LogUtil.logFatal(TAG, "initSwitchView()::Hidden because StreamForFree subscription");
            binding.switchEnable.setVisibility(View.GONE);
            return;
        }

        if (!M2Application.getAlertRepository().getConfiguration().canEditSettings()) {
            LogUtil.logFatal(TAG, "initSwitchView()::Hidden because user doesn't have *editCamera* rights");
            binding.switchEnable.setVisibility(View.GONE);
            return;
        }

        binding.switchEnable.setVisibility(View.VISIBLE);
        binding.switchEnable.setEnabled(true);

        // The listener is attached after the switch is made visible and enabled, so only changes
        // from then on trigger onSwitchChanged.
        binding.switchEnable.setOnCheckedChangeListener(this::onSwitchChanged);
    }

    public final void onReplaceDecision(WifiStatus connectedWifi, WifiStatus candidateWifi, WifiSettings settings) throws Exception {
        // Goes straight on when the camera has no connection or can store several networks.
        // Otherwise it asks first, for example connected to "Home" with saving of multiple
        // networks off gives a replace dialog naming "Home".
        if (!connectedWifi.isConnected() || settings.getSaveMultipleWifi()) {
            handleNetworkStatus(candidateWifi);
        } else {
            showReplaceWifiDialog(candidateWifi, connectedWifi.getSsid());
        }
    }

    public final void forgetWifi(WifiStatus wifiStatus) {
        // The progress dialog stays up until a presenter callback closes it.
        showProgress(getString(R.string.Forgetting));
        presenter.disconnectNetwork(wifiStatus);
    }

    public final void connectToNetwork(WifiStatus wifiStatus) {
        showProgress(getString(R.string.Connecting));
        presenter.connectNetwork(wifiStatus);
    }

    /**
     * Open networks also come through here, with an empty password from connectWithEmptyPassword.
     */
    public final void connectWithPassword(WifiStatus wifiStatus, String password) {
        showProgress(getString(R.string.Connecting));
        presenter.connectWithPassword(wifiStatus, password);
    }

    public static void logReplaceWifiError(Throwable error) throws Exception {
        LogUtil.logDebug(TAG, "replaceWifi()::Failed: " + error.getMessage());
    }

    private void dismissLoadingAnimation() {
        binding.icLoading.setVisibility(View.GONE);
        // The cast fails if the image's drawable is not an AnimationDrawable; the icon is hidden
        // before the cast, so a failed cast still leaves it hidden.
        try {
            ((AnimationDrawable)binding.icLoading.getDrawable()).stop();
        } catch (ClassCastException e) {
            LogUtil.logDebug(TAG, "dismissLoadingAnimation()::Failed: " + e.getMessage());
        }
    }

    private void showLoadingAnimation() {
        binding.icLoading.setVisibility(View.VISIBLE);
        try {
            AnimationDrawable animationDrawable = (AnimationDrawable) binding.icLoading.getDrawable();
            // The drawable is made visible before start so the animation runs.
            animationDrawable.setVisible(true, false);
            animationDrawable.start();
        } catch (ClassCastException e) {
            LogUtil.logDebug(TAG, "showLoadingAnimation()::Failed: " + e.getMessage());
            // Hides the icon again when it cannot animate, so no static frame is left showing.
            binding.icLoading.setVisibility(View.GONE);
        }
    }

// - Dialog ////////////////////////////////////////////////////////////////////////////////////////

    public final void onForgetKnownNetwork(WifiStatus status) {
        forgetWifi(status);
    }

    public final void showKnownNetworkDialog(WifiStatus wifiStatus) {
        AlertBuilder alertBuilder = new AlertBuilder(this);
        // OK forgets the network; cancel only closes the dialog.
        alertBuilder.setTitle(wifiStatus.getSsid());
        alertBuilder.setMessage(getString(R.string.KnownNetwork));
        alertBuilder.setCancelable(true);
        alertBuilder.setOkText(getString(R.string.Forget));
        alertBuilder.setOkListener(() -> onForgetKnownNetwork(wifiStatus));
        alertBuilder.setCancelButtonEnabled();
        alertBuilder.setDimBackground();
        alertBuilder.setBottomDialog();
        showWifiDialog(alertBuilder);
    }

    public final void onConnectNetwork(WifiStatus status) {
        connectToNetwork(status);
    }

    public final void onForgetNetwork(WifiStatus status) {
        forgetWifi(status);
    }

    public final void showConnectKnownDialog(WifiStatus wifiStatus) {
        AlertBuilder alertBuilder = new AlertBuilder(this);
        alertBuilder.setTitle(wifiStatus.getSsid());
        alertBuilder.setMessage(getString(R.string.KnownNetwork));
        alertBuilder.setOkText(getString(R.string.Connect));
        alertBuilder.setOkListener(() -> onConnectNetwork(wifiStatus));
        alertBuilder.setCancelable(true);
        alertBuilder.setCancelButtonEnabled();
        // Here the cancel button is relabelled Forget, and its listener forgets the network
        // instead of only closing the dialog.
        alertBuilder.setCancelText(getString(R.string.Forget));
        alertBuilder.setCancelListener(() -> onForgetNetwork(wifiStatus));
        alertBuilder.setDimBackground();
        alertBuilder.setBottomDialog();
        showWifiDialog(alertBuilder);
    }

    public final void dismissConnectDialog() {
        // Has no null check; it is reached only from the no-mobile dialog's OK listener, after
        // showBuiltDialog has set alertDialog.
        alertDialog.dismiss();
    }

    public final void connectWithEmptyPassword(WifiStatus wifiStatus) {
        // The open-network path reuses the password call with an empty string.
        connectWithPassword(wifiStatus, "");
    }

    public final void showConnectDialog(WifiStatus wifiStatus) {
        AlertBuilder alertBuilder = new AlertBuilder(this);
        alertBuilder.setTitle(wifiStatus.getSsid());
        // Has no cancel button or dimmed background, and the message is empty; only the SSID title
        // and Connect are shown.
        alertBuilder.setMessage("");
        alertBuilder.setCancelable(true);
        alertBuilder.setOkText(getString(R.string.Connect));
        alertBuilder.setOkListener(() -> connectWithEmptyPassword(wifiStatus));
        alertBuilder.setBottomDialog();
        showWifiDialog(alertBuilder);
    }

    public final void dismissDialogSafely() {
        // The null check covers an onPause that comes before any dialog has been shown.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public final void showBuiltDialog(AlertBuilder builder) {
        // The reference is stored before show so the dismiss helpers can reach this dialog.
        alertDialog = builder.build();
        alertDialog.show();
    }

    public final void showProgress(String message) {
        // Any earlier progress dialog is not dismissed here; only its reference is replaced.
        progressDialog = new LoadingBuilder(this)
                .setDimBackground()
                .setMessage(message)
                .build();
        progressDialog.show();
    }

    public final void showReplaceWifiDialog(WifiStatus wifiStatus, String connectedSsid) {

        String format =
                getString(R.string.YourCameraIsCurrentlyConnectedToNetwork);

        // The connected SSID is supplied for both format arguments.
        String message = String.format(format, connectedSsid, connectedSsid);

        AlertBuilder alertBuilder = new AlertBuilder(this)
                .setTitle(getString(R.string.ReplaceWiFi))
                .setMessage(message)
                .setOkText(getString(R.string.Continue))
                .setOkListener(() -> connectAfterReplace(wifiStatus))
                .setCancelButtonEnabled()
                .setCancelText(getString(R.string.Cancel))
                .setCancelListener(this::dismissReplaceDialog)
                .setDimBackground()
                .setBottomDialog();

        showWifiDialog(alertBuilder);
    }

    public final void dismissAlertDialog() {
        alertDialog.dismiss();
    }

    public final void showErrorDialog(String message) {
        AlertBuilder alertBuilder = new AlertBuilder(this);
        alertBuilder.setTitle(getString(R.string.SomethingWentWrong));
        alertBuilder.setMessage(message);
        alertBuilder.setCancelable(true);
        alertBuilder.setOkText(getString(R.string.GotIt));
        alertBuilder.setOkListener(this::dismissAlertDialog);
        alertBuilder.setDimBackground();
        alertBuilder.setBottomDialog();
        showWifiDialog(alertBuilder);
    }

    public final void showConnectFailedDialog() {

        AlertBuilder alertBuilder = new AlertBuilder(this);
        alertBuilder.setTitle(getString(R.string.SomethingWentWrongWhileSettingUpWiFi));
        alertBuilder.setMessage(getString(R.string.WeWereUnableToMakeAWiFiConnection));
        alertBuilder.setCancelable(true);
        alertBuilder.setOkText(getString(R.string.GotIt));
        alertBuilder.setOkListener(this::dismissConnectFailedDialog);
        alertBuilder.setDimBackground();
        alertBuilder.setBottomDialog();

        showWifiDialog(alertBuilder);
    }

    public final void dismissReplaceDialog() {
        alertDialog.dismiss();
    }

    public final void dismissConnectFailedDialog() {
        alertDialog.dismiss();
    }

    public final void showForgetConfirmation() {

        // OK forgets the camera's cached current network; the cancel button keeps its default text
        // and behaviour.
        AlertBuilder builder = new AlertBuilder(this)
                .setTitle(getString(R.string.AreYouSureQuestionMark))
                .setMessage(getString(R.string.YouAreTryingToForget))
                .setCancelable(true)
                .setCancelButtonEnabled()
                .setOkText(getString(R.string.Forget))
                .setDimBackground()
                .setBottomDialog()
                .setOkListener(this::forgetCurrentWifi);

        showWifiDialog(builder);
    }

    public final void connectAfterReplace(WifiStatus wifiStatus) {
        handleNetworkStatus(wifiStatus);
    }

    public final void showSetupFailedDialog() {

        AlertBuilder alertBuilder = new AlertBuilder(this);
        alertBuilder.setTitle(getString(R.string.SomethingWentWrong));
        alertBuilder.setMessage(getString(R.string.SomethingWentWrongWhileSettingUpWiFi));
        alertBuilder.setCancelable(true);
        alertBuilder.setOkText(getString(R.string.GotIt));
        alertBuilder.setOkListener(this::dismissSetupFailedDialog);
        alertBuilder.setDimBackground();
        alertBuilder.setBottomDialog();

        showWifiDialog(alertBuilder);
    }

    public final void dismissSuccessDialog() {
        alertDialog.dismiss();
    }

    public final void dismissSetupFailedDialog() {
        alertDialog.dismiss();
    }

    public final void showWifiDialogNetworkHidden() {

        AlertBuilder alertBuilder = new AlertBuilder(this);
        alertBuilder.setTitle(getString(R.string.WiFiSetupSuccessful));
        alertBuilder.setMessage(getString(R.string.YouCanNowUnplugTheNetworkCable));
        alertBuilder.setCancelable(true);
        alertBuilder.setOkText(getString(R.string.GotIt));
        alertBuilder.setOkListener(this::dismissSuccessDialog);
        alertBuilder.setDimBackground();
        alertBuilder.setBottomDialog();

        showWifiDialog(alertBuilder);
    }

    public final void showNoMobileConnectionDialog() {

        AlertBuilder alertBuilder = new AlertBuilder(this);
        alertBuilder.setTitle(getString(R.string.Error));
        alertBuilder.setMessage(getString(R.string.CameraNotConnectedToMobile));
        alertBuilder.setCancelable(true);
        alertBuilder.setOkText(getString(R.string.Continue));
        alertBuilder.setOkListener(this::dismissConnectDialog);
        alertBuilder.setDimBackground();
        alertBuilder.setBottomDialog();

        showWifiDialog(alertBuilder);
    }

    public final void onWifiListUpdated(boolean finished, List<WifiStatus> wifis) {

        // Only the final batch stops the spinner, so partial results arrive while it keeps
        // running.
        if (finished) {
            dismissLoadingAnimation();
        }

        adapter.replaceNetworks(wifis);

        // An empty list that is not yet final leaves the view as it is while scanning goes on;
        // only an empty final list shows the no-network text and hides the list.
        if (wifis.isEmpty()) {
            if (finished) {
                showNoNetworkMessage();
                binding.recyclerNetworks.setVisibility(View.GONE);
            }
        } else {
            binding.textMessage.setVisibility(View.GONE);
            binding.recyclerNetworks.setVisibility(View.VISIBLE);
        }
    }

    public final void showDialogIfHidden() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void handleNetworkStatus(WifiStatus wifiStatus) {

        if (wifiStatus != null) {
            // Visibility 1 goes to the password or open-network dialog, 2 to the known-network
            // dialog with Forget, and 3 to the connect-or-forget dialog; null or any other value
            // does nothing.
            switch (wifiStatus.getVisibility()) {
                case 1:
                    handleWifiClick(wifiStatus);
                    break;
                case 2:
                    showKnownNetworkDialog(wifiStatus);
                    break;
                case 3:
                    showConnectKnownDialog(wifiStatus);
                    break;
            }
        }
    }

    public final boolean canScrollUp(View view) {
        // A direction of -1 asks whether the view can scroll toward its top.
        return view.canScrollVertically(-1);
    }

// - onClickListeners //////////////////////////////////////////////////////////////////////////////

    public final void onWifiItemSelected(int selectedIndex) {

        // The current network is read from the cache at tap time, before the capabilities request
        // completes.
        WifiStatus connectedWifi = wifiStatusRepository.getCachedWifiStatus(cameraId);
        WifiStatus candidateWifi = adapter.getItem(selectedIndex);

        // Capabilities are fetched again on every tap because saving multiple networks decides
        // whether the replace dialog appears.
        disposables.add(capabilityRepository.getWifiCapabilities(camera)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(settings -> onReplaceDecision(connectedWifi, candidateWifi, settings),
                        WifiListActivity::logReplaceWifiError));
    }

    public final void showTurnOnOffMessage() {
        binding.textMessage.setText(getString(R.string.PleaseTurnOnOff));
        binding.textMessage.setGravity(Gravity.CENTER);
        binding.textMessage.setVisibility(View.VISIBLE);
    }

    public final void showNoNetworkMessage() {
        binding.textMessage.setText(getString(R.string.NoNetworkAvailable));
        // Start alignment, unlike the centred turn-on/off hint.
        binding.textMessage.setGravity(Gravity.START);
        binding.textMessage.setVisibility(View.VISIBLE);
    }

    public final void onBackClicked(View view) {
        onBackPressed();
    }

    public final void onRootClicked(View view) {
        requestForget();
    }

    public final void onSwitchChanged(CompoundButton compoundButton, boolean checked) {
        // Acts only when the new state differs from the cache. For example, cache enabled with the
        // switch turned off gives false != true, so the switch is locked, Disabling is shown and
        // the presenter is told false; a programmatic restore to the cached value is ignored.
        if (wifiStatusRepository.getCachedWifiStatus(cameraId).isEnabledState() != checked) {
            binding.switchEnable.setEnabled(false);
            showProgress(getString(checked ? R.string.EnablingWifi : R.string.DisablingWifi));
            presenter.setWifiEnabled(checked);
        }
    }

    public final void handleWifiClick(WifiStatus wifiStatus) {
        // Encrypted networks ask for a password; open ones get a simple Connect dialog.
        if (wifiStatus.isEncrypted()) {
            showPasswordDialog(wifiStatus);
        } else {
            showConnectDialog(wifiStatus);
        }
    }

    public final boolean isConnectedToNetwork(@NonNull WifiStatus status) {
        return status.isEnabledState()
                && status.getStatus() == WifiConnectionState.Connected
                && !TextUtils.isEmpty(status.getSsid());
    }

    public final void requestForget() {
        showForgetConfirmation();
    }

    public final void bindConnectedNetwork(WifiStatus status) {

        binding.rowCurrentNetwork.wifiNetworkName.setText(status.getSsid());
        // The check, encryption and strength icons are set on every bind, so the row does not keep
        // state from the previous network.
        binding.rowCurrentNetwork.wifiCheckIcon.setVisibility(View.VISIBLE);
        binding.rowCurrentNetwork.wifiEncryptionIcon.setVisibility(status.isEncrypted() ? View.VISIBLE : View.GONE);
        binding.rowCurrentNetwork.wifiStrengthIcon.setVisibility(View.VISIBLE);

        switch (status.getStrength()) {
            case Unknown:
                // INVISIBLE keeps the icon's space in the layout, while a known strength swaps in
                // the matching one-to-three bar drawable.
                binding.rowCurrentNetwork.wifiStrengthIcon.setVisibility(View.INVISIBLE);
                break;
            case High:
                binding.rowCurrentNetwork.wifiStrengthIcon.setImageResource(R.drawable.wifi_set_and_3);
                break;
            case Medium:
                binding.rowCurrentNetwork.wifiStrengthIcon.setImageResource(R.drawable.wifi_set_and_2);
                break;
            case Low:
                binding.rowCurrentNetwork.wifiStrengthIcon.setImageResource(R.drawable.wifi_set_and_1);
                break;
        }
    }

    public final void showWifiDialog(AlertBuilder alertBuilder) {
        // Routing through runOnUiThread lets the presenter callbacks open dialogs from any thread.
        runOnUiThread(() -> showBuiltDialog(alertBuilder));
    }

    public final void showPasswordDialog(WifiStatus wifiStatus) {
        // Shown directly instead of through runOnUiThread, so it must be called on the main
        // thread; the entered text goes to connectWithPassword.
        alertDialog = new WifiPasswordDialog(this, wifiStatus, (result) -> connectWithPassword(wifiStatus, result));
        alertDialog.show();
    }

    public static Intent newIntent(Context context, Camera2 camera) {
        Intent intent = new Intent(context, WifiListActivity.class);
        // Only the camera id travels in the intent; onCreate looks the camera up again in the
        // cache.
        intent.putExtra(CAMERA_ID_KEY, camera.getCameraId());
        return intent;
    }

    /**
     * Static bridge used by the pull-to-refresh dismisser's dismiss callback.
     */
    public static void triggerRefreshNetworks(WifiListActivity activity) {
        activity.refreshNetworks();
    }

    /**
     * Static bridge used by the dismisser's canDismiss check.
     */
    public static boolean canListScrollUp(WifiListActivity ref, View view) {
        return ref.canScrollUp(view);
    }

    public static WifiListBinding getBinding(WifiListActivity ref) {
        return ref.binding;
    }
}
