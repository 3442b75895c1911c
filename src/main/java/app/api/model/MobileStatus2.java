/*
 * Holds the mobile network status reported by the device and turns it into a display signal level.
 * isValid rejects incomplete or unsupported data (null type or state, Unknown state or strength, a
 * second-generation network), and getNetworkGeneration calls it before switching on the network
 * type string and strength. getStrength replaces a null strength with Unknown and stores it, so
 * reading it changes the object. isConnected looks only at state and does not depend on validity.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import app.state.DeviceStatus;
import app.state.MobileSignalLevel;

public class MobileStatus2 {

    public static final String TAG = "MobileStatus";
    @SerializedName("network")
    public String network;

    @SerializedName("networkType")
    public String networkType;

    @SerializedName("state")
    public DeviceStatus state;

    @SerializedName("strength")
    public SignalStrength strength;

    public MobileStatus2(final String network, final String networkType, final DeviceStatus state, final SignalStrength strength) {
        this.network = network;
        this.networkType = networkType;
        this.state = state;
        this.strength = strength;
    }

    public MobileStatus2(final DeviceStatus state) {
        this.state = state;
    }

    /**
     * Example: type Fourth_Generation, strength Medium and a known state give Medium4G; any other
     * type string that passes isValid falls through to Unknown.
     */
    public MobileSignalLevel getNetworkGeneration() {
        if (!isValid())
            return MobileSignalLevel.Unknown;
        // isValid has already ruled out a null networkType, so this string switch cannot throw.
        switch (networkType) {
            case ("Third_Generation"):
                // isValid rejected an Unknown strength, so one of the three cases returns.
                switch (getStrength()) {
                    case Low:
                        return MobileSignalLevel.Low3G;
                    case Medium:
                        return MobileSignalLevel.Medium3G;
                    case High:
                        return MobileSignalLevel.High3G;
                }
                break;
            case ("Fourth_Generation"):
                switch (getStrength()) {
                    case Low:
                        return MobileSignalLevel.Low4G;
                    case Medium:
                        return MobileSignalLevel.Medium4G;
                    case High:
                        return MobileSignalLevel.High4G;
                    default:
                        break;
                }
                break;
        }
        return MobileSignalLevel.Unknown;
    }

    public String getNetwork() {
        return network;
    }

    public String getNetworkType() {
        // Falls back to display text when no type was reported; isValid still tests the raw field.
        return networkType != null ? networkType : "Not connected";
    }

    public DeviceStatus getState() {
        return state;
    }

    public SignalStrength getStrength() {
        // A null from JSON or from the state-only constructor is replaced with Unknown and written
        // back.
        if (strength == null)
            strength = SignalStrength.Unknown;
        return strength;
    }

    /**
     * returns true if device has connected the internet through mobile network false otherwise.
     *
     * @return true if internet is connected
     */
    public boolean isConnected() {
        // Connected, Online and Ready count as having internet; every other state, including null,
        // gives false.
        return state == DeviceStatus.Connected || state == DeviceStatus.Online || state == DeviceStatus.Ready;
    }
    /**
     * @return true if this data is valid
     */
    public boolean isValid() {
        if (networkType == null)
            return false;
        if (state == null)
            return false;
        if (state == DeviceStatus.Unknown)
            return false;
        // Goes through getStrength, so a null strength is first stored as Unknown and then
        // rejected.
        if (getStrength() == SignalStrength.Unknown)
            return false;
        if ("Second_Generation".equals(this.networkType)) {
            return false;
        }
        return true;
    }

    public void setNetwork(final String network) {
        this.network = network;
    }

    public void setNetworkType(final String networkType) {
        this.networkType = networkType;
    }

    public void setState(final DeviceStatus state) {
        this.state = state;
    }

    public void setStrength(final SignalStrength strength) {
        this.strength = strength;
    }

    @Override
    public String toString() {
        return "MobileStatus{" +
                "_network='" + network + '\'' +
                ", _networkType='" + networkType + '\'' +
                ", _state='" + state + '\'' +
                ", _strength='" + strength + '\'' +
                '}';
    }
}
