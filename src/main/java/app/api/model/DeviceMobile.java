/*
 * Gson-mapped snapshot of the device's mobile modem settings: access point name, on/off flag, IMEI
 * and IMSI identifiers, an online flag and a state string. It declares no constructor or setters,
 * so Gson fills the public fields directly, and any key missing from the JSON leaves its field at
 * the Java default (null or false).
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class DeviceMobile {

    @SerializedName("apn")
    public String apn;

    @SerializedName("enabled")
    public boolean enabled;

    @SerializedName("imei")
    public String imei;

    @SerializedName("imsi")
    public String imsi;

    @SerializedName("online")
    public boolean online;

    /**
     * Kept as a raw string, unlike the enum-typed state in MobileStatus2, so any value the server
     * sends is accepted without mapping.
     */
    @SerializedName("state")
    public String state;

    public String getApn() {
        return apn;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getState() {
        return state;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isOnline() {
        return online;
    }

    @Override
    public String toString() {
        return "DeviceMobile{" +
                "_apn='" + apn + '\'' +
                ", _enabled=" + enabled +
                ", _imei='" + imei + '\'' +
                ", _imsi='" + imsi + '\'' +
                ", _online=" + online +
                ", _state='" + state + '\'' +
                '}';
    }

}
