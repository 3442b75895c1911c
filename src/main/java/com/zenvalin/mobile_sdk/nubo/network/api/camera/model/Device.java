/*
 * Carries a device serial number, mapped by Gson to the JSON key "serialNumber", with a toString
 * for logging.
 */
package com.zenvalin.mobile_sdk.nubo.network.api.camera.model;

import com.google.gson.annotations.SerializedName;

public class Device
{
    @SerializedName(value = "serialNumber")
    private String _serialNumber;

    public Device(final String serialNumber)
    {
        _serialNumber = serialNumber;
    }

    public String getSerialNumber()
    {
        return _serialNumber;
    }

    @Override
    public String toString()
    {
        return "DeviceSerialNumberResponse{" +
                "_serialNumber='" + _serialNumber + '\'' +
                '}';
    }
}
