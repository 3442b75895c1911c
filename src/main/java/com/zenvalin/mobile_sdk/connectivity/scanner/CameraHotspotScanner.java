package com.zenvalin.mobile_sdk.connectivity.scanner;

/**
 * Scans for Wi-Fi networks whose name matches a camera hotspot.
 */
public interface CameraHotspotScanner {

    void cancel();

    void scan();
}
