/*
 * Gson-mapped pair of firmware version strings, current and target, each left null when absent
 * from the JSON.
 */
package app.firmware;

import com.google.gson.annotations.SerializedName;

public final class FirmwareVersions {

    @SerializedName("currentVersion")
    public String currentVersion;

    @SerializedName("targetVersion")
    public String targetVersion;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getTargetVersion() {
        return targetVersion;
    }
}
