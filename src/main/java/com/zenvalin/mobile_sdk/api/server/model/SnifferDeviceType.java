package com.zenvalin.mobile_sdk.api.server.model;

import com.google.gson.annotations.SerializedName;

/**
 * A device type together with the brand and model its cameras announce on the local network.
 */
public class SnifferDeviceType extends DeviceType {
    @SerializedName("sniffer")
    public ModelName sniffer;
}
