/*
 * Wi-Fi connection states that Gson reads from JSON. The names are lowercase, except
 * accessPointMode, which is camel case.
 */
package app.state;

import com.google.gson.annotations.SerializedName;

public enum WifiConnectionState {
    @SerializedName("unsupported") Unsupported,
    @SerializedName("disabled") Disabled,
    @SerializedName("offline") Offline,
    @SerializedName("unknown") Unknown,
    @SerializedName("disconnected") Disconnected,
    @SerializedName("connected") Connected,
    @SerializedName("connecting") Connecting,
    @SerializedName("error") Error,
    /**
     * Gson's enum adapter returns null for a string that matches no annotated name.
     */
    @SerializedName("accessPointMode") AccessPointMode;
}
