/*
 * Declares firmware-upgrade dialogs: an upgrade dialog created for one camera,
 * showNextUpgradeDialog taking a Set of cameras and reporting each choice per camera id through
 * Callback2, success and failure notices by camera name, and FirmwareUpdateEvent handling.
 */
package app.data;

import android.app.Dialog;
import android.content.Context;
import app.api.model.Camera2;
import firmware.FirmwareUpdateEvent;
import java.util.Set;

public interface DialogManager extends BaseRepository {

    void showNextUpgradeDialog(Context activity, Set<Camera2> cameraSet, boolean displayToAll, Callback2 callback);

    void showFailureDialog(Context activity, String cameraName);

    void showSuccessDialog(Context activity, String cameraName);

    boolean isSkipped(long cameraId);

    void onFirmwareEvent(Context activity, FirmwareUpdateEvent event, String cameraName);

    Dialog createUpgradeDialog(Context activity, Camera2 camera2, boolean displayToAll);

    /**
     * Reports a choice for a single camera id from the dialog shown by showNextUpgradeDialog.
     */
    interface Callback2 {
        void onResult(long cameraId, boolean useNetworkSettingsAnyway);
    }
}
