/*
 * Request body that turns a device's Wi-Fi access point on or off with a timeout, under the JSON
 * keys "enabled" and "timeout".
 */
package com.zenvalin.mobile_sdk.nubo.network.api.camera.model;

import com.google.gson.annotations.SerializedName;

public class WifiAccessPoint
{
    @SerializedName(value = "enabled")
    private boolean _enabled;

    @SerializedName(value = "timeout")
    private int _timeout;

    public WifiAccessPoint(final boolean enabled,
                           final int timeout)
    {
        _enabled = enabled;
        _timeout = timeout;
    }
}
