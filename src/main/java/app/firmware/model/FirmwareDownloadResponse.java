/*
 * Holds the status and progress of a firmware download, which Gson fills from the JSON keys
 * "status" and "progress", and gives a percent that works when progress is missing.
 */
package app.firmware.model;

import com.google.gson.annotations.SerializedName;

import upgrade.UpgradeStatus;

/**
 * Model class that represents some info of the firmware download.
 */
public class FirmwareDownloadResponse
{
    @SerializedName("status")
    public UpgradeStatus status;

    @SerializedName("progress")
    public FirmwareProgress progress;

    /**
     * If there is no progress object the result is 0 instead of a NullPointerException.
     */
    public int getProgressPercent() { return progress != null ? progress.getProgressPercent() : 0; }

    public UpgradeStatus getStatus() { return status; }

    @Override
    public String toString() {
        return "FirmwareDownloadResponse{" +
                "_status=" + (status != null ? status.name() : "null") +
                ", _progress=" + getProgressPercent() +
                '}';
    }
}
