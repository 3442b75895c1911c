/*
 * Declares per-camera firmware records: stored FirmwareVersionInfo read back as version and build
 * strings, a started flag, change logs keyed by firmware version string, and an update-required
 * check on a Camera2.
 */
package app.data;

import app.firmware.model.FirmwareVersionInfo;
import app.api.model.Camera2;

public interface LocalStore extends BaseRepository {

    void setFirmwareStarted(long cameraId, boolean isStarted);

    String getFirmwareVersion(long cameraId);

    String getFirmwareBuild(long cameraId);

    boolean isFirmwareStarted(long cameraId);

    String getChangeLog(String firmwareVersion);

    void putChangeLog(String firmwareVersion, String changeLog);

    void putFirmware(long cameraId, FirmwareVersionInfo firmwareVersionWrapper);

    boolean isUpdateRequired(Camera2 camera);
}
