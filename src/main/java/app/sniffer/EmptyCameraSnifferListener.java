package app.sniffer;

import com.zenvalin.mobile_sdk.camera_core.data.Device;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;
import com.zenvalin.mobile_sdk.sniffer.CameraSnifferListener;

/**
 * Empty implementation of the camera sniffer listener so the caller can override
 * the needed methods only.
 */
public class EmptyCameraSnifferListener implements CameraSnifferListener {

    /**
     * Every callback is a no-op. Subclasses override only the events they need, and unhandled
     * device events and errors are dropped.
     */
    @Override
    public void onFound(Device device) {
        // Not implemented
    }

    @Override
    public void onFoundManually(Device device) {
        // Not implemented
    }

    @Override
    public void onLost(Device device) {
        // Not implemented
    }

    @Override
    public void onError(MobileSdkError error) {
        // Not implemented
    }
}
