package com.zenvalin.mobile_sdk.connectivity;

import com.zenvalin.mobile_sdk.wizard.model.CameraHotspot;

/**
 * Finds camera hotspots and connects the phone to one of them.
 */
public interface CameraHotspotClient {

    void cancelScan();

    void connect(CameraHotspot hotspot);

    void disconnect();

    boolean isConnected();

    void reconnect();

    void scan();
}
