/*
 * Joins the phone to a camera's open Wi-Fi hotspot and later returns to the network that was
 * active before. connect() stores the hotspot, builds a fresh WifiConnectedReceiver for its quoted
 * SSID and calls connectToNetwork(). That method remembers the current network ID once, finds or
 * adds a configuration for the hotspot, and enables it while the receiver listens for network
 * state changes. disconnect() removes every saved network whose SSID matches the quoted pattern,
 * releases the process binding and the receiver, and re-enables the remembered network.
 * reconnect() reruns connectToNetwork() only after connect() has stored a hotspot.
 */
package com.zenvalin.mobile_sdk.connectivity.connector;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.zenvalin.mobile_sdk.wizard.model.CameraHotspot;

import java.util.List;

public class CameraHotspotConnectorImpl implements CameraHotspotConnector {

    private static final String TAG = "CameraHotspotConnectorI";
    private static final int NO_ACTIVE_NETWORK = -1;
    /**
     * Returned by getNetworkId() when no saved configuration has the hotspot's SSID, telling
     * connectToNetwork() to add one.
     */
    private static final int NETWORK_NOT_KNOWN = -3;

    private final Context _context;
    private final ConnectivityManager _connectivityManager;
    private final WifiManager _wifiManager;
    private final String _hotspotNameRegex;
    private OnConnectedToHotspotListener _listener;
    /**
     * ID of the network that was connected before the first connection attempt, used by
     * disconnect() to return to it; it is filled only while it still holds NO_ACTIVE_NETWORK and
     * is never reset here, so later connects keep the first value.
     */
    private int _wifiNetworkIdWithInternet = NO_ACTIVE_NETWORK;
    private CameraHotspot _cameraHotspot;
    private WifiConnectedReceiver _wifiConnectedReceiver;

    public CameraHotspotConnectorImpl(
            Context context,
            String hotspotNameRegex,
            OnConnectedToHotspotListener listener) {

        _context = context;
        // WifiManager reports SSIDs wrapped in double quotes, so the pattern is wrapped too; for a
        // pattern CAM-.* the stored value is "CAM-.*", which matches "CAM-01" including its
        // quotes.
        _hotspotNameRegex = addDoubleApostrophes(hotspotNameRegex);
        _listener = listener;
        _connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        _wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private String addDoubleApostrophes(String text) {
        return String.format("\"%s\"", text);
    }

    private void connectToKnownNetwork(int networkId) {
        // The receiver is registered before enableNetwork() so that the state-change broadcast
        // caused by the switch is not missed.
        _context.registerReceiver(_wifiConnectedReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        Log.e(TAG, "connectToKnownNetwork()::" + networkId + "::" + _wifiManager.enableNetwork(networkId, true));
    }

    private void connectToNetwork() {

        if (!_wifiManager.isWifiEnabled()) {
            _wifiManager.setWifiEnabled(true);
        }

        // Only the first call records the current network, so later attempts made while on the
        // hotspot don't overwrite the network to restore.
        if (_wifiNetworkIdWithInternet == NO_ACTIVE_NETWORK) {
            WifiInfo wifiInfo = _wifiManager.getConnectionInfo();
            _wifiNetworkIdWithInternet = wifiInfo != null ? wifiInfo.getNetworkId() : NO_ACTIVE_NETWORK;
            if (_wifiNetworkIdWithInternet == NO_ACTIVE_NETWORK) {
                Log.w(TAG, "connectToNetwork()::No active WiFi network");
            }
            else {
                Log.i(TAG, "connectToNetwork()::Active WiFi network ID = " + _wifiNetworkIdWithInternet);
            }
        }

        int networkId = getNetworkId(_cameraHotspot.getEssid()); // NETWORK_NOT_KNOWN if network not found

        if (networkId == NETWORK_NOT_KNOWN) {
            // No saved entry exists, so an open configuration with no key management is added, and
            // the ID that addNetwork returns is the one enabled next.
            networkId = _wifiManager.addNetwork(newHotspotWifiConfiguration(_cameraHotspot.getEssid()));
        }

        connectToKnownNetwork(networkId);
    }

    private int getNetworkId(String essid) {
        List<WifiConfiguration> configuredNetworks = _wifiManager.getConfiguredNetworks();
        if (configuredNetworks != null) {
            for (WifiConfiguration configuredNetwork : configuredNetworks) {
                // Saved SSIDs are quoted, so the plain ESSID is quoted before comparing; the first
                // match wins.
                if (addDoubleApostrophes(essid).equals(configuredNetwork.SSID)) {
                    return configuredNetwork.networkId;
                }
            }
        }
        return NETWORK_NOT_KNOWN;
    }

    private WifiConfiguration newHotspotWifiConfiguration(String essid) {
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        wifiConfiguration.SSID = addDoubleApostrophes(essid);
        wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        return wifiConfiguration;
    }

    @Override
    public void connect(CameraHotspot cameraHotspot) {
        _cameraHotspot = cameraHotspot;
        // A receiver from an earlier connect() may still be registered; it is not registered
        // after disconnect(), which is ignored.
        if (_wifiConnectedReceiver != null) {
            try {
                _context.unregisterReceiver(_wifiConnectedReceiver);
            } catch (IllegalArgumentException ignore) {
            }
        }
        // The receiver compares against the quoted ESSID because WifiInfo.getSSID() returns it
        // quoted; it is only registered later, in connectToKnownNetwork().
        _wifiConnectedReceiver = new WifiConnectedReceiver(_connectivityManager, _wifiManager, addDoubleApostrophes(_cameraHotspot.getEssid()), _listener);
        connectToNetwork();
    }

    @Override
    public void disconnect() {
        List<WifiConfiguration> configuredWifiNetworks = _wifiManager.getConfiguredNetworks();
        if (configuredWifiNetworks != null) {
            for (WifiConfiguration wifiConfiguration : configuredWifiNetworks) {
                // Each saved SSID is tested against the quoted pattern, so all matching camera
                // networks are removed, not only the one last joined.
                if (wifiConfiguration.SSID.matches(_hotspotNameRegex)) {
                    Log.i(TAG, "disconnect()::" + wifiConfiguration.SSID);
                    _wifiManager.disableNetwork(wifiConfiguration.networkId);
                    _wifiManager.removeNetwork(wifiConfiguration.networkId);
                }
            }
        }

        try {
            if (_wifiConnectedReceiver != null) {
                // The process binding is cleared before unregistering; unregisterReceiver throws
                // IllegalArgumentException when the receiver isn't registered, which is ignored
                // here.
                _wifiConnectedReceiver.resetPreferredNetwork();
                _context.unregisterReceiver(_wifiConnectedReceiver);
            }
        } catch (IllegalArgumentException ignore) {
        }

        if (_wifiNetworkIdWithInternet != NO_ACTIVE_NETWORK) {
            Log.i(TAG, "disconnect()::Reconnecting to previously active WiFi network ID = " + _wifiNetworkIdWithInternet);
            _wifiManager.enableNetwork(_wifiNetworkIdWithInternet, true);
        }

        // A fresh scan plus reconnect() lets the system pick a network even when no earlier
        // network was remembered.
        _wifiManager.startScan();

        _wifiManager.reconnect();
    }

    @Override
    public boolean isConnected() {
        WifiInfo wifiInfo = _wifiManager.getConnectionInfo();
        // Compares the connected SSID, which WifiManager quotes, against the quoted pattern.
        return wifiInfo != null && wifiInfo.getSSID().matches(_hotspotNameRegex);
    }

    @Override
    public void reconnect() {
        // Does nothing before the first connect() or while already on a matching hotspot.
        if ((_cameraHotspot != null) && !isConnected()) {
            Log.w(TAG, "reconnect()::");
            connectToNetwork();
        }
    }
}
