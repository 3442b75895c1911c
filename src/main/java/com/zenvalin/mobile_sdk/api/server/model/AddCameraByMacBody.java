/*
 * Holds a camera name, a zone id and a one-entry hardwareId map whose "mac" key holds the address
 * after SnifferUtils.getFormattedMacAddress with ':', the same value
 * AddCameraBody.newMacHardwareId produces.
 */
package com.zenvalin.mobile_sdk.api.server.model;

import com.zenvalin.mobile_sdk.sniffer_client.SnifferUtils;

import java.util.HashMap;
import java.util.Map;

public class AddCameraByMacBody {
    private String name;

    private Map<String, String> hardwareId = new HashMap<>();

    private long zoneId;

    public AddCameraByMacBody(String name, long zoneId, String macAddress) {
        this.name = name;
        this.zoneId = zoneId;
        hardwareId.put("mac", SnifferUtils.getFormattedMacAddress(macAddress, ":"));
    }
}
