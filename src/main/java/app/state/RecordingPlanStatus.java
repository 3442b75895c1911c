/*
 * Recording plan states that Gson reads from JSON strings exactly matching each constant's name.
 */
package app.state;

import com.google.gson.annotations.SerializedName;

public enum RecordingPlanStatus {
    @SerializedName("Available") Available,
    @SerializedName("NoRecordingPlan") NoRecordingPlan,
    @SerializedName("LimitReached") LimitReached,
    @SerializedName("Expired") Expired,
    @SerializedName("Error") Error;
}
