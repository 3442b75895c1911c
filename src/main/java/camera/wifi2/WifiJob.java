/*
 * Gson model of a server job about camera Wi-Fi. It carries the network the job concerns and its
 * status details, with helpers that tell the three job types apart by the inherited type field.
 */
package camera.wifi2;

import com.google.gson.annotations.SerializedName;

import jobs.ServerJob;
import jobs.StatusDetails;

public final class WifiJob extends ServerJob {
    private static final String ADD_NETWORK = "camera.wifi.addNetwork";
    private static final String CONNECT_NETWORK = "camera.wifi.connectNetwork";
    private static final String ENABLE_OR_DISABLE = "camera.wifi.enableOrDisable";

    @SerializedName("jobDetails")
    private WifiNetwork2 jobDetails;
    @SerializedName("statusDetails")
    private StatusDetails statusDetails;

    /**
     * Matches case-sensitively, while the instance checks below ignore case:
     * "CAMERA.WIFI.ADDNETWORK" fails here but passes isAddNetwork. A null jobType returns false.
     */
    public static boolean isWifiJobType(String jobType) {
        return ADD_NETWORK.equals(jobType) || CONNECT_NETWORK.equals(jobType) || ENABLE_OR_DISABLE.equals(jobType);
    }

    public WifiNetwork2 getJobDetails() {
        return jobDetails;
    }

    public boolean isAddNetwork() {
        return ADD_NETWORK.equalsIgnoreCase(type);
    }

    public boolean isConnectNetwork() {
        return CONNECT_NETWORK.equalsIgnoreCase(type);
    }

    public boolean isEnableOrDisable() {
        return ENABLE_OR_DISABLE.equalsIgnoreCase(type);
    }

    public StatusDetails getStatusDetails() {
        return statusDetails;
    }
}
