package com.zenvalin.mobile_sdk.wizard;

import com.zenvalin.mobile_sdk.camera_core.data.Device;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;

/**
 * Receives the result of a {@link CameraWizard} camera addition.
 */
public interface CameraWizardListener {

    void onAdded(long cameraId);

    /**
     * @param device the device being added; null when it was added by MAC address
     */
    void onError(Device device, MobileSdkError error);
}
