/*
 * Device statuses as Gson reads them: each lowercase JSON string maps to its annotated constant.
 */
package app.state;

import com.google.gson.annotations.SerializedName;

public enum DeviceStatus {
    @SerializedName("online") Online,
    @SerializedName("ap") Ap,
    @SerializedName("disconnected") Disconnected,
    @SerializedName("disabled") Disabled,
    @SerializedName("unknown") Unknown,
    @SerializedName("failure") Failure,
    @SerializedName("ready") Ready,
    @SerializedName("idle") Idle,
    @SerializedName("association") Association,
    @SerializedName("no_sim_card") NoSimCard,
    @SerializedName("connected") Connected,
    /**
     * Unsupported has no SerializedName, so Gson matches it only by the exact string Unsupported.
     */
    Unsupported;
}
