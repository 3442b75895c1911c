package com.zenvalin.mobile_sdk.sniffer;

import com.zenvalin.mobile_sdk.camera_core.data.Device;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;

/**
 * Receives the cameras a {@link CameraSniffer} finds on the local network.
 */
public interface CameraSnifferListener {

    void onFound(Device device);

    void onFoundManually(Device device);

    void onLost(Device device);

    void onError(MobileSdkError error);
}
