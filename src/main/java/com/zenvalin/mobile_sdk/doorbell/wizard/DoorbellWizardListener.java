/*
 * Declares the callbacks a doorbell setup reports through: the hotspots found before connecting,
 * the connection and its unexpected loss, the camera's Wi-Fi list, and finally the new camera's id
 * or an error.
 */
package com.zenvalin.mobile_sdk.doorbell.wizard;

import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.WifiNetwork;
import com.zenvalin.mobile_sdk.wizard.model.CameraHotspot;

import java.util.List;

/**
 * Receives the steps of a {@link DoorbellWizard} setup.
 */
public interface DoorbellWizardListener {

    void onPreparedForConnection(List<CameraHotspot> cameraHotspots);

    void onConnectedToCamera();

    void onDisconnectedFromCameraUnexpectedly();

    void onWifiListRefresh(List<WifiNetwork> wifiList);

    void onFinished(long cameraId);

    void onError(MobileSdkError error);
}
