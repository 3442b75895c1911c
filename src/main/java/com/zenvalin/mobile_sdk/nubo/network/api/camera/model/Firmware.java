/*
 * Holds the firmware version string the camera reports; it is null when the reply has no version
 * field.
 */
package com.zenvalin.mobile_sdk.nubo.network.api.camera.model;

import com.google.gson.annotations.SerializedName;

/**
 * Firmware the camera runs.
 */
public class Firmware {
    @SerializedName("version")
    private String _version;

    public String getVersion() {
        return _version;
    }
}
