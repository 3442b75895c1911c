package com.zenvalin.mobile_sdk.api.server.model;

import com.google.gson.annotations.SerializedName;

/**
 * Connection status of a camera as the server polls it.
 */
public class CameraStatus {
    @SerializedName("online")
    public boolean online;
    /** "correct", "incorrect", "unknown" or "lookupError". */
    @SerializedName("passwordStatus")
    public String passwordStatus;
    /** For example "errorOnConnect". */
    @SerializedName("lastConnectionResult")
    public String lastConnectionResult;
}
