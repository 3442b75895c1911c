package com.zenvalin.mobile_sdk.connectivity.scanner;

import com.zenvalin.mobile_sdk.wizard.model.CameraHotspot;

import java.util.List;

/**
 * Receives the camera hotspots found by one scan; the list may be empty.
 */
public interface OnHotspotFoundListener {

    void onScanResult(List<CameraHotspot> hotspots);
}
