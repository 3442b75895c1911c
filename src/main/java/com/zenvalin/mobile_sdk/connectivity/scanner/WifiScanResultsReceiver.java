/*
 * Receives one scan-results broadcast, turns the system's latest scan results into CameraHotspot
 * objects for SSIDs that fully match the pattern, and hands the list to the listener. It
 * unregisters itself first, so each instance delivers at most one result and a new scan needs a
 * new receiver.
 */
package com.zenvalin.mobile_sdk.connectivity.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.zenvalin.mobile_sdk.wizard.model.CameraHotspot;

import java.util.ArrayList;
import java.util.List;

public class WifiScanResultsReceiver extends BroadcastReceiver {
    private static final String TAG = "WifiScanResultsReceiver";

    private final WifiManager _wifiManager;
    private final String _hotspotNameRegex;
    private final OnHotspotFoundListener _listener;

    public WifiScanResultsReceiver(WifiManager wifiManager, String hotspotNameRegex, OnHotspotFoundListener listener) {
        _wifiManager = wifiManager;
        _hotspotNameRegex = hotspotNameRegex;
        _listener = listener;
    }

    private List<CameraHotspot> filterHotspots(List<ScanResult> scanResults) {
        List<CameraHotspot> list = new ArrayList<>();

        // A null result list yields an empty list, so the listener always gets a non-null list.
        if (scanResults != null) {
            Log.i(TAG, "filterHotspots()::" + scanResults.size());
            for (ScanResult scanResult : scanResults) {
                // String.matches needs the whole SSID to match, and null SSIDs are skipped; with
                // pattern CAM-.*, CAM-01 passes and MyCAM-01 does not.
                if ((scanResult.SSID != null) && (scanResult.SSID.matches(_hotspotNameRegex))) {
                    Log.i(TAG, "filterHotspots()::" + scanResult.SSID);
                    list.add(new CameraHotspot(scanResult.SSID));
                }
            }
        }

        return list;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Unregistering on the first broadcast makes this receiver one-shot; a later cancel() on
        // it then hits the IllegalArgumentException that the scanner catches.
        context.unregisterReceiver(this);
        Log.i(TAG, "unregisterReceiver()::WifiScanResultsReceiver");
        if (_listener != null) {
            _listener.onScanResult(filterHotspots(_wifiManager.getScanResults()));
        }
        else {
            Log.w(TAG, "onScanResult()::Listener is NULL");
        }
    }
}
