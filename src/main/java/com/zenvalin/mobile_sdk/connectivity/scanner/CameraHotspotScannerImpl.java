/*
 * Starts a Wi-Fi scan and registers a one-shot WifiScanResultsReceiver for the scan-results
 * broadcast, which reports matching hotspots to the listener and then unregisters itself. scan()
 * turns Wi-Fi on if needed, starts the scan, drops any receiver left from a previous scan and
 * registers a new one. cancel() unregisters the current receiver.
 */
package com.zenvalin.mobile_sdk.connectivity.scanner;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.zenvalin.mobile_sdk.camera_core.util.Log;

public class CameraHotspotScannerImpl implements CameraHotspotScanner {

    private static final String TAG = "CameraHotspotScannerImp";

    private final Context _context;
    private final WifiManager _wifiManager;
    private final String _hotspotNameRegex;
    private final OnHotspotFoundListener _listener;
    /**
     * Receiver of the latest scan; it may already have unregistered itself after delivering
     * results, which is why cancel() catches IllegalArgumentException.
     */
    private WifiScanResultsReceiver _wifiScanResultsReceiver;

    public CameraHotspotScannerImpl(Context context, String hotspotNameRegex, OnHotspotFoundListener listener) {
        _context = context;
        _hotspotNameRegex = hotspotNameRegex;
        _listener = listener;
        _wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private WifiScanResultsReceiver newWifiScanResultsReceiver() {
        // The pattern is passed unquoted because ScanResult.SSID carries no surrounding quotes.
        return new WifiScanResultsReceiver(_wifiManager, _hotspotNameRegex, _listener);
    }

    @Override
    public void cancel() {
        try {
            _context.unregisterReceiver(_wifiScanResultsReceiver);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "cancel()::Failed to unregister: " + e.getMessage());
        }
    }

    @Override
    public void scan() {
        if (!_wifiManager.isWifiEnabled()) {
            _wifiManager.setWifiEnabled(true);
        }
        try {
            Log.i(TAG, "scan()::_wifiManager.startScan()");
            _wifiManager.startScan();
            if (_wifiScanResultsReceiver != null) {
                // Removes a receiver still waiting from an earlier scan, so only the newest one
                // delivers results.
                cancel();
            }
            _wifiScanResultsReceiver = newWifiScanResultsReceiver();
            _context.registerReceiver(_wifiScanResultsReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            Log.i(TAG, "scan()::Registered");
        }
        catch (IllegalArgumentException e) {
            Log.e(TAG, "scan()::Failed", e);
        }
    }
}
