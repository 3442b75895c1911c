/*
 * Gson-mapped upgrade status with optional progress counters, which getProgressPercent reduces to
 * a whole percentage.
 */
package app.firmware;

import com.google.gson.annotations.SerializedName;

import jobs.StatusDetails;

import upgrade.UpgradeStatus;

public final class UpgradeStatusDetails extends StatusDetails {

    public static final class Progress {

        @SerializedName("current")
        public Long current;

        @SerializedName("total")
        public Long total;

        /**
         * The boxed fields let a value be missing from the JSON; a missing value reads as 0 here.
         */
        public long getCurrent() {
            return current != null ? current : 0;
        }

        public long getTotal() {
            return total != null ? total : 0;
        }
    }

    @SerializedName("upgradeStatus")
    public UpgradeStatus upgradeStatus;

    @SerializedName("progress")
    public Progress progress;

    public Progress getProgress() {
        return progress;
    }

    public int getProgressPercent() {
        // Missing progress or a total of 0 yields 0, which avoids dividing by zero; otherwise the
        // ratio is truncated, so current 3 and total 8 give 37.5, returned as 37.
        if (progress != null && progress.getTotal() > 0) {
            return (int) ((double) progress.getCurrent() / progress.getTotal() * 100);
        }
        return 0;
    }

    public UpgradeStatus getUpgradeStatus() {
        return upgradeStatus;
    }
}
