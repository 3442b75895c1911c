/*
 * Drives the multi-screen flow for adding a camera: it swaps step fragments into one container,
 * subscribes to each fragment's streams and routes their results to the next step. Discovery by
 * sniffing, manual address entry and MAC entry all end in a CameraWizard add. The add's outcome
 * arrives through a listener-backed Completable and leads to the added or failure screen. The
 * index of the current step is saved across recreation and replayed by restoreFragment, and most
 * show methods check the current fragment type so replaying does not stack duplicates. Fields such
 * as camera, cameraName, cameraAdding, supportedModels and stepSubject carry state between the
 * steps.
 */
package com.norlenex.nubo.feature.setup.cloud_camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import app.wizard.CameraAddedFragment;
import app.wizard.CameraNameFragment;
import app.wizard.CantFindCameraFragment;
import app.wizard.FailureFragment;
import app.wizard.InsertUrlFragment;
import app.wizard.MacAddressFragment;
import app.wizard.UserStepsFragment;
import app.wizard.WizardStepFragment;

import com.zenvalin.mobile_sdk.camera_core.data.Address;
import com.zenvalin.mobile_sdk.camera_core.data.Device;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkErrorFactory;
import com.zenvalin.mobile_sdk.sniffer.CameraSniffer;
import com.zenvalin.mobile_sdk.wizard.CameraWizard;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.SupportedWizardModel;
import com.norlenex.nubo.data.model.zone.Zone;
import com.norlenex.nubo.feature.setup.WizardActivity;
import com.norlenex.nubo.feature.setup.cloud_camera.supported_models.DisplayCameraModel;
import com.norlenex.nubo.feature.setup.doorbell.DoorbellWizardActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import app.data.WizardModelRepository;
import app.auth.AuthTokenProvider;
import app.logging.LogUtil;
import app.login.task.SuccessfulLoginTask;
import app.sniffer.WizardCameraSnifferFragment;
import app.util3.SdkErrorMessages;

import tasks.ConsumerTask;

import androidx.annotation.NonNull;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import navigation.ScreenDef;
import navigation.ScreenNavigator;

import setup.supportedmodels.MacSupportedModelsFragment;
import setup.supportedmodels.SupportedModelsFragment;

import troubleshoot.TroubleshootLauncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WizardCameraActivity extends WizardActivity {
    /**
     * Category names matched in storeSupportedModels: Nubo details go to key 1 and PlugNPlay
     * details to key 0 of supportedModels.
     */
    public static final String NUBO_MODEL_TYPE = "Nubo";
    public static final String PLUG_N_PLAY_MODEL_TYPE = "PlugNPlay";

    public static final String LOG_TAG = "WizardCameraActivity";
    public static final String SUPPORTED_MODELS_EXTRA = "SUPPORTED_WIZARD_MODELS";
    /**
     * Resolves device type ids to names for toDisplayModels; it is set in onCreate, so it is null
     * before then.
     */
    public WizardModelRepository modelNameLookup;

    /**
     * False while a MAC add runs; onBackPressed ignores back presses then, and setBackEnabled also
     * blocks touches.
     */
    public boolean backEnabled = true;
    /**
     * cameraAdded makes shouldFinishOnBack true once the added screen is shown; cameraAdding makes
     * currentStepIndex report 6 for the name screen while an add runs.
     */
    public boolean cameraAdded, cameraAdding;
    /**
     * Device picked by discovery or manual search, later handed to addDeviceCamera by the name
     * step.
     */
    public Device camera;
    /**
     * Name entered in the MAC flow, kept until the MAC itself is entered.
     */
    public String cameraName;
    /**
     * Keyed by mode: 0 holds PlugNPlay details and 1 holds Nubo details; the keys become the
     * options of the mode picker.
     */
    public SparseArray<List<SupportedWizardModel.Detail>> supportedModels = new SparseArray<>();
    /**
     * Rebuilt on every add attempt; the zone callbacks call addDevice on whichever instance the
     * latest attempt built.
     */
    public CameraWizard cameraWizard;
    /**
     * Retry stream of the sniffer fragment; emitBackStep pushes 0 into it when the toolbar refresh
     * button is tapped.
     */
    public Subject<Integer> stepSubject;
    /**
     * Last error passed to showErrorStep, so restoring step 100 can redisplay the failure screen.
     */
    public MobileSdkError lastError;
    /**
     * Zone from the intent, or -1 when none was passed; -1 makes an add look up or create a zone
     * first.
     */
    public long zoneId;

    /**
     * Step index to restore; -1 means a fresh start, which builds the mode picker from the
     * intent's models.
     */
    public int wizardStep = -1;

    /**
     * Packs the models as a parcelable list, along with the zone id; onCreate and restoreFragment
     * read them back under the same keys.
     */
    public static Intent newIntent(final Context context,
                                   final List<SupportedWizardModel> models,
                                   final long zoneId) {
        Intent intent = new Intent(context, WizardCameraActivity.class);
        intent.putParcelableArrayListExtra(WizardCameraActivity.SUPPORTED_MODELS_EXTRA,
                new ArrayList<>(models));
        intent.putExtra("ZONE_ID", zoneId);
        return intent;
    }

    @Override
    public int getScreenId() {
        // Returns 1 when the camera cache already holds cameras and 2 when it is empty;
        // startStepScreen treats 1 as the case for going to the home screen of the zone.
        int deviceCount = M2Application.getCameraCache().getCameraCount();
        if (deviceCount > 0) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Back finishes the activity only after a camera was added.
     */
    @Override
    public boolean shouldFinishOnBack() {
        return cameraAdded;
    }

    /**
     * Back presses are ignored entirely while backEnabled is false. On the mode picker, back
     * finishes the activity; on other screens the base class handles it.
     */
    @Override
    public void onBackPressed() {
        if (!this.backEnabled) {
            return;
        }
        final Fragment fragment =
                getSupportFragmentManager().findFragmentById(
                        R.id.container_wizard_fragment);
        if (fragment instanceof AddCameraModeFragment) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 when the intent has no ZONE_ID extra, which sends later adds through the zone lookup.
        zoneId = getIntent().getLongExtra("ZONE_ID", -1);
        modelNameLookup = M2Application.getAppComponents().getWizardModelRepository();

        // Only the step index is read here; the screen itself is built later, when onStart calls
        // restoreFragment.
        if (savedInstanceState != null) {
            wizardStep = savedInstanceState.getInt("WIZARD_STEP", -1);
        }
        LogUtil.logVerbose(LOG_TAG, "onCreate()::" + wizardStep);
    }

    /**
     * Android calls this after onStart, so restoreFragment can run twice with the same index. The
     * show methods that check the current fragment type leave an already shown screen in place on
     * the second call.
     */
    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        wizardStep = savedInstanceState.getInt("WIZARD_STEP", -1);
        LogUtil.logVerbose(LOG_TAG, "onRestoreInstanceState()::" + wizardStep);
        restoreFragment(wizardStep);
    }

    /**
     * Records the index of the screen actually showing rather than the last value of wizardStep,
     * so a recreated activity restores that screen.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        wizardStep = currentStepIndex();
        LogUtil.logVerbose(LOG_TAG, "onSaveInstanceState()::" + wizardStep);
        outState.putInt("WIZARD_STEP", wizardStep);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        restoreFragment(wizardStep);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        // parseActivityResult returns null for results that do not come from the scanner, and
        // those go to the base class. A scan result reaches a MacAddressFragment only while one is
        // showing; otherwise it is dropped.
        final IntentResult qrResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (qrResult != null) {
            final Fragment fragment =
                    getSupportFragmentManager().findFragmentById(R.id.container_wizard_fragment);
            if (fragment instanceof MacAddressFragment) {
                ((MacAddressFragment) fragment).onQrResult(qrResult.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Maps a saved step index to its screen. Indexes 5 and 6 both show the name screen, with 6
     * also turning on its loading state. Index 7 is posted through runOnUiThread, 100 redisplays
     * the failure for lastError, and -1 rebuilds the mode picker from the intent. Any other index,
     * such as 8 for MAC entry, hits default and leaves the current screen as it is.
     */
    public final void restoreFragment(final int wizardStep) {
        LogUtil.logInfo(LOG_TAG, "restoreFragment()::" + wizardStep);
        switch (wizardStep) {
            case 0:
                showUserStepsFragment();
                break;
            case 1:
                showDiscoveryStep();
                break;
            case 2:
                showSetupStep();
                break;
            case 3:
                showAddressStep();
                break;
            case 4:
                showSupportedModelsStep(supportedModels.get(0));
                break;
            case 5:
                showCameraNameStep(false);
                break;
            case 6:
                showCameraNameStep(true);
                break;
            case 7:
                runOnUiThread(this::showCameraAddedStep);
                break;
            case 100:
                // lastError is not written to the bundle, so in a recreated activity it is null
                // here.
                showErrorStep(lastError);
                break;
            case -1:
                final List<SupportedWizardModel> modelsFromIntent =
                        getIntent().getParcelableArrayListExtra(SUPPORTED_MODELS_EXTRA);
                // An absent or empty list stores nothing, so no picker is shown.
                if (modelsFromIntent != null && !modelsFromIntent.isEmpty()) {
                    storeSupportedModels(modelsFromIntent);
                }
                break;
            default:
                // Do nothing
                break;
        }
    }

    /**
     * When cameras already exist, this takes the first zones emission, or an empty list if the
     * stream completes without one. It then opens home for the zone matching zoneId. Otherwise the
     * base class decides where to go.
     */
    @Override
    public void startStepScreen() {
        if (getScreenId() == 1) {
            addLifecycleDisposable(appComponent.observeZones().first(Collections.emptyList())
                    .subscribe(this::openMatchingZone));
        } else {
            super.startStepScreen();
        }
    }

    /**
     * Bound to the toolbar refresh button by updateRefreshIcon; it asks the sniffer fragment to
     * retry.
     */
    public final void onRefreshClicked(final View view) {
        emitBackStep();
    }

    /**
     * The emitted value is ignored; finishing the user steps always moves on to discovery.
     */
    public final void onUserStepsDone(final Integer integer) throws Exception {
        showDiscoveryStep();
    }

    public final void onMacInstructionsDone(final Integer integer) throws Exception {
        showMacNameStep();
    }

    /**
     * Subscribes and replaces only when no UserStepsFragment is showing, so repeated calls keep a
     * single done subscription.
     */
    public final void showUserStepsFragment() {
        Log.i(LOG_TAG, "step::showUserStepsFragment()");
        final WizardStepFragment fragment = getCurrentFragment();
        if (!(fragment instanceof UserStepsFragment)) {
            final UserStepsFragment newFragment = new UserStepsFragment();
            addLifecycleDisposable(newFragment.getDone()
                    .subscribe(this::onUserStepsDone));
            replaceFragment(newFragment);
        }
    }

    /**
     * Reuses UserStepsFragment with the MAC instructions text. Because the check is by type, a
     * user-steps screen that is already showing, even the plain one, is left in place and keeps
     * its original done handler.
     */
    public final void showMacInstructionsStep() {
        Log.i(LOG_TAG, "step::showAddByMacStepFragment()");
        final WizardStepFragment fragment = getCurrentFragment();
        if (!(fragment instanceof UserStepsFragment)) {
            final UserStepsFragment newFragment =
                    UserStepsFragment.newInstance(getString(R.string.AddByMacInstructions));
            addLifecycleDisposable(newFragment.getDone()
                    .subscribe(this::onMacInstructionsDone));
            replaceFragment(newFragment);
        }
    }

    /**
     * Name screen of the MAC flow. Unlike showCameraNameStep, submitted names go to
     * onCameraNameEntered, which stores the name and moves to MAC entry instead of adding a
     * device.
     */
    public final void showMacNameStep() {
        Log.i(LOG_TAG, "step::showMacCameraNameFragment()");
        final WizardStepFragment fragment = getCurrentFragment();
        if (!(fragment instanceof CameraNameFragment)) {
            final CameraNameFragment newFragment = new CameraNameFragment();
            addLifecycleDisposable(newFragment.getNameSubmits()
                    .subscribe(this::onCameraNameEntered));
            replaceFragment(newFragment);
        }
    }

    /**
     * Always builds a new fragment, without checking the current screen. The MAC is delivered
     * through a plain callback rather than a stream.
     */
    public final void showMacInputStep() {
        Log.i(LOG_TAG, "step::showMacInputFragment()");
        final MacAddressFragment newFragment = MacAddressFragment.newInstance();
        newFragment.setMacConsumer(this::onMacEntered);
        replaceFragment(newFragment);
    }

    /**
     * Uses the cameraName stored by onCameraNameEntered, so in this flow the name step has to come
     * first.
     */
    public final void onMacEntered(final String mac) {
        addCameraByMac(mac, cameraName);
    }

    public final void onCameraNameEntered(final String name) throws Exception {
        cameraName = name;
        showMacInputStep();
    }

    /**
     * If the sniffer screen is already showing, its onResume is called again instead of adding a
     * second set of subscriptions. Otherwise found devices go to the name step, can't-find clicks
     * go to the setup step and sniffing state drives the toolbar icon. The fragment's retry stream
     * is kept in stepSubject for emitBackStep.
     */
    public final void showDiscoveryStep() {
        final WizardStepFragment fragment = getCurrentFragment();
        final boolean present = fragment instanceof WizardCameraSnifferFragment;
        final WizardCameraSnifferFragment newFragment =
                present ? (WizardCameraSnifferFragment) fragment : new WizardCameraSnifferFragment();
        if (present) {
            newFragment.onResume();
        } else {
            addLifecycleDisposable(newFragment.getFoundCameras()
                    .subscribe(this::onDeviceFound));
            addLifecycleDisposable(newFragment.getCantFindClicks()
                    .subscribe(this::onSetupStepRequested));
            addLifecycleDisposable(newFragment.getSniffingState()
                    .subscribe(state -> updateRefreshIcon(state)));
            stepSubject = newFragment.getRetryRequests();
            replaceFragment(newFragment);
        }
    }

    /**
     * Selections on the can't-find screen are handled by onCameraModeSelected.
     */
    public final void showSetupStep() {
        final WizardStepFragment fragment = getCurrentFragment();
        if (!(fragment instanceof CantFindCameraFragment)) {
            final CantFindCameraFragment newFragment = new CantFindCameraFragment();
            addLifecycleDisposable(newFragment.getClicks()
                    .subscribe(this::onCameraModeSelected));
            replaceFragment(newFragment);
        }
    }

    /**
     * Entered addresses start a manual search, and the models link shows the PlugNPlay list.
     */
    public final void showAddressStep() {
        final WizardStepFragment fragment = getCurrentFragment();
        if (!(fragment instanceof InsertUrlFragment)) {
            final InsertUrlFragment newFragment = new InsertUrlFragment();
            addLifecycleDisposable(newFragment.getAddresses()
                    .subscribe(this::searchCameraAt));
            addLifecycleDisposable(newFragment.getModelsClicks()
                    .subscribe(this::onManualModeSelected));
            replaceFragment(newFragment);
        }
    }

    /**
     * Stores the found camera and shows the camera name step.
     *
     * @param camera the found camera
     */
    public final void onDeviceFound(final Device camera) throws Exception {
        // Overwrites any earlier pick; the name screen later adds this device through
        // addCameraWithName.
        this.camera = camera;
        showCameraNameStep(false);
    }

    /**
     * Wraps the callback-based sniffer search in a Single. Results are observed on the main
     * thread, so the handlers can change fragments directly. With no subscribeOn, the search is
     * started on the calling thread.
     */
    public final void searchCameraAt(final Address address) {
        addStepDisposable(Single.<Device>create(emitter -> searchSnifferAt(address, emitter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(device -> onSnifferDeviceFound(address, device),
                        throwable -> onSnifferError(throwable)));
    }

    /**
     * 1 opens the address step, 0 acts as a back press, and any other value is ignored.
     */
    public final void onCameraModeSelected(final Integer integer) throws Exception {
        switch (integer) {
            case 1:
                showAddressStep();
                break;
            case 0:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * @param addingInProgress if camera creation is in progress or has been created
     */
    public final void showCameraNameStep(final boolean addingInProgress) {
        final WizardStepFragment fragment = getCurrentFragment();
        final boolean present = fragment instanceof CameraNameFragment;
        final CameraNameFragment newFragment =
                present ? (CameraNameFragment) fragment : new CameraNameFragment();
        // Loading is also started on a reused fragment, which is how restoring step 6 shows the
        // add still running.
        if (addingInProgress) {
            newFragment.startConfirmLoading();
        }
        // Subscriptions are added only for a new fragment, so a reused one keeps its single
        // addCameraWithName handler.
        if (!present) {
            addLifecycleDisposable(newFragment.getNameSubmits()
                    .subscribe(this::addCameraWithName));
            replaceFragment(newFragment);
        }
    }

    /**
     * Replaces the screen only when the MAC supported models screen is not already showing.
     */
    public final void showAddOptionsStep() {
        if (!(getCurrentFragment() instanceof MacSupportedModelsFragment)) {
            replaceFragment(new MacSupportedModelsFragment());
        }
    }

    /**
     * Converts the details to display models only when a new list fragment is created; if one is
     * already showing, nothing is rebuilt.
     */
    public final void showSupportedModelsStep(final List<SupportedWizardModel.Detail> models) {
        final WizardStepFragment fragment = getCurrentFragment();
        if (!(fragment instanceof SupportedModelsFragment)) {
            final SupportedModelsFragment newFragment =
                    SupportedModelsFragment.newInstance(toDisplayModels(models));
            replaceFragment(newFragment);
        }
    }

    /**
     * Adds the device stored in camera, which onDeviceFound or onSnifferDeviceFound set before the
     * name screen appeared.
     */
    public final void addCameraWithName(final String name) throws Exception {
        addDeviceCamera(camera, name);
    }

    public final void openZoneScreen(final long zoneId, final String name) {
        final Bundle args = new Bundle();
        args.putLong("ZONE_ID", zoneId);
        args.putString("ZONE_NAME", name);

        // Home is opened with the zone id and name as arguments.
        ScreenNavigator.INSTANCE.startScreen(ScreenDef.HOME, args);
    }

    /**
     * Acts on the picker's mode. 0 shows the user steps, 3 the PlugNPlay list, 5 the MAC
     * instructions and 6 the MAC supported models screen. 1 launches troubleshooting for this
     * zone, 4 opens the doorbell wizard with a slide transition, and 2 does nothing.
     */
    public final void handleModeSelected(Integer mode) throws Exception {
        switch (mode) {
            case 5:
                showMacInstructionsStep();
                break;
            case 6:
                showAddOptionsStep();
                break;
            case 1:
                new TroubleshootLauncher(zoneId, -1L, false)
                        .launch(WizardCameraActivity.this);
                break;
            case 4:
                startActivity(DoorbellWizardActivity.createIntentForZone(this, zoneId));
                overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                break;
            case 2:
                break;
            case 0:
                showUserStepsFragment();
                break;
            case 3:
                showSupportedModelsStep(supportedModels.get(0));
                break;
            default:
                LogUtil.logDebug(LOG_TAG, "Unsupported mode: " + mode);
                break;
        }
    }

    public final void showCameraAddedStep() {
        // Set first so shouldFinishOnBack is true before the screen changes. The fragment is
        // replaced even when a CameraAddedFragment is already showing.
        cameraAdded = true;
        Log.wtf(LOG_TAG, "cameraAddedFragment");
        final boolean present = getCurrentFragment() instanceof CameraAddedFragment;
        final CameraAddedFragment newFragment = CameraAddedFragment.newInstance();
        // Confirming on the added screen moves on through startStepScreen.
        addLifecycleDisposable(newFragment.getConfirmClicks()
                .subscribe(this::onCameraAcknowledged));
        replaceFragment(newFragment);
    }

    /**
     * Sets wizardStep to 100, so a restore returns to this screen, and records the error in
     * lastError. If a FailureFragment is already showing, a later call still updates lastError but
     * leaves the displayed text unchanged.
     */
    @SuppressLint("StringFormatInvalid")
    public final void showErrorStep(final MobileSdkError error) {
        wizardStep = 100;
        int titlePlaceholder = R.string.FailedAddingCamera;
        String title = null, message = null;

        // currentStepIndex is read before the failure screen replaces the current one, so it names
        // the screen where the add failed. 6 (name screen during an add) uses the add-camera parser,
        // 8 (MAC entry) uses the MAC parser, and anything else falls to the code switch below.
        if (currentStepIndex() == 6) {
            MobileSdkError newError = SdkErrorMessages.parseAddCameraError(getResources(),
                    error, MobileSdkError.MobileSdkModule.CLOUDCAM.value());
            title = newError.getGeneralMessage();
            message = newError.getDetailMessage();
        } else if (currentStepIndex() == 8) {
            MobileSdkError newError = SdkErrorMessages.parseAddCameraByMacError(getResources(),
                    error, MobileSdkError.MobileSdkModule.CLOUDCAM.value());
            title = newError.getGeneralMessage();
            message = newError.getDetailMessage();
        } else if (error != null) {
            title = getString(R.string.SomethingWentWrong);
            // Example: code 6 keeps the SomethingWentWrong title and uses the other-account
            // message. Code 5 replaces the title as well, and codes not listed get the generic
            // problem message.
            switch (error.getCode()) {
                case 5:
                    title = getString(R.string.WizardErrorDuplicateResourceTitle);
                    message = String.format(getString(R.string.WizardErrorDuplicateResourceMessage),
                            "2.a.1.5.20");
                    break;
                case 6:
                    message = getString(R.string.YourCameraIsAddedToAnotherAccountOrNotDefaultCredentials);
                    break;
                case 10:
                    message = getString(R.string.CameraSnifferenterCameraIperrornotSupported);
                    break;
                case 14:
                    message = getString(R.string.CameraSnifferenterCameraIperrorgeneric);
                    break;
                default:
                    message = getString(R.string.ThereIsAProblemAddingYourCamera);
                    break;
            }
        } else {
            title = getString(R.string.SomethingWentWrong);
            message = getString(R.string.ThereIsAProblemAddingYourCamera);
        }
        wizardStep = 100;
        lastError = error;
        final WizardStepFragment fragment = getCurrentFragment();
        if (!(fragment instanceof FailureFragment)) {
            final FailureFragment newFragment = FailureFragment.newInstance(title, message);
            // The FailedAddingCamera resource is set on the fragment in addition to the computed
            // title string.
            newFragment.setTitleRes(titlePlaceholder);
            addLifecycleDisposable(newFragment.getClicks()
                    .subscribe(this::onErrorDismissed));
            replaceFragment(newFragment);
        }
    }

    /**
     * Dismissing the failure is handled as a back press through onBackPressed.
     */
    public final void onErrorDismissed(final Integer integer) throws Exception {
        onBackPressed();
    }

    /**
     * Does nothing until showDiscoveryStep has created a sniffer fragment and stored its retry
     * stream.
     */
    public final void emitBackStep() {
        if (stepSubject != null) {
            stepSubject.onNext(0);
        }
    }

    public final void onCameraAcknowledged(final Integer integer) throws Exception {
        startStepScreen();
    }

    /**
     * State 0 hides the loading view and shows the refresh button, wired to onRefreshClicked.
     * State 1 shows loading, and any other value hides both.
     */
    public final void updateRefreshIcon(final int state) {
        switch (state) {
            case 0:
                hideLoading();
                binding.btnToolbarRefresh.setVisibility(View.VISIBLE);
                binding.btnToolbarRefresh.setImageResource(R.drawable.ic_refresh_white_36dp);
                binding.btnToolbarRefresh.setOnClickListener(this::onRefreshClicked);
                break;
            case 1:
                showLoading();
                break;
            default:
                binding.btnToolbarRefresh.setVisibility(View.INVISIBLE);
                hideLoading();
                break;
        }
    }

    /**
     * A later model of the same category replaces the earlier details, and unknown categories are
     * skipped. Example: Nubo followed by PlugNPlay leaves keys 1 and 0 filled, and the picker then
     * comes from displaySupportedModels.
     */
    public final void storeSupportedModels(List<SupportedWizardModel> models) {
        for (SupportedWizardModel model : models) {
            switch (model.getCategory()) {
                case NUBO_MODEL_TYPE:
                    supportedModels.put(1, model.getDetails());
                    break;
                case PLUG_N_PLAY_MODEL_TYPE:
                    supportedModels.put(0, model.getDetails());
                    break;
                default:
                    break;
            }
        }

        displaySupportedModels();
    }

    /**
     * SparseArray returns its keys in ascending order, so both categories give modes [0, 1]. With
     * none stored, this only logs and leaves the current screen.
     */
    public final void displaySupportedModels() {
        hideLoading();
        if (supportedModels.size() == 0) {
            LogUtil.logDebug(LOG_TAG, "displaySupportedModels()::No supported models");
        } else {
            ArrayList<Integer> modes = new ArrayList<>();
            for (int i = 0; i < supportedModels.size(); i++) {
                modes.add(supportedModels.keyAt(i));
            }
            showModelPickerStep(modes);
        }
    }

    /**
     * Always creates a new picker; its selections go to handleModeSelected.
     */
    public final void showModelPickerStep(ArrayList<Integer> modes) {
        AddCameraModeFragment fragment = AddCameraModeFragment.newInstance(modes);
        addLifecycleDisposable(fragment.getModeSelections()
                .subscribe(this::handleModeSelected));
        replaceFragment(fragment);
    }

    /**
     * The Boolean value is ignored; any click shows the PlugNPlay list.
     */
    public final void onManualModeSelected(final Boolean b) throws Exception {
        showSupportedModelsStep(supportedModels.get(0));
    }

    /**
     * Uses the SDK error for code 1. Unless the current screen is 6 or 8, showErrorStep maps it to
     * the SomethingWentWrong title and the generic problem message.
     */
    public final void showGenericAddError() {
        showErrorStep(MobileSdkErrorFactory.getErrorByCode(1));
    }

    /**
     * Returns -1 when no fragment is showing, 6 for the name screen while cameraAdding is set, and
     * the fragment's own step type otherwise. onSaveInstanceState and showErrorStep rely on this
     * value.
     */
    public final int currentStepIndex() {
        final WizardStepFragment fragment = getCurrentFragment();
        if (fragment == null) {
            return -1;
        }
        if (fragment instanceof CameraNameFragment && cameraAdding) {
            return 6;
        }
        return fragment.getStepType();
    }

    /**
     * Attaches the device to the first zone in the list. With no zones, it creates a default zone
     * and adds the device there. Example: zones with ids 12 and 30 put the device in 12.
     */
    public final void onZonesForDevice(final Device device, final String cameraName,
                                       final List<Zone> zones) throws Exception {
        if (zones.size() > 0) {
            addDeviceToZone(device, cameraName, zones.get(0).getZoneId());
        } else {
            addStepDisposable(appComponent.createDefaultZone()
                    .subscribe(zoneId -> addDeviceToZone(device, cameraName, zoneId),
                            e -> onDeviceZoneError(e)));
        }
    }

    /**
     * Completion or failure of this add arrives through the WizardListener that the current
     * cameraWizard was built with.
     */
    public final void addDeviceToZone(final Device device, final String cameraName,
                                      final Long id) throws Exception {
        cameraWizard.addDevice(device, cameraName, id.longValue());
    }

    /**
     * A failed default-zone creation shows the generic add error on the UI thread.
     */
    public final void onDeviceZoneError(final Throwable e) throws Exception {
        showAddFailedOnUi();
    }

    /**
     * MAC version of onZonesForDevice, following the same first-zone rule.
     */
    public final void onZonesForMac(final String mac, final String cameraName,
                                    final List<Zone> zones) throws Exception {
        if (zones.size() > 0) {
            cameraWizard.addDevice(mac, cameraName, zones.get(0).getZoneId().longValue());
        } else {
            addStepDisposable(appComponent.createDefaultZone()
                    .subscribe(id -> addMacCameraToZone(mac, cameraName, id),
                            e -> onMacZoneLookupFailed(e)));
        }
    }

    public final void addMacCameraToZone(final String mac, final String cameraName,
                                         final Long id) throws Exception {
        cameraWizard.addDevice(mac, cameraName, id.longValue());
    }

    /**
     * Turns back and touches on again, since addCameraByMac turned them off, before showing the
     * generic error.
     */
    public final void onMacZoneLookupFailed(final Throwable e) throws Exception {
        setBackEnabledAsync(true);
        showAddFailedOnUi();
    }

    /**
     * Turns each detail into one display model holding its URL and the names of its device type
     * ids, in input order. Example: a detail with ids [3, 7] yields two names, both looked up in
     * modelNameLookup.
     */
    @NonNull
    public final ArrayList<DisplayCameraModel> toDisplayModels(final List<SupportedWizardModel.Detail> models) {
        final ArrayList<DisplayCameraModel> displayModels = new ArrayList<>();

        for (SupportedWizardModel.Detail model : models) {
            final List<String> names = new ArrayList<>();
            for (int id : model.getDeviceTypeIds()) {
                names.add(modelNameLookup.getTypeName(id));
            }
            displayModels.add(new DisplayCameraModel(model.getUrl(), names));
        }
        return displayModels;
    }

    /**
     * Sets cameraAdding first, so the name screen reports step 6 while the add runs. The
     * Completable body runs on the subscribing thread, but results are observed on the io
     * scheduler. finishAddCamera and onAddCameraError therefore run off the main thread and post
     * their UI work with runOnUiThread.
     */
    public final void addDeviceCamera(final Device camera, final String cameraName) {
        cameraAdding = true;
        addStepDisposable(Completable.create(
                emitter -> runCameraWizardAdd(camera, cameraName, emitter))
                .observeOn(Schedulers.io())
                .subscribe(() -> finishAddCamera(),
                        throwable -> onAddCameraError(throwable))
        );
    }

    /**
     * Sets wizardStep to 7, the index restoreFragment maps to the added screen. It then runs a
     * SuccessfulLoginTask whose result reaches the added screen through onCameraAdded.
     */
    public final void finishAddCamera() {
        setBackEnabledAsync(true);
        wizardStep = 7;
        new ConsumerTask(new SuccessfulLoginTask(), loginResult -> onCameraAdded(loginResult)).run();
        cameraAdding = false;
    }

    /**
     * Turns off back and touches for the whole add. finishAddCamera, onAddMacFailedOnUi and the
     * MAC zone error handlers turn them back on.
     */
    public final void addCameraByMac(final String mac, final String cameraName) {
        cameraAdding = true;
        setBackEnabledAsync(false);
        addStepDisposable(Completable.create(
                emitter -> runMacCameraWizardAdd(mac, cameraName, emitter))
                .observeOn(Schedulers.io())
                .subscribe(() -> finishAddCamera(),
                        throwable -> onAddCameraByMacError(throwable))
        );
    }

    /**
     * Posts to the UI thread because callers such as finishAddCamera run on the io scheduler.
     */
    public final void setBackEnabledAsync(final Boolean backEnabled) {
        runOnUiThread(() -> setBackEnabled(backEnabled));
    }

    /**
     * FLAG_NOT_TOUCHABLE stops the window from receiving touches while back is disabled.
     */
    public final void setBackEnabled(Boolean backEnabled) {
        this.backEnabled = backEnabled;
        if (backEnabled) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * The login result value is not used; any result leads to the added screen.
     */
    public final void onCameraAdded(final int loginResult) {
        showCameraAddedOnUi();
    }

    public final void showCameraAddedOnUi() {
        runOnUiThread(this::showCameraAddedStep);
    }

    /**
     * Runs on the io scheduler. The throwable has to be a MobileSdkError, which is the type the
     * wizard listeners emit, for the cast to hold.
     */
    public final void onAddCameraError(final Throwable throwable) throws Exception {
        LogUtil.logDebug(LOG_TAG, "addCamera()::Failed: " + ((MobileSdkError) throwable).getDetailMessage());
        runOnUiThread(() -> onAddCameraFailedOnUi(throwable));
    }

    /**
     * cameraAdding is cleared only after the failure screen is built, so showErrorStep still sees
     * step 6 for a failure on the name screen.
     */
    public final void onAddCameraFailedOnUi(final Throwable throwable) {
        showErrorStep((MobileSdkError) throwable);
        cameraAdding = false;
    }

    public final void onAddCameraByMacError(final Throwable throwable) throws Exception {
        LogUtil.logDebug(LOG_TAG, "addCameraByMac()::Failed: " + ((MobileSdkError) throwable).getDetailMessage());
        runOnUiThread(() -> onAddMacFailedOnUi(throwable));
    }

    /**
     * Uses the same ordering as onAddCameraFailedOnUi, with back and touches turned on again
     * first.
     */
    public final void onAddMacFailedOnUi(final Throwable throwable) {
        setBackEnabledAsync(true);
        showErrorStep((MobileSdkError) throwable);
        cameraAdding = false;
    }

    /**
     * Builds a fresh CameraWizard whose listener completes or fails the Completable from
     * addDeviceCamera. A zoneId of -1 means no zone was passed, so the zones are fetched first and
     * onZonesForDevice picks one or creates one.
     */
    public final void runCameraWizardAdd(final Device device, final String cameraName,
                                         final CompletableEmitter emitter) throws Exception {
        final WizardListener listener = new WizardListener(this, emitter);
        cameraWizard = new CameraWizard(listener, M2Application.getBaseUrl() + M2Application.REST_V22_PATH);
        cameraWizard.setProvider(new AuthTokenProvider());

        //look up the zone and attach to existing zone or create new zone
        if (zoneId != -1) {
            cameraWizard.addDevice(device, cameraName, zoneId);
        } else {
            addDeviceAfterZoneLookup(device, cameraName);
        }
    }

    /**
     * A failed zone fetch shows the generic error directly rather than going through the emitter.
     */
    public final void addDeviceAfterZoneLookup(final Device device, final String cameraName) {
        addStepDisposable(appComponent.getZones().subscribe(zones -> onZonesForDevice(device, cameraName, zones),
                e -> onDeviceZoneLookupFailed(e)));
    }

    /**
     * Same steps as runCameraWizardAdd for a MAC address, with MacWizardListener reporting the
     * outcome.
     */
    public final void runMacCameraWizardAdd(final String mac, final String cameraName,
                                            final CompletableEmitter emitter) throws Exception {
        final MacWizardListener listener = new MacWizardListener(this, emitter);
        cameraWizard = new CameraWizard(listener, M2Application.getBaseUrl() + M2Application.REST_V22_PATH);
        cameraWizard.setProvider(new AuthTokenProvider());

        //look up the zone and attach to existing zone or create new zone
        if (zoneId != -1) {
            cameraWizard.addDevice(mac, cameraName, zoneId);
        } else {
            addCameraAfterZoneLookup(mac, cameraName);
        }
    }

    public final void addCameraAfterZoneLookup(final String mac, final String cameraName) {
        addStepDisposable(appComponent.getZones().subscribe(zones -> onZonesForMac(mac, cameraName, zones),
                e -> onMacZoneError(e)));
    }

    /**
     * Handles a failed zone fetch in the MAC flow the same way onMacZoneLookupFailed handles a
     * failed zone creation.
     */
    public final void onMacZoneError(final Throwable e) throws Exception {
        setBackEnabledAsync(true);
        showAddFailedOnUi();
    }

    public final void onDeviceZoneLookupFailed(final Throwable e) throws Exception {
        showAddFailedOnUi();
    }

    /**
     * Opens home for the first zone whose id equals zoneId; if none matches, nothing is opened.
     */
    public final void openMatchingZone(final List<Zone> zones) throws Exception {
        for (Zone zone : zones) {
            if (zone.getZoneId() == zoneId) {
                openZoneScreen(zoneId, zone.getName());
                break;
            }
        }
    }

    /**
     * Posted to the UI thread so it can be called from any thread.
     */
    public final void showAddFailedOnUi() {
        runOnUiThread(this::showGenericAddError);
    }

    /**
     * The SnifferListener succeeds the Single with the found device or fails it with the SDK
     * error. Only the IP of the entered address is searched.
     */
    public final void searchSnifferAt(final Address address, final SingleEmitter emitter) throws Exception {
        final SnifferListener listener = new SnifferListener(this, emitter);
        final CameraSniffer sniffer = new CameraSniffer(getApplicationContext(),
                listener, M2Application.getBaseUrl() + M2Application.REST_V22_PATH);
        sniffer.setProvider(new AuthTokenProvider());
        sniffer.searchDeviceManuallyAt(address.getIp());
    }

    /**
     * If the found device has no MAC and the entered address has one, the entered MAC is copied
     * in. Example: a device with an empty MAC, found at an address entered together with a MAC,
     * gets that MAC before the name step.
     */
    public final void onSnifferDeviceFound(final Address address, final Device device) throws Exception {
        this.camera = device;
        if (TextUtils.isEmpty(device.getAddress().getMac()) && !TextUtils.isEmpty(address.getMac())) {
            this.camera.getAddress().setMac(address.getMac());
        }
        showCameraNameStep(false);
    }

    /**
     * The cast holds because SnifferListener forwards MobileSdkError values.
     */
    public final void onSnifferError(final Throwable throwable) throws Exception {
        showErrorStep((MobileSdkError) throwable);
    }

    /**
     * The Integer value is ignored; any click opens the setup step.
     */
    public final void onSetupStepRequested(final Integer integer) throws Exception {
        showSetupStep();
    }
}
