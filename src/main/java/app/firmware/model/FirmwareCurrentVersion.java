package app.firmware.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model class that represents current version of the firmware.
 */
public final class FirmwareCurrentVersion {

    @SerializedName("currentVersion")
    public final String currentVersion;

    /**
     * Final field: code here can only set it through this constructor.
     */
    public FirmwareCurrentVersion(String newCurrentVersion) {
        currentVersion = newCurrentVersion;
    }
}
