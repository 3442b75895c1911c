package com.zenvalin.mobile_sdk.api.server.model;

import com.google.gson.annotations.SerializedName;

/**
 * Camera record returned by the add-camera calls. A blank instance has the id -1.
 */
public class Camera {
    @SerializedName(value = "cameraId", alternate = {"id"})
    private long _cameraId = -1;

    public long getCameraId() {
        return _cameraId;
    }
}
