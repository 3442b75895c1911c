package app.data;

import android.app.Dialog;
import android.content.Context;

import app.api.model.Camera2;

import event.FirmwareUpdateEvent;

import java.util.Set;

/**
 * Shows camera and firmware dialogs; isDialogShown is answered per camera id.
 */
public interface DialogManager extends BaseRepository {

    Dialog createDialog(Context context, Camera2 camera, boolean isLatestVersion);

    void showCameraDialog(Context context, Set<Camera2> unresponsiveCameras, boolean isLogged, Callback2 callback);

    void showErrorDialog(Context context, String failedCameras);

    void showMessage(Context context, String message);

    void showFirmwareUpdateDialog(Context context, FirmwareUpdateEvent event, String versionName);

    boolean isDialogShown(long cameraId);

    /**
     * Reports a choice for a single camera id from the dialog shown by showCameraDialog.
     */
    interface Callback2 {
        void onResult(long cameraId, boolean useNetworkSettingsAnyway);
    }

    /**
     * Redeclared from BaseRepository with the same signature.
     */
    @Override
    void onStop();
}
