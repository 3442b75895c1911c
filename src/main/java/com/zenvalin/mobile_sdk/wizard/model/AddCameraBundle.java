package com.zenvalin.mobile_sdk.wizard.model;

import com.zenvalin.mobile_sdk.camera_core.data.Device;

/**
 * State of one camera addition: the device, the name and zone it gets, and the id the server
 * gave it (-1 until then).
 */
public class AddCameraBundle {
    public final Device device;
    public final String cameraName;
    public final long zoneId;
    public long cameraId = -1;

    public AddCameraBundle(Device device, String cameraName, long zoneId) {
        this.device = device;
        this.cameraName = cameraName;
        this.zoneId = zoneId;
    }

    public void setCameraId(long cameraId) {
        this.cameraId = cameraId;
    }
}
