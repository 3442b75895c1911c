package app.camera;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;

import app.api.model.Camera2;
import app.data.DialogManager;
import app.dialog.AlertBuilder;
import app.util3.ColorUtils;
import app.util3.ViewUtils;

import com.zenvalin.mobile_sdk.media_client.util.concurrent.ThreadUtils;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import io.reactivex.Observable;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import firmware.FirmwareUpdateEvent;

/**
 * Shows firmware upgrade dialogs one camera at a time. It consumes the given set as it goes and
 * remembers which cameras were answered until onStop.
 */
public class FirmwareUpgradePrompter implements DialogManager {

    public static final long DIALOG_DELAY_MS = 3000;

    public final Set<Long> pendingCameraIds = new HashSet<>();
    public final AtomicBoolean allUpgradeAccepted = new AtomicBoolean();
    public final Set<Long> skippedCameraIds = new HashSet<>();
    public ScheduledExecutorService scheduler;

    @Override
    public void onStart() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    @Override
    public void showNextUpgradeDialog(
            Context activity,
            Set<Camera2> cameraSet,
            boolean displayToAll,
            Callback2 callback) {
        // This method removes cameras from the caller's set. Skipped cameras are handled by
        // recursion, so call depth grows with each consecutive skip.
        if (cameraSet.isEmpty()) return;
        Iterator<Camera2> iterator = cameraSet.iterator();
        Camera2 camera2 = iterator.next();
        // Remove queued camera
        cameraSet.remove(camera2);
        long cameraId = camera2.getCameraId();
        if (M2Application.getLocalStore().isFirmwareStarted(cameraId)) {
            // Skip cameras that are already updating
            showNextUpgradeDialog(activity, cameraSet, displayToAll, callback);
        } else {
            // A camera whose dialog is still open does not get a second dialog.
            if (pendingCameraIds.contains(cameraId)) {
                showNextUpgradeDialog(activity, cameraSet, displayToAll, callback);
                return;
            }
            pendingCameraIds.add(cameraId);
            Dialog dialog = createUpgradeDialog(activity, camera2, displayToAll);
            Runnable showDialogRunnable = () -> retryShowDialogs(activity, cameraSet, displayToAll, callback);
            // Continue with the remaining cameras once this dialog is dismissed
            dialog.setOnDismissListener(di -> onDialogDismissed(cameraId, cameraSet, callback, showDialogRunnable, di));
            dialog.show();
        }
    }

    @Override
    public void showFailureDialog(Context activity, String cameraName) {
        ThreadUtils.runOnUiThread(() -> showFailureDialogOnUi(activity, cameraName));
    }

    @Override
    public void showSuccessDialog(Context activity, String cameraName) {
        // This key matches the do-not-show key of the success dialog. Once set, success dialogs
        // are no longer shown.
        if (M2Application.getAppPreferences().getBoolean("FIRMWARE_SUCCESS_MESSAGE", false))
            return;
        ThreadUtils.runOnUiThread(() -> showSuccessDialogOnUi(activity, cameraName));
    }

    @Override
    public boolean isSkipped(long cameraId) {
        return skippedCameraIds.contains(cameraId);
    }

    @Override
    public void onFirmwareEvent(Context activity, FirmwareUpdateEvent event, String cameraName) {
        switch (event.getStatus()) {
            case Success:
                skippedCameraIds.remove(event.getCameraId());
                showSuccessDialog(activity, cameraName);
                break;
            case Error:
            case ClientError:
                showFailureDialog(activity, cameraName);
                break;
        }
    }

    @Override
    public Dialog createUpgradeDialog(
            Context activity,
            Camera2 camera2,
            boolean displayToAll) {
        // The reference lets button listeners, built before the dialog exists, dismiss it. It is
        // filled in straight after build.
        AtomicReference<Dialog> dialogReference = new AtomicReference<>();
        dialogReference.set(buildUpgradeDialog(activity, camera2, dialogReference, displayToAll).build());
        return dialogReference.get();
    }

    public final SpannableString buildCameraNameSpan(String message, String cameraName) {
        return ViewUtils.highlightText(
                String.format(message, cameraName),
                cameraName,
                ColorUtils.getColor(R.color.light)
        );
    }

    public final AlertBuilder buildUpgradeDialog(Context activity,
                                                 Camera2 camera2,
                                                 AtomicReference<Dialog> dialogReference,
                                                 boolean displayToAll) {
        long cameraId = camera2.getCameraId();
        AlertBuilder alertBuilder = new AlertBuilder(activity)
                .setDimBackground()
                .setTitle(activity.getString(R.string.PleaseUpdateFirmware))
                .setMessage(buildCameraNameSpan(activity.getString(R.string.UpdateFirmwareInfoTextCM), camera2.getName()))
                .setCancelable(false)
                .setOkText(activity.getString(R.string.Install))
                .setOkListener(() -> onInstallClicked(cameraId, activity, dialogReference))
                .setCancelButtonEnabled()
                .setCancelText(activity.getString(R.string.NotNow))
                .setCancelListener(() -> onNotNowClicked(cameraId, dialogReference))
                .setGrayCancelButton();

        // The "for all" link appears only when displayToAll is true.
        if (displayToAll)
            alertBuilder.setLink(
                    activity.getString(R.string.NotNowForAllMyCameras),
                    () -> onNotNowForAllClicked(cameraId, dialogReference)
            );

        return alertBuilder;
    }

    public final AlertBuilder buildFailureDialog(Context activity, String cameraName) {
        return new AlertBuilder(activity)
                .setDimBackground()
                .setTitle(activity.getString(R.string.FirmwareUpdateFailedTitle))
                .setMessage(buildCameraNameSpan(activity.getString(R.string.FirmwareUpdateFailedText), cameraName))
                .setOkText(activity.getString(R.string.GotIt));
    }

    public final AlertBuilder buildSuccessDialog(Context activity, String cameraName) {
        return new AlertBuilder(activity)
                .setDimBackground()
                .setTitle(activity.getString(R.string.NewFirmwareInstalled))
                .setMessage(buildCameraNameSpan(activity.getString(R.string.SuccessFirmwareInfo), cameraName))
                .setOkText(activity.getString(R.string.GotIt))
                .setDoNotShowKey("FIRMWARE_SUCCESS_MESSAGE");
    }

    /**
     * The updating flag is set before dismiss, so handleDialogClosed already sees it.
     */
    public final void acceptUpgrade(Context activity, Dialog dialog, long cameraId) {
        M2Application.getLocalStore().setFirmwareStarted(cameraId, true);
        M2Application.getAppComponents().getCameraListRepository().checkFirmware(cameraId);
        dialog.dismiss();
    }

    public final void onInstallClicked(long cameraId,
                                       Context activity,
                                       AtomicReference<Dialog> dialogReference) {
        // Every choice, including Install, marks the camera as skipped. A successful firmware
        // event clears this mark again.
        skippedCameraIds.add(cameraId);
        acceptUpgrade(activity, dialogReference.get(), cameraId);
    }

    public final void onNotNowClicked(long cameraId, AtomicReference<Dialog> dialogReference) {
        skippedCameraIds.add(cameraId);
        dialogReference.get().dismiss();
    }

    public final void onNotNowForAllClicked(long cameraId, AtomicReference<Dialog> dialogReference) {
        skippedCameraIds.add(cameraId);
        allUpgradeAccepted.set(true);
        dialogReference.get().dismiss();
    }

    public final void retryShowDialogs(Context activity, Set<Camera2> cameraSet, boolean displayToAll, Callback2 callback) {
        showNextUpgradeDialog(activity, cameraSet, displayToAll, callback);
    }

    public final void onDialogDismissed(
            long cameraId,
            Set<Camera2> cameraSet,
            Callback2 callback,
            Runnable showDialogRunnable,
            DialogInterface dialog) {
        handleDialogClosed(cameraId, cameraSet, callback, showDialogRunnable);
    }

    public final void showFailureDialogOnUi(Context activity, String cameraName) {
        buildFailureDialog(activity, cameraName)
                .build()
                .show();
    }

    public final void showSuccessDialogOnUi(Context activity, String cameraName) {
        buildSuccessDialog(activity, cameraName).build().show();
    }

    public final void handleDialogClosed(
            long cameraId,
            Set<Camera2> cameraSet,
            Callback2 callback,
            Runnable showDialogRunnable) {
        pendingCameraIds.remove(cameraId);

        // "Not now for all" was chosen: skip every remaining camera and reset the flag
        if (allUpgradeAccepted.compareAndSet(true, false)) {
            skippedCameraIds.addAll(
                    Observable.fromIterable(cameraSet)
                            .map(Camera2::getCameraId)
                            .toList()
                            .blockingGet()
            );
        } else {
            // An update is in progress only when Install was chosen. Not now and Not now for all
            // leave this false.
            boolean skipped = M2Application.getLocalStore().isFirmwareStarted(cameraId);
            if (callback != null) {
                callback.onResult(cameraId, skipped);
            }
            if (skipped) {
                // Delay the next dialog when an update was started for this camera
                scheduler.schedule(showDialogRunnable, DIALOG_DELAY_MS, TimeUnit.MILLISECONDS);
            } else {
                showDialogRunnable.run();
            }
        }
    }

    @Override
    public void onStop() {
        // Clears all answers. onStart must run again to create a new scheduler before any delayed
        // dialog can be scheduled.
        pendingCameraIds.clear();
        allUpgradeAccepted.set(false);
        skippedCameraIds.clear();
        if (scheduler != null) scheduler.shutdown();
    }

    @Override
    public void onDestroy() {
        if (scheduler != null) scheduler.shutdown();
    }

}
