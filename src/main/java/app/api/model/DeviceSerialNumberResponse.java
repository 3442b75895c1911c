/*
 * Wraps a device serial number that Gson reads or writes as the JSON field serialNumber; unlike
 * several neighbouring models it can also be replaced later through its setter.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class DeviceSerialNumberResponse {

    @SerializedName("serialNumber")
    public String serialNumber;

    public DeviceSerialNumberResponse(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public String toString() {
        return "DeviceSerialNumberResponse{" +
                "_serialNumber='" + serialNumber + '\'' +
                '}';
    }
}
