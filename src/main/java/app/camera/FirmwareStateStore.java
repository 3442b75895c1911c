/*
 * Keeps firmware details for each camera, a per-camera flag saying whether an update has begun,
 * and changelog text keyed by firmware version, and uses them to decide whether a camera needs an
 * update. putFirmware writes into the sparse array given to the constructor, and the version
 * getters read from it. isUpdateRequired combines the camera's own status string with the stored
 * info and the started flag. onStop empties all three maps, while onStart and onDestroy do
 * nothing.
 */
package app.camera;

import android.util.LongSparseArray;

import app.api.model.Camera2;
import app.data.LocalStore;
import app.firmware.model.FirmwareVersionInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirmwareStateStore implements LocalStore {
    public LongSparseArray<FirmwareVersionInfo> firmwareByCamera;

    public Map<Long, Boolean> firmwareStarted;

    public Map<String, String> changeLogs;

    public FirmwareStateStore(LongSparseArray<FirmwareVersionInfo> firmwareByCamera) {
        this.firmwareByCamera = firmwareByCamera;
        this.firmwareStarted = new ConcurrentHashMap<>();
        this.changeLogs = new HashMap<>();
    }

    // Every target version is currently treated as supported.
    public final boolean isSupported(String firmwareVersion) {
        return true;
    }

    @Override public void setFirmwareStarted(long cameraId, boolean isStarted) {
        this.firmwareStarted.put(cameraId, isStarted);
    }

    /**
     * Gives the target version, not the installed one, and null when no info has been stored for
     * the camera.
     */
    @Override public String getFirmwareVersion(long cameraId) {
        FirmwareVersionInfo firmware = firmwareByCamera.get(cameraId);

        return firmware != null ? firmware.getTargetVersion() : null;
    }

    /**
     * Gives the current (installed) version, or null when the camera has no stored info.
     */
    @Override public String getFirmwareBuild(long cameraId) {
        FirmwareVersionInfo firmware = firmwareByCamera.get(cameraId);

        return firmware != null ? firmware.getCurrentVersion() : null;
    }

    /**
     * A camera with no entry counts as not started, which also avoids unboxing a null Boolean.
     */
    @Override public boolean isFirmwareStarted(long cameraId) {
        Boolean isStarted = firmwareStarted.get(cameraId);

        return isStarted != null && isStarted;
    }

    @Override public String getChangeLog(String firmwareVersion) {
        return changeLogs.get(firmwareVersion);
    }

    @Override public void putChangeLog(String firmwareVersion, String changeLog) {
        changeLogs.put(firmwareVersion, changeLog);
    }

    @Override public void putFirmware(long cameraId, FirmwareVersionInfo firmwareVersionWrapper) {
        firmwareByCamera.put(cameraId, firmwareVersionWrapper);
    }

    /**
     * A null status becomes "unknown" so equals() cannot throw. For example, status "upgradable"
     * with no started flag returns true without reading stored info. Any other status falls
     * through, and the result is true only when info exists, is upgradable and no update has been
     * started.
     */
    @Override public boolean isUpdateRequired(Camera2 camera) {
        long cameraId = camera.getCameraId();

        String status = camera.getFirmwareStatus() != null ? camera.getFirmwareStatus() : "unknown";

        if (status.equals("upgradable") && !isFirmwareStarted(cameraId)) return true;

        FirmwareVersionInfo info = firmwareByCamera.get(cameraId);

        return info != null && info.isUpgradable() && isSupported(info.getTargetVersion()) && !isFirmwareStarted(cameraId);
    }

    @Override public void onStart() {

    }

    /**
     * The array cleared here is the same object passed to the constructor, so the caller's
     * reference is emptied as well.
     */
    @Override public void onStop() {
        firmwareByCamera.clear();
        firmwareStarted.clear();
        changeLogs.clear();
    }

    @Override public void onDestroy() {

    }
}
