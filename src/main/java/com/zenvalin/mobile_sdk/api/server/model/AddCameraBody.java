/*
 * Builds the JSON body for adding a camera, with keys taken from the SerializedName annotations.
 * Callers first make a HardwareId through one of the three static factories: from a MAC, from a
 * serial, or from a list of doorbell network interfaces. They then pass it to a constructor, so
 * hardwareId is sent as an object that maps an identifier type to its value.
 */
package com.zenvalin.mobile_sdk.api.server.model;

import com.zenvalin.mobile_sdk.doorbell.model.DoorbellNetworkInterface;
import com.zenvalin.mobile_sdk.sniffer_client.SnifferUtils;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddCameraBody {

    private final static String TYPE_MAC = "mac";
    private final static String TYPE_SERIAL = "serial";

    @SerializedName("name")
    private String _name;
    @SerializedName("zoneId")
    private long _zoneId;
    @SerializedName("isPnP")
    private boolean _isPnP;

    @SerializedName("deviceTypeId")
    private int _deviceTypeId;

    @SerializedName("hardwareId")
    private Map<String, String> _hardwareId;


    public AddCameraBody(String name, int deviceTypeId, long zoneId, boolean isPnP, HardwareId hardwareId) {
        _name = name;
        _deviceTypeId = deviceTypeId;
        _zoneId = zoneId;
        _isPnP = isPnP;
        // Stores the HardwareId's own map, not a copy.
        _hardwareId = hardwareId.keyValues;
    }

    /**
     * Leaves _deviceTypeId at 0 and _isPnP at false, the Java defaults, and Gson still writes
     * those primitive values into the body.
     */
    public AddCameraBody(String name, long zoneId, HardwareId hardwareId) {
        _name = name;
        _zoneId = zoneId;
        _hardwareId = hardwareId.keyValues;
    }

    public static HardwareId newMacHardwareId(String macAddress) {
        String formattedMacAddress = SnifferUtils.getFormattedMacAddress(macAddress, ":");
        return new HardwareId(TYPE_MAC, formattedMacAddress);
    }

    public static HardwareId newSerialHardwareId(String serial) {
        return new HardwareId(TYPE_SERIAL, serial);
    }

    /**
     * Keys each entry by network card name, with the MAC passed through the same ':' formatting as
     * newMacHardwareId. An empty list gives an empty map, and two interfaces with the same card
     * name keep only the later MAC.
     */
    public static HardwareId newNetworkFingerprintHardwareId(List<DoorbellNetworkInterface> doorbellNetworkInterfaces) {
        HardwareId hardwareId = new HardwareId();
        for (DoorbellNetworkInterface networkInterface : doorbellNetworkInterfaces) {
            String formattedMacAddress = SnifferUtils.getFormattedMacAddress(networkInterface.getMacAddress(), ":");
            hardwareId.addKeyValue(networkInterface.getNetCardName(), formattedMacAddress);
        }
        return hardwareId;
    }

    public static class HardwareId{
        private Map<String, String> keyValues = new HashMap<>();

        private HardwareId(String key, String mac) {
            keyValues.put(key, mac);}

        private HardwareId(){}

        private void addKeyValue(String key, String value) {
            keyValues.put(key, value);
        }
    }
}
