package app.firmware.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model class that represents progress info of the firmware download.
 */
public class FirmwareProgress {

    @SerializedName("current")
    public long current;

    @SerializedName("total")
    public long total;

    /**
     * Truncates toward zero: current 3 of total 8 gives 37.
     */
    public int getProgressPercent() {
        return (int)(((double)current) * 100.0 / ((double)total));
    }
}
