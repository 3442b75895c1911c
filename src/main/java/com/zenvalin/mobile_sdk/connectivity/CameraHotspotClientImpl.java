/*
 * Combines a Wi-Fi scanner and a Wi-Fi connector behind one client. scan() and cancelScan() go to
 * the scanner, and connect, disconnect, isConnected and reconnect go to the connector. Both
 * helpers are built from the same name pattern, so the hotspots a scan reports are the ones the
 * connector later treats as its own. Results and connection events reach the caller only through
 * the two listeners passed in.
 */
package com.zenvalin.mobile_sdk.connectivity;

import android.content.Context;

import com.zenvalin.mobile_sdk.connectivity.connector.CameraHotspotConnector;
import com.zenvalin.mobile_sdk.connectivity.connector.CameraHotspotConnectorImpl;
import com.zenvalin.mobile_sdk.connectivity.connector.OnConnectedToHotspotListener;
import com.zenvalin.mobile_sdk.connectivity.scanner.CameraHotspotScanner;
import com.zenvalin.mobile_sdk.connectivity.scanner.CameraHotspotScannerImpl;
import com.zenvalin.mobile_sdk.connectivity.scanner.OnHotspotFoundListener;
import com.zenvalin.mobile_sdk.wizard.model.CameraHotspot;

public class CameraHotspotClientImpl implements CameraHotspotClient {
    private final CameraHotspotScanner _scanner;
    private final CameraHotspotConnector _connector;

    /**
     * The scanner matches the pattern against raw scan SSIDs, while the connector wraps it in
     * double quotes to match the quoted SSIDs that WifiManager reports, so one regex string serves
     * both.
     */
    public CameraHotspotClientImpl(Context context, String hotspotNameRegex, OnHotspotFoundListener onHotspotFoundListener, OnConnectedToHotspotListener onConnectedToHotspotListener) {
        _scanner = new CameraHotspotScannerImpl(context, hotspotNameRegex, onHotspotFoundListener);
        _connector = new CameraHotspotConnectorImpl(context, hotspotNameRegex, onConnectedToHotspotListener);
    }

    @Override
    public void cancelScan() {
        _scanner.cancel();
    }

    @Override
    public void connect(CameraHotspot hotspot) {
        _connector.connect(hotspot);
    }

    @Override
    public void disconnect() {
        _connector.disconnect();
    }

    @Override
    public boolean isConnected() {
        return _connector.isConnected();
    }

    @Override
    public void reconnect() {
        _connector.reconnect();
    }

    @Override
    public void scan() {
        _scanner.scan();
    }
}
