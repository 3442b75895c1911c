/*
 * Runs a camera setup wizard as one activity that swaps full-screen fragments in a single
 * container. The wizard object calls back into this activity with connection, progress, Wi-Fi
 * list, hotspot, error and finish events. Each callback updates shared fields such as
 * cameraOption, hotspots, wifiNetworks and connectInProgress, then requests a screen id through
 * goToScreen. goToScreen moves to the UI thread, showScreen takes shared-element views from the
 * current fragment, replaceScreen maps the id to a fragment wired back to methods here, and
 * showFragment commits the swap. The wizard exists only after startCameraSetup or
 * startCameraRegistration, so screens that call it must come after one of those.
 */
package com.norlenex.nubo.feature.wizardnubo;

import android.content.Intent;
import android.os.Bundle;
import androidx.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.camera.ui.SelectionListener;
import app.camera.ui.CameraFragment;

import app.hotspot.AccessPointListFragment;
import app.wifi.WifiPasswordFragment;
import app.connection.established.ConnectionEstablishedFragment;
import app.wifi.unsecure.UnsecureWifiFragment;
import feature.connection.ConnectionFoundFragment;
import app.error.ErrorFragment;
import setup.device.MacAddressFragment;
import setup.device.ModelSelectFragment;
import carrier.CarrierSelectFragment;
import melvito.MobileLockedFragment;
import app.carrier.MobileSelectFragment;
import app.name.NameInputFragment;
import app.pairing.ui.PairingProgressFragment;
import app.location.LocationSettingsFragment;
import start.StartFragment;
import app.troubleshoot.TroubleshootLedsFragment;
import app.troubleshoot.prepare.TroubleshootPrepareFragment;
import app.ui.troubleshoot.TroubleshootNoLedFragment;
import troubleshootready.TroubleshootReadyFragment;
import troubleshoothelp.TroubleshootHelpFragment;
import troubleshootsupport.TroubleshootSupportFragment;
import troubleshootstart.TroubleshootStartFragment;
import camerasetup.CameraSetupFragment;
import complete.SetupCompleteFragment;
import mobilecomplete.MobileSetupCompleteFragment;
import mobileconnecting.MobileConnectingFragment;
import transitions.SharedElementTransition;
import app.logging.LogUtil;
import app.login.task.SuccessfulLoginTask;

import networkselect.NetworkSelectFragment;

import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkErrorFactory;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.AccessPointName;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.Carrier;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.WifiNetwork;
import com.zenvalin.mobile_sdk.nubo.wizard.BrabeVoWizard;
import com.zenvalin.mobile_sdk.nubo.wizard.listener.BrabeVoWizardListener;
import com.zenvalin.mobile_sdk.token_provider.AccessTokenProvider;
import com.zenvalin.mobile_sdk.wizard.model.CameraHotspot;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import tasks.ConsumerTask;

import troubleshoot.TroubleshootLauncher;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Drives the BrabeVo setup wizard: maps screen ids to fragments and turns wizard callbacks into
 * screen changes. A cameraOption of -1 means no camera type has been taken from a connection yet.
 */
public class WizardNuboActivity extends AppCompatActivity implements BrabeVoWizardListener, SelectionListener {
    public static final String TAG = "WizardNuboActivity";
    /**
     * Single-threaded executor: submitted tasks run one at a time, in submission order, off the UI
     * thread. It is shut down in onDestroy.
     */
    public final ExecutorService screenExecutor;
    /**
     * Holds the camera fetch subscription from onFinished, so onDestroy can dispose it before
     * onCameraOnline runs on a destroyed activity.
     */
    public final CompositeDisposable disposables;
    public int cameraOption;
    /**
     * Null until startCameraSetup or startCameraRegistration creates it, which is why
     * onBackPressed, onError and onFinished check it for null. Each of those two methods replaces
     * any earlier instance.
     */
    public BrabeVoWizard wizard;
    /**
     * The same list instance lasts for the activity's life: onWifiListRefresh clears and refills
     * it instead of replacing it, and screen 4 hands it to NetworkSelectFragment.
     */
    public ArrayList<WifiNetwork> wifiNetworks;
    /**
     * Refilled in place by updateHotspots and handed to the hotspot list screen.
     */
    public ArrayList<CameraHotspot> hotspots;
    /**
     * Set by onWifiSelected and read by the password screen and connectWithPassword, so a network
     * must be chosen before screen 8 is shown.
     */
    public WifiNetwork selectedNetwork;
    /**
     * Stored by onCameraNameEntered and passed with every network connect and with addCamera. It
     * is null until a name is entered.
     */
    public String cameraName;
    /**
     * Set by startCameraSetup. When true, prepared hotspots lead to the name screen and then the
     * MAC address screen, instead of the hotspot list and network selection.
     */
    public boolean awaitingHotspots;
    /**
     * When true, onBackPressed finishes the activity instead of popping a screen. It is set by
     * connect attempts, non-password errors and finish, and cleared only for error code 3.
     */
    public boolean connectInProgress;
    /**
     * Set when the camera drops while the connection-established or name screen is shown. Screen 4
     * then reconnects instead of showing network selection.
     */
    public boolean cameraDisconnected;
    /**
     * Built from the launching intent in onCreate. It decides troubleshooting mode and supplies
     * the zone or camera id for wizard preparation.
     */
    public TroubleshootLauncher launchParams;
    /**
     * Error kept by onError for screen 5 to render.
     */
    public MobileSdkError lastError;
    /**
     * Set once an access point name is used to connect. onCameraOnline uses it to pick the mobile
     * completion screen.
     */
    public boolean apnSelected;

    public WizardNuboActivity() {
        this.cameraOption = -1;
        this.screenExecutor = Executors.newSingleThreadExecutor();
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void goToScreen(int screenEnumValue) {
        // runOnUiThread runs the action at once when already on the UI thread and otherwise posts
        // it. This lets a wizard callback on any thread request a screen, while the fragment
        // transaction still happens on the main thread.
        this.runOnUiThread(() -> {
            this.showScreen(screenEnumValue);
        });
    }

    /**
     * Shows the first screen from onCreate. In troubleshooting mode that is the troubleshoot start
     * screen; otherwise it is StartFragment, whose continue action leads to model selection
     * (screen 26). Unlike showFragment, it sets no transitions and uses a plain commit.
     */
    public final void showStartFragment(boolean troubleshootNeeded) {
        if (troubleshootNeeded) {
            CameraFragment fragment = TroubleshootStartFragment.newInstance();
            String tag = fragment.getClass().getSimpleName();
            this.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, tag).addToBackStack(tag).commit();
        } else {
            StartFragment startFragment = StartFragment.newInstance().setContinueAction(() -> {
                this.restartScreen();
            });
            String tag = startFragment.getClass().getSimpleName();
            this.getSupportFragmentManager().beginTransaction().replace(R.id.container, startFragment, tag).addToBackStack(tag).commit();
        }

    }

    // Builds the fragment for the given screen id and shows it
    public final void replaceScreen(int screen, ImageView transitionView, View backgroundView) {
        // Each case either assigns a fragment and reaches showFragment, or returns early after
        // redirecting. Ids 16 and 17, and any unknown id, fall to the default: a StartFragment
        // that leads back to model selection.
        CameraFragment fragment = null;
        switch (screen) {
            case 0:
                fragment = StartFragment.newInstance().setContinueAction(() -> {
                    this.retryScreen();
                });
                break;
            case 1:
                fragment = CameraSetupFragment.newInstance().setStartAction(() -> {
                    this.startCameraRegistration();
                });
                break;
            case 2:
                fragment = this.createHotspotListFragment();
                break;
            case 3:
                fragment = PairingProgressFragment.newInstance();
                break;
            case 4:
                // If the camera dropped while the connection-established or name screen was
                // showing, network selection is skipped. Instead, the connection-found screen is
                // requested and the wizard reconnects with a null access point name and the stored
                // camera name.
                if (this.cameraDisconnected) {
                    this.goToScreen(24);
                    this.wizard.connectCameraToNetwork((AccessPointName) null, this.cameraName);
                    return;
                }

                // Carriers are queried for the current cameraOption, and the Wi-Fi list is the
                // shared wifiNetworks instance. The refresh action calls the wizard directly. A
                // chosen network goes to onWifiSelected and a chosen access point name goes to
                // connectToNetwork.
                fragment = NetworkSelectFragment.newInstance(this.cameraOption, this.wifiNetworks, this.wizard.getListOfAvailableCarriers(this.cameraOption), this.hasSingleCarrierWithApn()).setWifiConsumer((network) -> {
                    this.onWifiSelected(network);
                }).setRefreshAction(this.wizard::refreshWifiList).setApnConsumer((apn) -> {
                    this.connectToNetwork(apn);
                });
                break;
            case 5:
                MobileSdkError error;
                // Camera type 2 gets a fixed error built with code 6 and the SIMS_CURRENT API
                // code. Every other type renders lastError, so it relies on onError having stored
                // one.
                if (this.cameraOption == 2) {
                    error = MobileSdkErrorFactory.getErrorByCode(MobileSdkError.MobileSdkErrorVersion.VERSION_2.value(), 6, MobileSdkError.MobileSdkModule.BRABEVO.value(), MobileSdkError.ApiCode.SIMS_CURRENT.value(), "2.a.2.6.6");
                    fragment = ErrorFragment.newInstance(this.getErrorMessage(error), error.getDetailMessage());
                } else {
                    error = this.lastError;
                    fragment = ErrorFragment.newInstance(this.getErrorMessage(error), this.lastError.getDetailMessage());
                }
                break;
            case 6:
                fragment = SetupCompleteFragment.newInstance();
                break;
            case 7:
                fragment = NameInputFragment.newInstance().setNameConsumer((name) -> {
                    this.onCameraNameEntered(name);
                });
                break;
            case 8:
                // Camera types 1 and 3 never get the password screen. The current wizard operation
                // is cancelled and the unexpected-disconnect handling runs, whose outcome depends
                // on the screen shown at that moment.
                if (this.cameraOption != 3 && this.cameraOption != 1) {
                    fragment = WifiPasswordFragment.newInstance(this.selectedNetwork).setPasswordConsumer((password) -> {
                        this.connectWithPassword(password);
                    });
                } else {
                    this.wizard.cancelCurrentOperation();
                    this.onDisconnectedFromCameraUnexpectedly();
                    return;
                }
                break;
            case 9:
                fragment = MobileConnectingFragment.newInstance();
                break;
            case 10:
                // The established screen is told whether the activity was launched for
                // troubleshooting.
                fragment = ConnectionEstablishedFragment.newInstance(this.launchParams.isTroubleshooting());
                break;
            case 11:
                fragment = UnsecureWifiFragment.newInstance();
                break;
            case 12:
                fragment = MobileLockedFragment.newInstance();
                break;
            case 13:
                fragment = CarrierSelectFragment.newInstance(this.wizard.getListOfAvailableCarriers(this.cameraOption)).setApnConsumer((apn) -> {
                    this.connectToNetwork(apn);
                });
                break;
            case 14:
                fragment = MobileSelectFragment.newInstance(this.cameraOption, this.wizard.getListOfAvailableCarriers(this.cameraOption)).setApnConsumer((apn) -> {
                    this.connectToNetwork(apn);
                });
                break;
            case 15:
                fragment = MobileSetupCompleteFragment.newInstance();
                break;
            case 18:
                fragment = TroubleshootLedsFragment.newInstance();
                break;
            case 19:
                fragment = TroubleshootReadyFragment.newInstance();
                break;
            case 20:
                fragment = TroubleshootPrepareFragment.newInstance().setPrepareAction(() -> {
                    this.startCameraRegistration();
                });
                break;
            case 21:
                fragment = TroubleshootHelpFragment.newInstance();
                break;
            case 22:
                fragment = TroubleshootNoLedFragment.newInstance();
                break;
            case 23:
                fragment = TroubleshootSupportFragment.newInstance();
                break;
            case 24:
                fragment = ConnectionFoundFragment.newInstance();
                break;
            case 25:
                fragment = LocationSettingsFragment.newInstance();
                break;
            case 26:
                // A chosen model region starts the model-select path through startCameraSetup.
                fragment = ModelSelectFragment.newInstance().setModelConsumer((modelRegion) -> {
                    this.startCameraSetup(modelRegion);
                });
                break;
            case 27:
                // The entered MAC address goes to the wizard together with the stored camera name.
                fragment = MacAddressFragment.newInstance().setNameConsumer((macAddress) -> {
                    this.addCamera(macAddress);
                });
                break;
            default:
                fragment = StartFragment.newInstance().setContinueAction(() -> {
                    this.showFallbackScreen();
                });
        }

        this.showFragment(fragment, transitionView, backgroundView);
    }

    /**
     * Marks a connection in progress, which blocks popping on back, then connects using the
     * selected network carrying the password. onWifiSelected passes a null password for networks
     * without encryption.
     */
    public final void connectWithPassword(String password) {
        this.connectInProgress = true;
        this.wizard.connectCameraToNetwork(this.selectedNetwork.addPassword(password), this.cameraName);
    }

    /**
     * Used by the carrier, mobile and network selection screens. apnSelected makes the final
     * screen the mobile completion one. Screen 9 (MobileConnectingFragment) is requested before
     * the connect call, and while it is shown onError ignores code 2.
     */
    public final void connectToNetwork(AccessPointName apn) {
        this.connectInProgress = true;
        this.apnSelected = true;
        this.goToScreen(9);
        this.wizard.connectCameraToNetwork(apn, this.cameraName);
    }

    public final void connectToCamera(CameraHotspot hotspot) {
        this.wizard.connectToCamera(hotspot);
    }

    public final AccessPointListFragment createHotspotListFragment() {
        // Uses the shared hotspots list; picking an entry goes to onHotspotSelected.
        return AccessPointListFragment.newInstance(this.hotspots).setHotspotConsumer((hotspot) -> {
            this.onHotspotSelected(hotspot);
        });
    }

    public final AccessTokenProvider createAccessTokenProvider() {
        // A method reference, so each time the wizard asks for a token it is read fresh from the
        // session manager rather than captured once here.
        return WizardNuboActivity::getAccessToken;
    }

    public static String getAccessToken() {
        return M2Application.getSessionManager().getAccessToken();
    }

    public final String lastSegment(String detailMessage) {
        // Splits on literal dots and returns the last piece: "2.a.2.5.20" gives "20", and a string
        // without dots comes back whole. split drops trailing empty pieces, so "1.2." gives "2".
        String[] parts = detailMessage.split("\\.");
        int count = parts.length;
        return parts[count - 1];
    }

    public final String getErrorMessage(MobileSdkError latestSdkError) {
        // Turns an SDK error into the error screen's text using two schemes. A subcode such as
        // "2.a.2.6.6" (digits, ".a.", then three dot-separated numbers with optional lowercase
        // letters) is handled by code, with its last segment "6" compared to API codes. Any other
        // subcode uses the plain code mapping further down.
        String subcode = latestSdkError.getSubcode();
        String lastPart = this.lastSegment(subcode);
        int messageId;
        if (Pattern.matches("([0-9]+\\.a\\.[0-9]+\\.[0-9]+\\.[0-9]+[a-z]*)", subcode)) {
            // Example: code 8 with subcode "2.a.2.6.6" returns the authorization message formatted
            // with that subcode. Codes without a case here fall to the unexpected-error message,
            // which also embeds the subcode.
            switch (latestSdkError.getCode()) {
                case 5:
                    if (lastPart.equals(MobileSdkError.ApiCode.POST_CAMERAS.value())) {
                        // The duplicate text is the title, a blank line, then the message
                        // formatted with the constant "2.a.2.5.20" rather than the error's own
                        // subcode. Codes 5 and 7 build it the same way.
                        return this.getString(R.string.WizardErrorDuplicateResourceTitle) + "\n\n" + String.format(this.getString(R.string.WizardErrorDuplicateResourceMessage), "2.a.2.5.20");
                    }

                    return String.format(this.getString(R.string.WizardErrorUnexpectedErrorMessage), subcode);
                case 6:
                    if (lastPart.equals(MobileSdkError.ApiCode.GET_FIRMWARE.value())) {
                        return String.format(this.getString(R.string.BrabeVoWizardOldFirmwaredetailed), subcode);
                    } else if (lastPart.equals(MobileSdkError.ApiCode.SIMS_CURRENT.value())) {
                        return String.format(this.getString(R.string.BrabeVoWizardLockedSimdetailed), subcode);
                    } else {
                        return lastPart.equals(MobileSdkError.ApiCode.DEVICE_TYPES_A.value()) ? String.format(this.getString(R.string.BrabeVoWizardnotSupporteddetailed), subcode) : String.format(this.getString(R.string.WizardErrorCameraNeverComesOnlineMessage), subcode);
                    }
                case 7:
                    if (lastPart.equals(MobileSdkError.ApiCode.SUBSCRIPTION_CAMERA_SLOTS_A.value())) {
                        return String.format(this.getString(R.string.BrabeVoWizardnotEnoughSlotsdetailed), subcode);
                    }

                    if (lastPart.equals(MobileSdkError.ApiCode.SUBSCRIPTION_CAPABILITIES_A.value())) {
                        return String.format(this.getString(R.string.BrabeVoWizardnotSupporteddetailed), subcode);
                    }

                    if (lastPart.equals(MobileSdkError.ApiCode.POST_CAMERAS.value())) {
                        return this.getString(R.string.WizardErrorDuplicateResourceTitle) + "\n\n" + String.format(this.getString(R.string.WizardErrorDuplicateResourceMessage), "2.a.2.5.20");
                    }

                    return String.format(this.getString(R.string.WizardErrorUnexpectedErrorMessage), subcode);
                case 8:
                    return String.format(this.getString(R.string.BrabeVoWizardAuthorizationErrordetailed), subcode);
                case 14:
                    return String.format(this.getString(R.string.WizardErrorCameraNeverComesOnlineMessage), subcode);
                default:
                    return String.format(this.getString(R.string.WizardErrorUnexpectedErrorMessage), subcode);
            }
        } else {
            // For subcodes of other shapes, codes 3, 6, 7 and 15 return the subcode itself as the
            // message, and code 5 gives the duplicate text. Codes 2, 4 and 8 to 12 are listed only
            // to share the default, so an unknown code also yields SomethingWentWrong.
            switch (latestSdkError.getCode()) {
                case 1:
                    messageId = R.string.FailedAddingCamera;
                    break;
                case 2:
                case 4:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                default:
                    messageId = R.string.SomethingWentWrong;
                    break;
                case 3:
                    return subcode;
                case 5:
                    return this.getString(R.string.WizardErrorDuplicateResourceTitle) + "\n\n" + String.format(this.getString(R.string.WizardErrorDuplicateResourceMessage), "2.a.2.5.20");
                case 6:
                case 7:
                case 15:
                    return subcode;
                case 13:
                    messageId = R.string.OopsWeCouldntFindCarrierConfiguration;
                    break;
                case 14:
                    messageId = R.string.OopsCameraIsOffline;
            }

            return this.getString(messageId);
        }
    }

    /**
     * Used for every screen change after the first. The tag is the fragment's simple class name,
     * which isFragmentTagShown and the tag lookups in onWifiListRefresh and updateHotspots rely
     * on.
     */
    public final void showFragment(Fragment fragment, ImageView transitionView, View backgroundView) {
        Fragment current = this.getSupportFragmentManager().findFragmentById(R.id.container);
        // Transitions are only set when something is already shown, so the first screen appears
        // without animation. The old screen leaves to the left and the new one enters from the
        // right.
        if (current != null) {
            current.setExitTransition(new Slide(Gravity.LEFT));
            current.setAllowReturnTransitionOverlap(false);
            current.setAllowEnterTransitionOverlap(false);
            Slide slide = new Slide(Gravity.RIGHT);
            fragment.setSharedElementReturnTransition(new SharedElementTransition());
            fragment.setSharedElementEnterTransition(new SharedElementTransition());
            fragment.setEnterTransition(slide);
            fragment.setAllowEnterTransitionOverlap(false);
            fragment.setAllowReturnTransitionOverlap(false);
        }

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getTag());
        // Shared elements are added only when the outgoing screen supplied both views (see
        // showScreen). If a view has no transition name or repeats one, addSharedElement throws
        // IllegalArgumentException; this is logged, and the transaction still commits.
        if (transitionView != null && backgroundView != null) {
            try {
                transaction.addSharedElement(transitionView, this.getString(R.string.camera_transition_name)).addSharedElement(backgroundView, this.getString(R.string.background_transition_name));
            } catch (IllegalArgumentException e) {
                LogUtil.logFatal(TAG, "FragmentTransaction::addSharedElement()::Failed: " + e.getMessage());
            }
        }

        // commitAllowingStateLoss lets a screen change requested after the activity's state was
        // saved go through instead of throwing IllegalStateException, though that change can be
        // lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public final boolean isOnCameraSetupScreen() {
        // True while CameraSetupFragment or TroubleshootPrepareFragment is on top. updateHotspots
        // uses it to jump to the hotspot list only from those screens.
        return this.isFragmentTagShown(CameraSetupFragment.class.getSimpleName()) || this.isFragmentTagShown(TroubleshootPrepareFragment.class.getSimpleName());
    }

    public final boolean isFragmentTagShown(String fragmentTag) {
        Fragment current = this.getSupportFragmentManager().findFragmentById(R.id.container);
        // Compares the top fragment's tag, which showFragment sets to the simple class name. It is
        // false when the container is empty.
        return current != null && fragmentTag.equals(current.getTag());
    }

    public final boolean hasSingleCarrierWithApn() {
        // Only camera types 1 and 3 query carriers. The result is true only for exactly one
        // non-null carrier with a non-null access point name list, so two carriers, an empty list
        // or a null APN list all give false.
        if (this.cameraOption != 1 && this.cameraOption != 3) {
            return false;
        } else {
            List<Carrier> carriers = this.wizard.getListOfAvailableCarriers(this.cameraOption);
            return carriers.size() == 1 && carriers.get(0) != null && carriers.get(0).getAccessPointNames() != null;
        }
    }

    public final void restartScreen() {
        // restartScreen, retryScreen and showFallbackScreen all lead to model selection (screen
        // 26).
        this.goToScreen(26);
    }

    public final void showScreen(int screenEnumValue) {
        Fragment current = this.getSupportFragmentManager().findFragmentById(R.id.container);
        Object imageView = null;
        Object backgroundView = null;
        // Only a CameraFragment hands over its camera image and white background views. For any
        // other current fragment, or none, both stay null and showFragment adds no shared
        // elements.
        if (current instanceof CameraFragment) {
            CameraFragment fragment = (CameraFragment) current;
            imageView = fragment.getCameraImageView();
            backgroundView = fragment.getWhiteBackgroundView();
        }

        this.replaceScreen(screenEnumValue, (ImageView) imageView, (View) backgroundView);
    }

    public final void retryScreen() {
        this.goToScreen(26);
    }

    // Result of the location settings request started from the location screen
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes other than RESULT_OK and RESULT_CANCELED leave the screen unchanged.
        if (requestCode == LocationSettingsFragment.REQUEST_RESOLUTION) {
            Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.container);
            // The result reaches the location screen only if it is still on top; otherwise it is
            // dropped.
            if (fragment instanceof LocationSettingsFragment) {
                if (resultCode == RESULT_OK)
                    ((LocationSettingsFragment) fragment).onLocationReady();
                else if (resultCode == RESULT_CANCELED)
                    ((LocationSettingsFragment) fragment).showLocationError();
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (this.wizard != null) {
            // Any running wizard operation is cancelled on every back press, before deciding
            // whether to pop or finish.
            this.wizard.cancelCurrentOperation();
        }

        Fragment current = this.getSupportFragmentManager().findFragmentById(R.id.container);
        // A pop needs a back stack count other than one, no connect in progress, and a top screen
        // that is not StartFragment. Otherwise the wizard disconnects and the activity finishes;
        // for example, after onError sets connectInProgress, back closes the wizard.
        if (this.getSupportFragmentManager().getBackStackEntryCount() != 1 && !this.connectInProgress && !(current instanceof StartFragment)) {
            // Leaving the pairing screen drops the camera connection and resets cameraOption to
            // -1, so the next onConnectedToCamera adopts the camera type again.
            if (current instanceof PairingProgressFragment) {
                this.getSupportFragmentManager().popBackStack();
                if (this.wizard != null) {
                    this.wizard.cancelCurrentOperation();
                    this.wizard.disconnectFromBrabeVoWifi();
                }

                this.cameraOption = -1;
                this.cameraDisconnected = false;
            } else if (current instanceof ConnectionEstablishedFragment) {
                // Two pops go back past the pairing screen, which onHotspotSelected normally
                // places under the connection-established screen, so the user lands on the screen
                // before pairing.
                this.getSupportFragmentManager().popBackStack();
                this.getSupportFragmentManager().popBackStack();
                if (this.wizard != null) {
                    this.wizard.cancelCurrentOperation();
                    this.wizard.disconnectFromBrabeVoWifi();
                }

                this.cameraOption = -1;
            } else {
                this.getSupportFragmentManager().popBackStack();
            }
        } else {
            if (this.wizard != null) {
                this.wizard.disconnectFromBrabeVoWifi();
            }

            this.cameraOption = -1;
            this.finish();
        }

    }

    @Override
    public void onConnectedToCamera(int cameraType) {
        // While network selection is on top, every connection callback refreshes the Wi-Fi list.
        if (this.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NetworkSelectFragment) {
            this.wizard.refreshWifiList();
        }

        // Only the first connection after a reset adopts the camera type and moves to screen 10.
        // With cameraOption already set, later calls stop here.
        if (this.cameraOption != -1) {
            return;
        }

        this.cameraOption = cameraType;
        this.wizard.refreshWifiList();
        this.goToScreen(10);
    }

    @Override
    public void onConnectingToCameraProgress(float progress) {
        Fragment current = this.getSupportFragmentManager().findFragmentById(R.id.container);
        if (current instanceof PairingProgressFragment) {
            PairingProgressFragment pairingFragment = (PairingProgressFragment) current;
            // Progress is scaled to a whole percent by truncation, so 0.456 becomes 45.
            int percent = (int) (progress * 100.0F);
            pairingFragment.setProgress(percent);
        } else {
            LogUtil.logFatal(WizardNuboActivity.TAG, "onConnectingToCameraProgress()::Wrong fragment");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_wizard_nubo);
        // launchParams is read before the start screen is chosen, because it decides between the
        // troubleshooting and the normal start.
        this.launchParams = TroubleshootLauncher.fromIntent(this.getIntent());
        this.showStartFragment(this.launchParams.isTroubleshooting());
        // The shared lists created here are refilled by wizard callbacks, which can only arrive
        // after a later user action creates the wizard.
        this.hotspots = new ArrayList<>();
        this.wifiNetworks = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes the pending camera fetch from onFinished. shutdown lets an already queued
        // task finish but accepts no new ones.
        this.disposables.clear();
        this.screenExecutor.shutdown();
    }

    @Override
    public void onDisconnectedFromCameraUnexpectedly() {
        Fragment current = this.getSupportFragmentManager().findFragmentById(R.id.container);
        // On the connection-established or name screen, the reconnect is deferred: the flag makes
        // screen 4 do it later. On the connection-found screen nothing happens; on any other
        // screen the reconnect starts now.
        if (!(current instanceof ConnectionEstablishedFragment) && !(current instanceof NameInputFragment)) {
            if (!(current instanceof ConnectionFoundFragment)) {
                this.goToScreen(24);
                this.wizard.connectCameraToNetwork((AccessPointName) null, this.cameraName);
            }
        } else {
            this.cameraDisconnected = true;
        }

    }

    @Override
    public void onError(MobileSdkError mobileSdkError) {
        int code = mobileSdkError.getCode();
        Fragment current = this.getSupportFragmentManager().findFragmentById(R.id.container);
        // While the mobile connecting screen is up, code 2 is ignored entirely, without cancelling
        // the wizard.
        if (code == 2 && current instanceof MobileConnectingFragment) {
            return;
        }

        if (this.wizard != null) {
            this.wizard.cancelCurrentOperation();
        }

        // Code 3 is handed to the top fragment cast to WifiPasswordFragment, so it expects the
        // password screen to be showing. connectInProgress is cleared, so back can pop again.
        if (code == 3) {
            this.connectInProgress = false;
            ((WifiPasswordFragment) this.getSupportFragmentManager().findFragmentById(R.id.container)).onError(mobileSdkError);
        } else {
            if (this.wizard != null) {
                this.wizard.disconnectFromBrabeVoWifi();
            }

            // Any other error ends the session: the wizard disconnects, cameraOption resets, the
            // error is kept for screen 5, and connectInProgress is set so back then finishes the
            // activity.
            this.cameraOption = -1;
            this.lastError = mobileSdkError;
            this.connectInProgress = true;
            this.goToScreen(5);
            // The task runs on screenExecutor off the UI thread; its int result goes to
            // ignoreResult.
            this.screenExecutor.execute(new ConsumerTask(new SuccessfulLoginTask(), (result) -> ignoreResult(result)));
        }

    }

    /**
     * Does nothing; it is the consumer passed for the task started in onError.
     */
    public static void ignoreResult(int result) {
    }

    @Override
    public void onFinished(long cameraId) {
        // connectInProgress stays set after success, so back finishes the activity instead of
        // returning into the wizard.
        this.connectInProgress = true;
        if (this.wizard != null) {
            this.wizard.cancelCurrentOperation();
        }

        if (this.wizard != null) {
            this.wizard.disconnectFromBrabeVoWifi();
        }

        // The fetched camera is discarded and errors complete the stream, so onCameraOnline runs
        // whether or not the fetch succeeds. The disposable is kept so onDestroy can cancel it.
        this.disposables.add(M2Application.getCameraCache().fetchCamera(cameraId).ignoreElement().onErrorComplete().subscribe(() -> {
            this.onCameraOnline();
        }));
    }

    @Override
    public void onPreparedForConnection(List<CameraHotspot> hotspots) {
        // On the model-select path, prepared hotspots are not listed and the name screen follows.
        // Otherwise the list is updated on the UI thread, because updateHotspots touches
        // fragments.
        if (this.awaitingHotspots) {
            this.goToScreen(7);
        } else {
            this.runOnUiThread(() -> {
                this.updateHotspots(hotspots);
            });
        }

    }

    // Drops null entries and duplicates before updating the shown list
    @Override
    public void onWifiListRefresh(List<WifiNetwork> wifiNetworkList) {
        // Duplicates are judged by WifiNetwork's equals and hashCode, and a HashSet has no defined
        // order, so the shown order may differ from the wizard's. For example, [A, null, A, B]
        // becomes two entries, A and B.
        Set uniqueNetworks = new HashSet();
        Iterator iterator = wifiNetworkList.iterator();

        while (iterator.hasNext()) {
            WifiNetwork network = (WifiNetwork) iterator.next();
            if (network != null) {
                uniqueNetworks.add(network);
            }
        }

        // The same ArrayList instance is refilled, then also pushed to the network screen if the
        // manager holds one under its class-name tag.
        this.wifiNetworks.clear();
        this.wifiNetworks.addAll(uniqueNetworks);
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(NetworkSelectFragment.class.getSimpleName());
        if (fragment instanceof NetworkSelectFragment) {
            ((NetworkSelectFragment) fragment).setWifiNetworks(this.wifiNetworks);
        }
    }

    public final void onCameraNameEntered(String cameraName) {
        // The name is stored before navigating, because both the MAC address screen and the
        // network connects use it.
        this.cameraName = cameraName;
        if (this.awaitingHotspots) {
            this.goToScreen(27);
        } else {
            this.goToScreen(4);
        }
    }

    public final void addCamera(String macAddress) {
        this.wizard.addCamera(macAddress, this.cameraName);
    }

    public final void showFallbackScreen() {
        this.goToScreen(26);
    }

    public final void onHotspotSelected(CameraHotspot hotspot) {
        // The pairing screen is requested before connecting. onConnectingToCameraProgress expects
        // it on top and logs a wrong-fragment error otherwise.
        this.goToScreen(3);
        this.connectToCamera(hotspot);
    }

    public final void onCameraOnline() throws Exception {
        // Mobile completion (15) needs an access point name connect and a camera type other than
        // 3. For example, apnSelected with type 1 gives 15, with type 3 gives 6, and a Wi-Fi
        // connect gives 6.
        this.goToScreen(this.apnSelected && this.cameraOption != 3 ? 15 : 6);
    }

    public final void updateHotspots(List<CameraHotspot> hotspots) {
        // If the hotspot list is shown, it is updated in place. From the camera setup or
        // troubleshoot prepare screen, the update opens screen 2. On other screens the hotspots
        // are only stored.
        this.hotspots.clear();
        this.hotspots.addAll(hotspots);
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(AccessPointListFragment.class.getSimpleName());
        if (fragment instanceof AccessPointListFragment) {
            ((AccessPointListFragment) fragment).setHotspots(this.hotspots);
        } else if (this.isOnCameraSetupScreen()) {
            this.goToScreen(2);
        }

    }

    public final void onWifiSelected(WifiNetwork wifiNetwork) {
        this.selectedNetwork = wifiNetwork;
        // Encryption "none", in any letter case, skips the password screen: screen 11 is requested
        // and the connect starts at once with a null password.
        if (wifiNetwork.getEncryption().equalsIgnoreCase("none")) {
            this.goToScreen(11);
            this.connectWithPassword(null);
        } else {
            this.goToScreen(8);
        }
    }

    public final void startCameraSetup(String modelRegionId) {
        // awaitingHotspots is set before prepareForConnection, so the prepared callback takes the
        // name-screen path.
        this.awaitingHotspots = true;
        // Preparation is keyed by the zone id from launchParams and the chosen model region.
        Map<String, String> hotspotIds = new HashMap<>();
        hotspotIds.put("zoneId", String.valueOf(this.launchParams.getZoneId()));
        hotspotIds.put("modelRegion", modelRegionId);
        this.wizard = BrabeVoWizard.create(
                this.getApplicationContext(),
                this, this.createAccessTokenProvider(),
                M2Application.getBaseUrl());

        this.wizard.prepareForConnection(hotspotIds);
    }

    public final void startCameraRegistration() {
        Map<String, String> params = new HashMap<>();
        // Troubleshooting prepares by the existing camera's id, otherwise by zone id.
        // awaitingHotspots is left unchanged, so on this path the hotspots normally go to the
        // hotspot list.
        if (this.launchParams.isTroubleshooting()) {
            params.put("cameraId", String.valueOf(this.launchParams.getCameraId()));
        } else {
            params.put("zoneId", String.valueOf(this.launchParams.getZoneId()));
        }

        this.wizard = BrabeVoWizard.create(this.getApplicationContext(), this, this.createAccessTokenProvider(), M2Application.getBaseUrl());
        this.wizard.prepareForConnection(params);
    }
}
