/*
 * Gson-mapped report of the live mobile link: a connected flag, the network name, its state and
 * type as raw strings, an overall state string and the signal strength in percent.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class DeviceMobileStatus {

    /**
     * A missing connected key reads as false, so absent data looks the same as a disconnected
     * link.
     */
    @SerializedName("connected")
    public boolean connected;

    @SerializedName("network")
    public String network;

    @SerializedName("networkState")
    public String networkState;

    @SerializedName("networkType")
    public String networkType;

    @SerializedName("state")
    public String state;

    /**
     * Stored as received; nothing here clamps it to 0..100, and a missing key reads as 0.
     */
    @SerializedName("strengthPercentage")
    public int strengthPercentage;

    public String getNetwork() {
        return network;
    }

    public String getNetworkState() {
        return networkState;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getState() {
        return state;
    }

    public int getStrengthPercentage() {
        return strengthPercentage;
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public String toString() {
        return "DeviceMobileStatus{" +
                "_connected=" + connected +
                ", _network='" + network + '\'' +
                ", _networkState='" + networkState + '\'' +
                ", _networkType='" + networkType + '\'' +
                ", _state='" + state + '\'' +
                ", _strengthPercentage=" + strengthPercentage +
                '}';
    }

}
