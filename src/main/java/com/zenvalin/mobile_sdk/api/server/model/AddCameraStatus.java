package com.zenvalin.mobile_sdk.api.server.model;

import com.google.gson.annotations.SerializedName;

/**
 * Addition status of a camera added by MAC: "added" or another status, with a sub-status that
 * tells why it was not added.
 */
public class AddCameraStatus {
    @SerializedName("status")
    public String _status;
    @SerializedName("subStatus")
    public String _subStatus;
}
