/*
 * Runs a multi-step zone wizard: naming a zone, creating it through the zone repository, picking
 * cameras and confirming their move into the zone. The int mode extra picks the first step in
 * onCreate. Each step swaps in a fragment whose event streams are subscribed here and registered
 * as lifecycle disposables. Results move forward through shared fields: zoneId and zoneName are
 * set on creation, cameraIds on selection, and saveZone reads all three. Mode can also change
 * mid-flow, from 3 or 4 to 2 after creation, which changes what the back button does.
 */
package com.norlenex.nubo.feature.setup.zone;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import app.camera.select.AddZoneFragment;
import app.camera.select.ConfirmZoneFragment;
import app.camera.select.EmptyZoneFragment;
import app.camera.select.SelectCamerasFragment;
import app.data.ZoneRepository;
import app.logging.LogUtil;

import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.home.view.HomeActivity;
import com.norlenex.nubo.feature.setup.WizardActivity;
import com.norlenex.nubo.feature.setup.cloud_camera.WizardCameraActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import navigation.ScreenDef;
import navigation.ScreenNavigator;

public class ZoneWizardActivity extends WizardActivity {
    public static final String TAG = "ZoneWizardActivity";

    public static final String EXTRA_MODE = "MODE";

    // Intent for the given mode without a specific zone
    public static Intent createIntent(Context context, int mode) {
        // A zone id of -1 with a null name means there is no zone yet. onCreate uses the same -1
        // default when the extra is absent.
        return createIntentWithZone(context, mode, -1L, null);
    }

    // Intent for the given mode and zone
    public static Intent createIntentWithZone(Context context, int mode,
                                              long zoneId, String zoneName) {
        final Intent intent = new Intent(context, ZoneWizardActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra("ZONE_ID", zoneId);
        intent.putExtra("ZONE_NAME", zoneName);

        return intent;
    }

    public static void logZoneUpdateError(Throwable err) throws Exception {
        LogUtil.logError(TAG, "Failed to update zone", err);
    }

    public ZoneRepository zoneManager;

    /**
     * Read once in onCreate and passed to the picker and confirm fragments.
     */
    public int screenWidth;
    public long zoneId;

    public String zoneName;
    /**
     * Filled by onCamerasSelected and read by showZoneConfirm and saveZone, so it stays null until
     * the picker emits a selection.
     */
    public ArrayList<Long> cameraIds;
    public SelectCamerasFragment cameraPickerFragment;

    /**
     * Selects the starting step, 0 to 6. It is set to 2 once a zone made in mode 3 or 4 reaches
     * camera selection.
     */
    public int mode;

    @Override
    public boolean shouldFinishOnBack() {
        return false;
    }

    @Override
    public int getScreenId() {
        return 6;
    }

    @Override
    public void onBackPressed() {
        if (mode == 2) {
            // Step back through the wizard instead of leaving the screen
            startStepScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mode = getIntent().getIntExtra(EXTRA_MODE, 0);
        zoneId = getIntent().getLongExtra("ZONE_ID", -1L);
        zoneName = getIntent().getStringExtra("ZONE_NAME");

        zoneManager = M2Application.getZoneRepository();
        // Must run before the switch below, because mode 5 and the later confirm step build
        // fragments from screenWidth.
        readScreenWidth();

        // Modes 0 and 3 both start at the name step with back enabled but differ after creation: 3
        // goes on to camera selection, while 0 returns the zone id and closes. Mode 4 behaves like
        // 3 without back. Modes 1, 2 and 6 open camera selection for an existing zone, and mode 5
        // opens the picker scoped to zoneId.
        switch (mode) {
            case 0:
                showZoneNameStep(true);
                break;

            case 1:
                showCameraSelection(true, false);
                break;

            case 2:
                showCameraSelection(false, false);
                break;

            case 3:
                showZoneNameStep(true);
                break;

            case 4:
                showZoneNameStep(false);
                break;

            case 5:
                showCameraPicker(true);
                break;

            case 6:
                showCameraSelection(false, true);
                break;
            default:
                // An unknown mode only logs, leaving the activity with no wizard fragment.
                LogUtil.logDebug(TAG, "Unsupported mode: " + this.mode);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            final String query = intent.getStringExtra(SearchManager.QUERY);

            // The picker exists only after showCameraPicker has run; a query that arrives before
            // then is dropped. String.valueOf turns a missing query into the text "null".
            if (cameraPickerFragment != null) {
                cameraPickerFragment.setQuery(String.valueOf(query));
            }
        }
    }

    public final void createZone(String name) {
        // Only the result is moved to the main thread; the repository decides where creation
        // itself runs. On success the name is stored and the wizard advances; on failure the error
        // is logged and the current fragment is notified.
        addLifecycleDisposable(zoneManager.createZone(name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (id -> onZoneCreatedWithName(name, id)),
                        (err) -> onCreateZoneError(err)));
    }

    public final void readScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
    }

    public final void onZoneCreated(long zoneId) {
        LogUtil.logVerbose(TAG, "Created new zone " + zoneId);

        // In modes 3 and 4 the camera selection comes next, otherwise the screen is closed
        this.zoneId = zoneId;
        // Creating in mode 3 or 4 continues in place to camera selection. Switching mode to 2
        // makes back step through the wizard instead of leaving.
        if (mode == 3 || mode == 4) {
            showCameraSelection(false, false);

            mode = 2;
        } else {
            // Return to parent activity with result zone id
            setResult((int) zoneId);
            finish();
        }
    }

    public final void onZoneUpdated(boolean result) {
        // On success this opens the zones dashboard for this zone on the home tab. A false result
        // only logs, and the confirm screen stays.
        if (result) {
            Bundle bundle = new Bundle();
            bundle.putLong("ZONE_ID", zoneId);
            bundle.putString("ZONE_NAME", zoneName);
            bundle.putInt("ACTIVE_TAB", HomeActivity.TAB_HOME);
            ScreenNavigator.INSTANCE.startScreen(ScreenDef.ZONES_DASHBOARD, bundle);
        } else {
            LogUtil.logDebug(TAG, "Failed to update zone [Unknown error]");
        }
    }

    /**
     * Setup the view for zone name selection.
     */
    public final void showZoneNameStep(boolean isBackEnabled) {
        AddZoneFragment addZoneFragment = AddZoneFragment.newInstance(isBackEnabled);
        // Every name the fragment emits starts a create request, so two submissions issue two
        // requests.
        addLifecycleDisposable(addZoneFragment.getNameSubmissions()
                .subscribe(this::createZone));

        replaceFragment(addZoneFragment);
    }

    public final void onSupportedModelsLoaded(List models) throws Exception {
        // An empty list leaves the screen unchanged. Otherwise the camera wizard opens for the
        // current zoneId.
        if (!models.isEmpty()) {
            startActivity(WizardCameraActivity.newIntent(this, models, this.zoneId));
        }
    }

    /**
     * Shows the confirmation step for the selected cameras.
     */
    public final void showZoneConfirm() {
        final ConfirmZoneFragment zoneFragment = ConfirmZoneFragment.newInstance(screenWidth, this.zoneName, this.cameraIds);
        // Confirm moves the chosen cameras into the zone. Cancel acts like the back button, which
        // in mode 2 returns to the step screen.
        addLifecycleDisposable(zoneFragment.getConfirmCompletable()
                .doOnComplete(this::saveZone)
                .subscribe());
        addLifecycleDisposable(zoneFragment.getCancelCompletable()
                .doOnComplete(this::onBackPressed)
                .subscribe());

        replaceFragment(zoneFragment);
    }

    public final void showCameraSelection(boolean isBackEnabled, boolean isCameraRemoved) {
        // The select-cameras click from this fragment opens the picker without a zone scope.
        final EmptyZoneFragment newFragment = EmptyZoneFragment.newInstance(zoneName, isBackEnabled, isCameraRemoved);
        addLifecycleDisposable(newFragment.getSupportedModels()
                .subscribe(this::onSupportedModelsLoaded));

        addLifecycleDisposable(newFragment.getSelectCameraClicks()
                .subscribe(this::onSelectCamerasClick));

        replaceFragment(newFragment);
    }

    public final void showCameraPicker(boolean excludeSpecificZone) {
        SelectCamerasFragment fragment;
        // True scopes the picker to the current zoneId. The reference is kept so that search
        // queries from onNewIntent can reach it.
        if (excludeSpecificZone) {
            fragment = SelectCamerasFragment.newInstanceForZone(screenWidth, this.zoneId);
        } else {
            fragment = SelectCamerasFragment.newInstance(screenWidth);
        }
        cameraPickerFragment = fragment;

        addLifecycleDisposable(fragment.getSelectionSubject()
                .subscribe(this::onCamerasSelected));

        replaceFragment(fragment);
    }

    public final void onSelectCamerasClick(Integer click) throws Exception {
        showCameraPicker(false);
    }

    /**
     * Stores the name of the created zone and continues with the created zone.
     */
    public final void onZoneCreatedWithName(String name, Long zoneId) throws Exception {
        this.zoneName = name;
        onZoneCreated(zoneId);
    }


    /**
     * Logs the error and notifies the current fragment.
     */
    public final void onCreateZoneError(Throwable throwable) throws Exception {
        LogUtil.logDebug(TAG, "addZone()::Failed: " + throwable.getMessage());
        notifyCurrentFragmentBack();
    }

    public final void onCamerasSelected(Set<Long> selectedIds) throws Exception {
        // The set is copied into a list in iteration order, and both ConfirmZoneFragment and
        // moveCamerasToZone receive that list.
        cameraIds = new ArrayList<>(selectedIds);
        showZoneConfirm();
    }

    public final void saveZone() {
        addLifecycleDisposable(
                zoneManager.moveCamerasToZone(zoneId, cameraIds)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (this::onZoneUpdated),
                                (err) -> logZoneUpdateError(err)));
    }
}
