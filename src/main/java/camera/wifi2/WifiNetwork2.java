/*
 * Gson model of a camera Wi-Fi network as reported in a job, with the network id read from the
 * dotted JSON key camera.wifi.network.id.
 */
package camera.wifi2;

import com.google.gson.annotations.SerializedName;

public final class WifiNetwork2 {
    @SerializedName("camera.wifi.network.id")
    private String networkId;
    @SerializedName("ssid")
    private String ssid;
    @SerializedName("enabled")
    private Boolean enabled;
    @SerializedName("keyProvided")
    private Boolean keyProvided;

    public String getNetworkId() {
        return networkId;
    }

    public String getSsid() {
        return ssid;
    }

    /**
     * A missing or null flag reads as false.
     */
    public boolean isEnabled() {
        return enabled != null && enabled;
    }

    public boolean isKeyProvided() {
        return keyProvided != null && keyProvided;
    }
}
