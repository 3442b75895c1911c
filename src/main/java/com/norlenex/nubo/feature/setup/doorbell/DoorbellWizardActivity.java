/*
 * Runs a doorbell camera setup wizard as a chain of fragment screens, passing each user action to
 * a DoorbellWizard and reacting to its callbacks in listener. The usual path goes from placement
 * to the hotspot screen, then connecting (prepareForConnection) and connected (Wi-Fi list
 * refresh). From there it goes to a name screen or straight to the network list, then to a network
 * password (connectCameraToNetwork), and ends on the added or error screen. Fields such as
 * connecting, password, selectedNetwork, wifiNetworks and lastError carry state between screens
 * and callbacks. The current screen is saved as an integer step code, and restoreFragment maps
 * that code back to a screen on restore and on start.
 */
package com.norlenex.nubo.feature.setup.doorbell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.wizard.WizardStepFragment;

import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;
import com.zenvalin.mobile_sdk.doorbell.wizard.DoorbellWizard;
import com.zenvalin.mobile_sdk.doorbell.wizard.DoorbellWizardListener;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.WifiNetwork;
import com.zenvalin.mobile_sdk.wizard.model.CameraHotspot;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.zone.Zone;
import com.norlenex.nubo.feature.setup.WizardActivity;

import app.auth.AuthTokenProvider;

import app.login.task.SuccessfulLoginTask;

import app.util3.AppUtils;
import app.util3.SdkErrorMessages;

import tasks.ConsumerTask;

import androidx.annotation.Nullable;

import app.logging.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.setup.wizard.AddedFragment;
import app.setup.wizard.CameraNameFragment;
import app.setup.wizard.ConnectedFragment;
import app.setup.wizard.ConnectingFragment;
import app.setup.wizard.ErrorFragment;
import app.setup.wizard.HotspotFragment;
import app.setup.wizard.PlacementFragment;
import app.setup.wizard.WifiListFragment;
import app.setup.wizard.WifiPasswordFragment;

import navigation.ScreenDef;
import navigation.ScreenNavigator;

public class DoorbellWizardActivity extends WizardActivity {

    public static final String TAG = "DoorbellWizardActivity";

    /**
     * Set true just before connectCameraToNetwork and cleared by onFinished or onError. While it
     * is true and the Wi-Fi password fragment is showing, getWizardStep reports 6 rather than the
     * fragment's own step type. Both restoreFragment and showErrorScreen branch on that code.
     */
    public boolean connecting;

    public DoorbellWizard wizard;
    public String password;
    public MobileSdkError lastError;
    public WifiNetwork selectedNetwork;
    /**
     * Copy-on-write lets the clear/addAll in onWifiListRefresh and the copy taken in
     * showNetworkListScreen overlap without a ConcurrentModificationException.
     */
    public List<WifiNetwork> wifiNetworks = new CopyOnWriteArrayList<>();

    /**
     * Holds -1 for no step yet. It is recomputed in onSaveInstanceState and read back from the
     * "WIZARD_STEP" bundle entry.
     */
    public int wizardStep = -1;

    /**
     * Both ids come from intent extras and default to -1 when absent. If cameraId is -1,
     * routeAfterFirstStep shows the name screen before the network list; otherwise it skips
     * straight to the list.
     */
    public long zoneId;
    public long cameraId;

    public DoorbellWizardListener listener = new DoorbellWizardListener() {
        @Override
        public void onPreparedForConnection(List<CameraHotspot> cameraHotspots) {
            // Only use the first hotspot if multiple are available
            if(!cameraHotspots.isEmpty()) {
                // Success is reported later through onConnectedToCamera.
                wizard.connectToCamera(cameraHotspots.get(0));
            } else {
                // Code 14 makes showErrorScreen, outside step 6, show the error's own general and
                // detail messages, which here are these two strings.
                showErrorScreen(new MobileSdkError(14,
                        getString(R.string.DoorbellWizardnotConnectedshort),
                        getString(R.string.DoorbellWizardcannotEstablishConnectiondetailed),
                        ""));
            }
        }

        @Override
        public void onConnectedToCamera() {
            // Moves on only if the connecting screen is still current, so a late callback cannot
            // replace a screen the user has already reached.
            if(getCurrentFragment() instanceof ConnectingFragment) {
                showCameraConnection();
            }
        }

        @Override
        public void onDisconnectedFromCameraUnexpectedly() {
            // Do nothing
        }

        @Override
        public void onWifiListRefresh(List<WifiNetwork> wifiList) {
            // Lists that arrive before the network list is on screen replace the contents of
            // wifiNetworks and are handed over when that screen opens.
            WizardStepFragment wizardFragment = getCurrentFragment();
            if(wizardFragment instanceof WifiListFragment) {
                ((WifiListFragment) wizardFragment).setNetworks(wifiList);
            } else {
                wifiNetworks.clear();
                wifiNetworks.addAll(wifiList);
            }
        }

        @Override
        public void onFinished(long cameraId) {
            connecting = false;
            // The login task runs off the main thread; only the result hop goes back to the UI
            // thread to show the added screen. The login result is not used.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            // The lambda receives the int result and just posts showAddedStep to the UI thread.
            executor.execute(new ConsumerTask(
                    new SuccessfulLoginTask(),
                    loginResult -> showAddedScreenOnUiThread(loginResult)));
            // shutdown still lets the already-queued task run, and lets the thread end once it
            // finishes.
            executor.shutdown();
        }

        @Override
        public void onError(MobileSdkError error) {
            // Cleared after showing the error, so showErrorScreen still sees step 6 for a failed
            // network connection.
            showErrorScreen(error);
            connecting = false;
        }

        public final void showAddedScreenOnUiThread(int loginResult) {
            runOnUiThread(this::showAddedStep);
        }

        public final void showAddedStep() {
            showAddedScreen();
        }
    };

    /**
     * Example: after a password is submitted, connecting is true with WifiPasswordFragment
     * current, so this returns 6. On restore, case 6 then calls showCredentialsScreen(true) to
     * show the loading state again.
     */
    private int getWizardStep() {
        WizardStepFragment fragment = getCurrentFragment();
        if(fragment == null) {
            return -1;
        } else if(fragment instanceof WifiPasswordFragment && connecting) {
            return 6;
        } else {
            return fragment.getStepType();
        }
    }

    private void startZoneScreen(long zoneId, String zoneName) {
        Bundle args = new Bundle();
        args.putLong("ZONE_ID", zoneId);
        args.putString("ZONE_NAME", zoneName);
        // The zone id and name go to the HOME screen under the "ZONE_ID" and "ZONE_NAME" keys.
        ScreenNavigator.INSTANCE.startScreen(ScreenDef.HOME, args);
    }

    public static Intent createIntentForZone(Context context, long zoneId) {
        Intent intent = new Intent(context, DoorbellWizardActivity.class);
        intent.putExtra("ZONE_ID", zoneId);
        return intent;
    }

    public static Intent createIntentForCamera(Context context, long zoneId, long cameraId) {
        Intent intent = new Intent(context, DoorbellWizardActivity.class);
        intent.putExtra("ZONE_ID", zoneId);
        intent.putExtra("CAMERA_ID", cameraId);
        return intent;
    }

    private void restoreFragment(int wizardStep) {
        LogUtil.logInfo(TAG, "restoreFragment()::"+wizardStep);
        // Codes not listed leave the current screen as it is. Each show method below does nothing
        // if its fragment type is already current, so calling this twice (from
        // onRestoreInstanceState and then onStart) does not stack screens.
        switch(wizardStep) {
            case -1:
            case 0:
                showStartScreen();
                break;
            case 51:
                showIntroScreen();
                break;
            case 5:
                showPasswordScreen();
                break;
            case 55:
                showCredentialsScreen(false);
                break;
            case 54:
                showNetworkListScreen();
                break;
            case 52:
                showPrepareScreen();
                break;
            case 53:
                showCameraConnection();
                break;
            case 7:
                showAddedScreen();
                break;
            case 6:
                showCredentialsScreen(true);
                break;
            case 100:
                // lastError is an instance field and is not written to the bundle, so it is set
                // only if showErrorScreen ran in this activity instance.
                if(lastError != null) {
                    showErrorScreen(lastError);
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start: a fresh launch has step -1 and opens the placement screen, while a
        // restored launch reopens its saved step.
        restoreFragment(wizardStep);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        zoneId = getIntent().getLongExtra("ZONE_ID", -1);
        cameraId = getIntent().getLongExtra("CAMERA_ID", -1);
        // A new wizard bound to listener is created on every onCreate, including recreation after
        // a configuration change.
        wizard = DoorbellWizard.create(getApplicationContext(), listener,
                new AuthTokenProvider(), M2Application.getBaseUrl());
        wizardStep = savedInstanceState == null ? -1 : savedInstanceState.getInt("WIZARD_STEP",
                -1);
        LogUtil.logVerbose(TAG, "onCreate()::"+wizardStep);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        wizardStep = savedInstanceState.getInt("WIZARD_STEP", -1);
        LogUtil.logVerbose(TAG, "onRestoreInstanceState()::"+wizardStep);
        restoreFragment(wizardStep);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Recomputed from the fragment showing at save time, so the stored value reflects the
        // connecting flag at that moment.
        wizardStep = getWizardStep();
        LogUtil.logVerbose(TAG, "onSaveInstanceState()::"+wizardStep);
        outState.putInt("WIZARD_STEP", wizardStep);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean shouldFinishOnBack() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 144 is handled, and only while the hotspot screen is current.
        // RESULT_OK tells it location is ready, and RESULT_CANCELED shows its location-services
        // error.
        if(requestCode == 144) {
            WizardStepFragment wizardFragment = getCurrentFragment();
            if (wizardFragment instanceof HotspotFragment) {
                if (resultCode == Activity.RESULT_OK) {
                    ((HotspotFragment) wizardFragment).onLocationReady();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    ((HotspotFragment) wizardFragment).showLocationServicesError();
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Any running SDK operation is cancelled first. At step 53, the doorbell hotspot is also
        // left.
        wizard.cancelCurrentOperation();
        if(getWizardStep() == 53) {
            wizard.disconnectFromDoorbellHotspot();
        }
        WizardStepFragment currentFragment = getCurrentFragment();
        // With no fragment or on the placement screen, back closes the activity with a
        // left-to-right animation. Other screens step back only if they offer a back button;
        // otherwise the press does nothing more.
        if(currentFragment == null || currentFragment instanceof PlacementFragment) {
            finish();
            overridePendingTransition(R.anim.activity_in_from_left, R.anim.out_to_right);
        } else if(currentFragment.hasBackButton()) {
            super.onBackPressed();
        }
    }

    public final void showIntroScreen() {
        if(!(getCurrentFragment() instanceof HotspotFragment)) {
            HotspotFragment fragment = new HotspotFragment();
            // The click subscription is added through addLifecycleDisposable, the same way every
            // screen below subscribes.
            addLifecycleDisposable(fragment.getContinueClicks().subscribe(this::onPrepareRequested));
            replaceFragment(fragment);
        }
    }

    public final void showStartScreen() {
        if(!(getCurrentFragment() instanceof PlacementFragment)) {
            PlacementFragment fragment = new PlacementFragment();
            addLifecycleDisposable(fragment.getContinueClicks().subscribe(this::onIntroConfirmed));
            replaceFragment(fragment);
        }
    }

    public final void showPasswordScreen() {
        if(!(getCurrentFragment() instanceof CameraNameFragment)) {
            CameraNameFragment fragment = new CameraNameFragment();
            addLifecycleDisposable(
                    fragment.getNameChanges()
                      .subscribe(this::onPasswordEntered));
            replaceFragment(fragment);
        }
    }

    public final void showNetworkListScreen() {
        if(!(getCurrentFragment() instanceof WifiListFragment)) {
            // Gets a copy, so later changes to wifiNetworks do not reach the fragment's list;
            // fresh results go through setNetworks.
            WifiListFragment fragment = WifiListFragment.newInstance(new ArrayList<>(wifiNetworks));
            fragment.setRefreshListener(this::refreshNetworks);
            addLifecycleDisposable(fragment.getNetworkSelections().subscribe(this::onNetworkSelected));
            replaceFragment(fragment);
        }
    }

    /**
     * An existing password fragment is reused and only gets the loading state. A new one needs
     * selectedNetwork already set, as onNetworkSelected does, because its ESSID is read here. Only
     * a new fragment is subscribed and swapped in, so a reused one is never subscribed twice.
     */
    public final void showCredentialsScreen(boolean isRestored) {
        WizardStepFragment fragment = getCurrentFragment();
        boolean wasExisting = fragment instanceof WifiPasswordFragment;
        WifiPasswordFragment wifiFragment =
                wasExisting ? (WifiPasswordFragment) fragment
                              : WifiPasswordFragment.newInstance(selectedNetwork.getEssid());
        if(isRestored) {
            wifiFragment.showSubmitLoading();
        }
        if(!wasExisting) {
            addLifecycleDisposable(
                    wifiFragment.getPasswordSubmissions()
                                .subscribe(this::onPasswordSubmitted));
            replaceFragment(wifiFragment);
        }
    }

    @Override
    public void startStepScreen() {
        // The doorbell hotspot is always left before moving on, whichever branch follows.
        wizard.disconnectFromDoorbellHotspot();
        // getScreenId returns 1 only when the zone snapshot is not empty, so zones are then loaded
        // to pick a destination.
        if(getScreenId() == 1) {
            addLifecycleDisposable(appComponent.getZones()
                                               .subscribe(this::onZonesLoaded));
        } else {
            super.startStepScreen();
        }
    }

    /**
     * Example: if zoneId is 7 and zone 7 has no camera ids, the zones dashboard opens. If zone 7
     * has cameras, its zone screen opens. If there is no zone 7, the default step screen opens.
     */
    public final void onZonesLoaded(List<Zone> zones) throws Exception {
        // A matching zone with no cameras opens the zones dashboard, otherwise its zone screen.
        // If no zone matches zoneId, the default step screen is used.
        for (Zone zone : zones) {
            if (zone.getZoneId() == zoneId) {
                if (zone.getCameraIds().isEmpty()) {
                    openZonesDashboard();
                } else {
                    startZoneScreen(zoneId, zone.getName());
                }
                return;
            }
        }
        super.startStepScreen();
    }

    public final void openZonesDashboard() {
        ScreenNavigator.INSTANCE.startScreen(ScreenDef.ZONES_DASHBOARD);
    }

    public final void onIntroConfirmed(Integer unused) throws Exception {
        showIntroScreen();
    }

    public final void onPrepareRequested(Integer unused) throws Exception {
        showPrepareScreen();
    }

    public final void onPasswordEntered(String password) throws Exception {
        this.password = password;
        showNetworkListScreen();
    }

    public final void onNetworkSelected(WifiNetwork wifiNetwork) throws Exception {
        this.selectedNetwork = wifiNetwork;
        showCredentialsScreen(false);
    }

    public final void onPasswordSubmitted(String password) throws Exception {
        // The password is stored on the network object, and the separate password field is passed
        // to the same connect call.
        selectedNetwork.setPassword(password);
        connectToNetwork();
    }

    public final void onErrorDismissed(Integer integer) throws Exception {
        // Leaves the hotspot and returns to the hotspot screen, so the user starts from there
        // after an error.
        disconnectTask.run();
    }

    public final void showPrepareScreen() {
        if(!(getCurrentFragment() instanceof ConnectingFragment)) {
            replaceFragment(new ConnectingFragment());
            // Both ids are sent as decimal strings, including "-1" when an extra was missing.
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("zoneId", Long.toString(zoneId));
            dataMap.put("cameraId", Long.toString(cameraId));
            // The result arrives through onPreparedForConnection.
            wizard.prepareForConnection(dataMap);
        }
    }

    public final void showCameraConnection() {
        if(!(getCurrentFragment() instanceof ConnectedFragment)) {
            ConnectedFragment fragment = new ConnectedFragment();
            addLifecycleDisposable(fragment.getContinueClicks().subscribe(this::routeAfterFirstStep));
            replaceFragment(fragment);
            // A fresh scan result arrives through onWifiListRefresh and is usually stored in
            // wifiNetworks before the list screen exists.
            wizard.refreshWifiList();
        }
    }

    public final void routeAfterFirstStep(Integer unused) throws Exception {
        if(cameraId == -1) {
            showPasswordScreen();
        } else {
            showNetworkListScreen();
        }
    }

    public final void showAddedScreen() {
        if(!(getCurrentFragment() instanceof AddedFragment)) {
            AddedFragment fragment = new AddedFragment();
            addLifecycleDisposable(fragment.getContinueClicks().subscribe(this::onContinueClick));
            replaceFragment(fragment);
            // A success is logged with empty text, while failures log their description from
            // showErrorScreen.
            AppUtils.logDoorbellWizardResult(true, "");
        }
    }

    public final void onContinueClick(Integer click) throws Exception {
        startStepScreen();
    }

    public final void showErrorScreen(MobileSdkError error) {
        WizardStepFragment currentFragment = getCurrentFragment();
        String title, description, actionTitle = getString(R.string.StartAgain);
        // At step 6 (a network connection in progress), the message comes from SdkErrorMessages
        // for the doorbell module. Otherwise it is chosen by error code. The default label sits
        // before case 5, but Java still matches 5 to its own case, since label order does not
        // affect matching.
        if(getWizardStep() == 6) {
            MobileSdkError parsedError = SdkErrorMessages.parseAddCameraError(getResources(), error,
                    MobileSdkError.MobileSdkModule.DOORBELL.value());
            title = parsedError.getGeneralMessage();
            description = parsedError.getDetailMessage();
        } else {
            switch (error.getCode()) {
                case 1:
                    title = getString(R.string.SomethingWentWrong);
                    description = getString(R.string.FailedAddingCamera);
                    break;
                case 12:
                    title = getString(R.string.DoorbellWizardnotConnectedshort);
                    description = getString(R.string.DoorbellWizardunableToRetrieveCredentialsdetailed);
                    break;
                case 4:
                    title = getString(R.string.DoorbellWizardnotConnectedshort);
                    description = getString(R.string.DoorbellWizardnotConnecteddetailed);
                    break;
                case 14:
                    title = error.getGeneralMessage();
                    description = error.getDetailMessage();
                    break;
                case 3:
                    // Code 3 with the password fragment showing is handled inline by that
                    // fragment. lastError is then not updated and no error screen opens.
                    if(currentFragment instanceof WifiPasswordFragment) {
                        ((WifiPasswordFragment) currentFragment).onError(error);
                        return;
                    }
                    // falls through to the generic message
                default:
                    title = getString(R.string.SomethingWentWrong);
                    // Example: with an empty detail message, the general message becomes the
                    // description.
                    description = TextUtils.isEmpty(error.getDetailMessage()) ?
                            error.getGeneralMessage() : error.getDetailMessage();
                    break;
                case 5:
                    title = getString(R.string.WizardErrorDuplicateResourceTitle);
                    description = String.format(
                            getString(R.string.WizardErrorDuplicateResourceMessage),
                            "1.a.1.5.1"
                    );
                    break;
            }
        }
        // Kept so restoreFragment can rebuild the error screen for step 100 later in this
        // instance.
        lastError = error;
        // If an error screen is already showing, only lastError changes; the visible text and the
        // failure log stay as they were.
        if(!(currentFragment instanceof ErrorFragment)) {
            ErrorFragment fragment = ErrorFragment.newInstance(title, description, actionTitle);
            addLifecycleDisposable(fragment.getContinueClicks().subscribe(this::onErrorDismissed));
            replaceFragment(fragment);
            AppUtils.logDoorbellWizardResult(false, description);
        }
    }

    @Override
    public int getScreenId() {
        // 1 means at least one zone is known, which startStepScreen uses to route through
        // onZonesLoaded.
        return M2Application.getZoneRepository().getZonesSnapshot().size() > 0 ? 1 : 2;
    }

    public final void refreshNetworks() {
        wizard.refreshWifiList();
    }

    public final void connectToNetwork() {
        // Set before the call so any error reported for this attempt is classed as step 6 by
        // getWizardStep.
        connecting = true;
        wizard.connectCameraToNetwork(selectedNetwork, password);
    }

    /**
     * Kept as a field so the error-dismiss handler can run the disconnect-and-reset step as a
     * Runnable.
     */
    public final Runnable disconnectTask = this::disconnectAndReset;
    public final void disconnectAndReset() {
        wizard.disconnectFromDoorbellHotspot();
        showIntroScreen();
    }
}
