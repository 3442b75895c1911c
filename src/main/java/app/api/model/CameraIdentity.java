/*
 * Builds the JSON body that identifies a camera: a nested object with the camera's name and
 * serial, plus a subscription id and an IMSI. The constructor builds the nested CameraDevice
 * itself.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class CameraIdentity
{
    @SerializedName("camera")
    public CameraDevice camera;

    @SerializedName("imsi")
    public final String imsi;
    @SerializedName("subscriptionId")
    public final String subscriptionId;

    /**
     * The parameters come as name then serial, but CameraDevice takes serial then name. The call
     * below swaps them into the right order.
     */
    public CameraIdentity(String name, String serial, final String subscriptionId, final String imsi)
    {
        this.subscriptionId = subscriptionId;
        camera = new CameraDevice(serial, name);
        this.imsi = imsi;
    }

    public static class CameraDevice
    {
        @SerializedName("name")
        public String name;
        @SerializedName("serial")
        public String serial;

        public CameraDevice(String serial, String name)
        {
            this.serial = serial;
            this.name = name;
        }
    }
}
