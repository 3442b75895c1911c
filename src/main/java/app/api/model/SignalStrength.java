/*
 * Signal levels that Gson reads from lowercase JSON strings; MobileStatus2 uses Unknown for a
 * missing strength.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public enum SignalStrength {

    @SerializedName("high")
    High,

    @SerializedName("medium")
    Medium,

    @SerializedName("low")
    Low,

    @SerializedName("unknown")
    Unknown

}
