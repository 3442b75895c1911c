/*
 * Holds one device type as the server's JSON describes it, filled by Gson into public and private
 * fields. The doorbell and Nubo checks both compare the local connection's API family id with a
 * fixed string, ignoring case, and answer false when the type has no local connection.
 */
package com.zenvalin.mobile_sdk.api.server.model;

import com.google.gson.annotations.SerializedName;

/**
 * A device type the server knows, with its display name and how it is connected locally.
 */
public class DeviceType {
    private static final String API_FAMILY_DOORBELL = "DB11";
    private static final String API_FAMILY_NUBO = "Nubo";

    @SerializedName("deviceTypeId")
    public int deviceTypeId;
    @SerializedName("display")
    public ModelName display;
    @SerializedName("localConnection")
    public LocalConnection localConnection;
    @SerializedName("addByMacMandatory")
    public boolean addByMacMandatory;
    @SerializedName("region")
    private String _region;

    public String getRegion() {
        return _region;
    }

    public boolean isDoorbell() {
        return hasApiFamily(API_FAMILY_DOORBELL);
    }

    public boolean isNubo() {
        return hasApiFamily(API_FAMILY_NUBO);
    }

    private boolean hasApiFamily(String apiFamilyId) {
        // A present local connection with a null apiFamilyId also gives false, because
        // equalsIgnoreCase returns false for a null argument.
        return localConnection != null && apiFamilyId.equalsIgnoreCase(localConnection.apiFamilyId);
    }

    public static class ModelName {
        @SerializedName("brand")
        public String brand;
        @SerializedName("model")
        public String model;
    }

    public static class LocalConnection {
        @SerializedName("apiFamilyId")
        public String apiFamilyId;
    }
}
