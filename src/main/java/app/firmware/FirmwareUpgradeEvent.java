/*
 * A server job that Gson fills from JSON, carrying the current and target firmware versions and
 * the upgrade status.
 */
package app.firmware;

import com.google.gson.annotations.SerializedName;

import jobs.ServerJob;

public class FirmwareUpgradeEvent extends ServerJob {

    public static final String FIRMWARE_UPGRADE_TYPE = "camera.firmware.upgrade";

    /**
     * A null type returns false, because equals is called on the constant rather than on the
     * argument.
     */
    public static boolean isFirmwareUpgrade(String type) {
        return FIRMWARE_UPGRADE_TYPE.equals(type);
    }

    @SerializedName("jobDetails")
    public FirmwareVersions jobDetails;

    @SerializedName("statusDetails")
    public UpgradeStatusDetails statusDetails;

    public FirmwareVersions getJobDetails() {
        return jobDetails;
    }

    public UpgradeStatusDetails getStatusDetails() {
        return statusDetails;
    }
}
