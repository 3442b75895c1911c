/*
 * Holds a 24-hour window that ends at a given epoch-millisecond time, with both ends as UTC
 * strings that Gson writes as minTimestamp and maxTimestamp.
 */
package app.timestamp;

import com.zenvalin.mobile_sdk.camera_core.util.Utils;
import com.google.gson.annotations.SerializedName;

public class TimeWindow {
    /**
     * 86,400,000 fits in an int, so the int multiplication does not overflow.
     */
    public static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;

    @SerializedName("minTimestamp")
    public final String minTime;
    @SerializedName("maxTimestamp")
    public final String maxTime;

    public TimeWindow(long maxTimeRaw) {
        this.maxTime = Utils.msToUtc(maxTimeRaw);
        this.minTime = Utils.msToUtc(maxTimeRaw - MILLIS_PER_DAY);
    }
}
