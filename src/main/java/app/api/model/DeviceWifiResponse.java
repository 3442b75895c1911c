/*
 * Describes one Wi-Fi network: ESSID, encryption method, strength and online state come from JSON,
 * and password has no SerializedName, so Gson uses the field name itself. Equality is by ESSID
 * plus encryption while hashing uses ESSID alone, so two entries for one network with different
 * encryptions hash alike but are not equal. copyFrom refreshes an existing entry from newer data
 * without touching its ESSID or password.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class DeviceWifiResponse {

    /**
     * Expected values of encryption; the field is a plain string and is never checked against
     * them.
     */
    public static final String NONE = "none";
    public static final String WEP = "wep";
    public static final String WPA_EAP = "wpa-eap";
    public static final String WPA_PSK = "wpa-psk";
    /**
     * ESSID
     */
    @SerializedName("essid")
    public String essid;
    /**
     * WIFI encryption method
     */
    @SerializedName("encryption")
    public String encryption;
    /**
     * The JSON key strengthPercentage is mapped onto a field named strength.
     */
    @SerializedName("strengthPercentage")
    public int strength;
    @SerializedName("state")
    public WifiState state;

    public String password;

    public DeviceWifiResponse() {
    }

    public DeviceWifiResponse(final String encryption, final String essid, final int strength) {
        this.encryption = encryption;
        this.essid = essid;
        this.strength = strength;
    }

    public String getEncryption() {
        return encryption;
    }

    /**
     * Never returns null: a missing ESSID becomes an empty string, though equals and hashCode
     * still see the raw null.
     */
    public String getEssid() {
        return essid != null ? essid : "";
    }

    public String getPassword() {
        return password;
    }

    public WifiState getState() {
        return state;
    }

    public int getStrength() {
        return strength;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final DeviceWifiResponse that = (DeviceWifiResponse) o;
        // Reads as: unequal if the ESSIDs differ or the encryptions differ, otherwise equal; null
        // matches only null, and strength, state and password are ignored.
        return !(essid != null ? essid.equals(that.essid) : that.essid == null)
                || !(encryption != null ? encryption.equals(that.encryption) : that.encryption == null) ? false : true;
    }

    public void setEncryption(final String encryption) {
        this.encryption = encryption;
    }

    public void setEssid(final String essid) {
        this.essid = essid;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    @Override
    public int hashCode() {
        // Uses essid only, which stays consistent with equals because equal objects always share
        // an essid.
        return essid != null ? essid.hashCode() : 0;
    }

    public void setState(final WifiState state) {
        this.state = state;
    }

    public void setStrength(final int strength) {
        this.strength = strength;
    }

    /**
     * Takes encryption, strength and state from newWifi but keeps this object's essid and
     * password, so its hash code does not change; newWifi must not be null.
     */
    public void copyFrom(final DeviceWifiResponse newWifi) {
        this.encryption = newWifi.encryption;
        this.strength = newWifi.strength;
        this.state = newWifi.state;
    }

    @Override
    public String toString() {
        return "DeviceWifiResponse{" +
                "_encryption='" + encryption + '\'' +
                ", _essid='" + essid + '\'' +
                ", _strength=" + strength +
                ", _state=" + state +
                ", _password='" + password + '\'' +
                '}';
    }

    public enum WifiState {
        online, offline
    }
}
