/*
 * Carries the server's SIM data-usage answer as Gson fills it; any numeric field missing from the
 * JSON stays 0.
 */
package sim;

import com.google.gson.annotations.SerializedName;

/**
 * Data use of a SIM card in the current period (GET sims/{iccid}/dataUsage), in megabytes.
 */
public class SimDataUsage {

    @SerializedName("iccid")
    public String iccid;

    @SerializedName("totalData")
    public long totalData;

    @SerializedName("usedData")
    public long usedData;

    @SerializedName("remainingData")
    public long remainingData;

    @SerializedName("daysLeft")
    public int daysLeft;

    @SerializedName("totalDays")
    public int totalDays;

    public String getIccid() {
        return iccid;
    }

    public long getTotalData() {
        return totalData;
    }

    public long getUsedData() {
        return usedData;
    }

    /**
     * getLeftMb and getMaxMb turn the megabyte counts into decimal text for display, so a
     * remainingData of 250 gives "250".
     */
    public String getLeftMb() {
        return String.valueOf(remainingData);
    }

    public String getMaxMb() {
        return String.valueOf(totalData);
    }

    public int getDaysLeft() {
        return daysLeft;
    }

    public int getTotalDays() {
        return totalDays;
    }
}
