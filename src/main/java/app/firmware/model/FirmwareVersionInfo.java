/*
 * Describes one camera's firmware, with the installed and target versions and a free-text status
 * that Gson reads from JSON. The camera id and status can be set after construction, and
 * isUpgradable tests the status against one exact word.
 */
package app.firmware.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

/**
 * Model class that represents version info of a camera's firmware.
 */
public class FirmwareVersionInfo {

    @SerializedName("cameraId")
    public long cameraId;

    @SerializedName("currentVersion")
    public String currentVersion;

    @SerializedName("status")
    public String status;

    @SerializedName("targetVersion")
    public String targetVersion;

    /**
     * Only the two versions are set here, so cameraId stays 0 and status stays null until their
     * setters are called.
     */
    public FirmwareVersionInfo(String currentVersion, String targetVersion) {
        this.currentVersion = currentVersion;
        this.targetVersion = targetVersion;
    }

    public long getCameraId() {
        return cameraId;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getStatus() {
        return status;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    /**
     * The literal is the receiver of equals, so a null status returns false instead of throwing.
     * Only the exact lowercase "upgradable" matches; "Upgradable" returns false.
     */
    public boolean isUpgradable() {
        return "upgradable".equals(status);
    }

    /**
     * Tells an unset status apart from one that is set but isn't "upgradable".
     */
    public boolean hasStatus() {
        return status != null;
    }

    public void setCameraId(long cameraId) {
        this.cameraId = cameraId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @NonNull
    @Override
    public String toString() {
        return "FirmwareVersionWrapper{" +
                "_currentVersion='" + currentVersion + '\'' +
                ", _targetVersion='" + targetVersion + '\'' +
                ", _cameraId=" + cameraId +
                ", _status='" + status + '\'' +
                '}';
    }
}
