package com.zenvalin.mobile_sdk.nubo.wizard.listener;

import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.WifiNetwork;
import com.zenvalin.mobile_sdk.wizard.model.CameraHotspot;

import java.util.List;

/**
 * Receives the steps of a Nubo camera setup.
 */
public interface BrabeVoWizardListener {

    void onPreparedForConnection(List<CameraHotspot> hotspots);

    /**
     * @param mobileSetupOption the camera's mobile setup option
     */
    void onConnectedToCamera(int mobileSetupOption);

    /**
     * @param progress share of the connection steps done, from 0 to 1
     */
    void onConnectingToCameraProgress(float progress);

    void onDisconnectedFromCameraUnexpectedly();

    void onWifiListRefresh(List<WifiNetwork> wifiNetworks);

    void onFinished(long cameraId);

    void onError(MobileSdkError error);
}
