package com.zenvalin.mobile_sdk.connectivity.connector;

import com.zenvalin.mobile_sdk.wizard.model.CameraHotspot;

/**
 * Joins the phone to a camera hotspot and leaves it again.
 */
public interface CameraHotspotConnector {

    void connect(CameraHotspot cameraHotspot);

    void disconnect();

    boolean isConnected();

    void reconnect();
}
