package com.zenvalin.mobile_sdk.api.server.model;

import com.google.gson.annotations.SerializedName;

/**
 * Where a camera pushes its stream (plug and play) and the key it uses there.
 */
public class PnpDetails {
    @SerializedName("pnpUrl")
    private String _pnpUrl;
    @SerializedName("cameraKey")
    private String _cameraKey;

    public String getCameraKey() {
        return _cameraKey;
    }

    public String getPnpUrl() {
        return _pnpUrl;
    }
}
