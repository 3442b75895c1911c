/*
 * Shows the installed and available firmware of one camera and drives its upgrade. onCreate
 * resolves the camera from the id extra through the camera cache and finishes when none matches;
 * otherwise it fills two rows from the local store and wires the clicks. Tapping the available
 * version opens FirmwareChangeLogActivity with the change log, taken from the local store or
 * fetched once and then stored. Tapping install shows the upgrade dialog. Between onResume and
 * onPause the repository's firmware events for the camera are observed: progress is shown until an
 * event is finished, and that event is then handed to the dialog manager.
 */
package com.norlenex.nubo.feature.firmware.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.common.basetrackedactivites.BaseTrackedActivity;
import com.norlenex.nubo.feature.firmware.changelog.FirmwareChangeLogActivity;

import app.api.model.Camera2;
import app.data.CameraListRepository;
import app.data.DialogManager;
import app.data.LocalStore;
import app.databinding.FirmwareSettingsBinding;
import app.logging.LogUtil;
import app.util3.ColorUtils;

import androidx.databinding.DataBindingUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

import firmware.FirmwareUpdateEvent;

public class FirmwareSettingsActivity extends BaseTrackedActivity {

    /**
     * The tag is cut to 23 characters, the length limit older Android versions put on log tags.
     */
    public static final String TAG = "FirmwareSettingsActivit";

    private static final String CAMERA_ID_EXTRA = "CAMERA_ID";

    /**
     * Holds the change-log fetch and the event subscription. onPause calls clear(), which disposes
     * both, including a fetch still in flight, but leaves the container usable for the next
     * onResume.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public FirmwareSettingsBinding binding;
    public CameraListRepository firmwareManager;
    public DialogManager dialogFactory;
    public Camera2 camera;

    public static Intent createIntent(Context fromContext, long cameraId) {
        Intent intent = new Intent(fromContext, FirmwareSettingsActivity.class);
        intent.putExtra(CAMERA_ID_EXTRA, cameraId);
        return intent;
    }

    private void setupListeners() {
        binding.icBackArrow.setOnClickListener(this::onBackClicked);
    }

    public final void setupFirmwareRows() {
        LocalStore pref = M2Application.getLocalStore();

        // The current build and the available version are separate store values keyed by camera
        // id, each shown in dark text with its row icon hidden.
        final String currentFirmwareVersion = pref.getFirmwareBuild(camera.getCameraId());
        binding.rowCurrentFirmware.postContentText(currentFirmwareVersion, ColorUtils.getColor(R.color.dark));
        binding.rowCurrentFirmware.setButtonIconVisible(false);


        final String availableFirmwareVersion = pref.getFirmwareVersion(camera.getCameraId());
        binding.rowNewFirmware.postContentText(availableFirmwareVersion, ColorUtils.getColor(R.color.dark));
        binding.rowNewFirmware.setButtonIconVisible(false);
        binding.rowNewFirmware.setOnClickListener(this::onNewFirmwareClicked);

        binding.rowInstallFirmware.setOnClickListener(this::onUpgradeClicked);
    }

    /**
     * Opens the change log of the available version, fetched once and then kept in LocalStore.
     */
    public final void onNewFirmwareClicked(View view) {
        LocalStore localStore = M2Application.getLocalStore();
        String version = localStore.getFirmwareVersion(camera.getCameraId());
        String changeLog = localStore.getChangeLog(version);
        if (changeLog != null) {
            openChangeLog(version, changeLog);
            return;
        }
        // Runs only on a cache miss: the fetch runs on the io scheduler and is handled on the main
        // thread because it starts an activity. The log is stored before opening, so a later tap
        // hits the cache; a failure is only logged and nothing opens.
        disposables.add(M2Application.getServiceProvider().getFirmwareService().getChangelog(version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(log -> {
                    localStore.putChangeLog(version, log);
                    openChangeLog(version, log);
                }, error -> LogUtil.logDebug(TAG, "getChangelog()::Failed: " + error.getMessage())));
    }

    public final void openChangeLog(String version, String changeLog) {
        startActivity(FirmwareChangeLogActivity.createIntent(this, changeLog, version, camera.getCameraId()));
    }

    public final void onBackClicked(View view) {
        onBackPressed();
    }

    public final void onUpgradeClicked(View view) {
        showUpgradeDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_firmware_settings);
        if (getIntent() != null) {
            // A missing extra gives -1, which then finds no camera, so the screen finishes.
            long cameraId = getIntent().getLongExtra(CAMERA_ID_EXTRA, -1);
            camera = M2Application.getCameraCache().findCameraById(cameraId);
            if (camera == null) {
                LogUtil.logDebug(TAG, "onCreate()::No camera found for ID=" + cameraId);
                finish();
                // Returning keeps the rest of onCreate from using a null camera.
                return;
            }
        }

        firmwareManager = M2Application.getAppComponents().getCameraListRepository();
        dialogFactory = M2Application.getAppComponents().getDialogManager();

        setupListeners();
        setupFirmwareRows();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the repository's jobs for this camera; together with clearing disposables, no
        // firmware events are handled while the screen is paused.
        firmwareManager.cancelJobs(camera.getCameraId());
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates are subscribed first and then observed on the main thread, since both handlers
        // change views.
        firmwareManager.subscribeOnFirmwareUpdates(camera.getCameraId());
        disposables.add(firmwareManager
                .observeEvents(camera.getCameraId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpgradeEvent, FirmwareSettingsActivity::onUpgradeError));

    }

    public final void onUpgradeEvent(FirmwareUpdateEvent event) throws Exception {
        // Finished events go to the dialog manager with the camera's non-null name; every other
        // event updates the progress row.
        if (event.isFinished()) {
            dialogFactory.onFirmwareEvent(this, event, camera.getNonNullName());
        } else {
            showProgress(event);
        }
    }

    public static void onUpgradeError(Throwable e) throws Exception {
        LogUtil.logDebug(TAG, "getFirmwareUpgradeFlowable()::Failed: " + e.getMessage());
    }

    public final void showUpgradeDialog() {
        dialogFactory.createUpgradeDialog(this, camera, false).show();
    }

    public final void showProgress(FirmwareUpdateEvent event) {
        // Swaps the install row for the status row; nothing in this class shows the install row
        // again.
        binding.rowInstallFirmware.setVisibility(View.GONE);
        binding.rowFirmwareStatus.setVisibility(View.VISIBLE);

        // Statuses not listed leave both texts as they were.
        switch (event.getStatus()) {
            case Initializing:
            case Uploading:
                binding.textStatus.setText(R.string.DownloadingFirmware);
                // Locale.US keeps ASCII digits, so a progress of 42 is shown as "42%".
                binding.textProgress.setText(String.format(Locale.US, "%d%%", event.getProgress()));
                break;
            case Upgrading:
            case Restarting:
            case Ping:
                binding.textStatus.setText(R.string.InstallingFirmware);
                binding.textProgress.setText("");
                break;
        }

    }
}
