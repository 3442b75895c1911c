/*
 * Watches Wi-Fi state changes while a camera hotspot is being joined and tells the listener when
 * the phone arrives at it or leaves it. onReceive() reduces each network-state broadcast to the
 * SSID of a connected Wi-Fi network, or null, and drops broadcasts whose SSID equals the last one
 * seen. On a change it either binds the process to the Wi-Fi network and reports onConnected, or,
 * if a connection was reported earlier, reports onDisconnected and clears the binding. The owning
 * connector also calls resetPreferredNetwork() when it tears the connection down.
 */
package com.zenvalin.mobile_sdk.connectivity.connector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zenvalin.mobile_sdk.camera_core.util.Log;

public class WifiConnectedReceiver extends BroadcastReceiver {
    private static final String TAG = "WifiConnectedReceiver";

    private final WifiManager _wifiManager;
    private final ConnectivityManager _connectivityManager;
    private final String _ssid;
    private final OnConnectedToHotspotListener _listener;
    /**
     * Set once onConnected has fired, so onDisconnected fires only after a reported connection,
     * and only once per connection.
     */
    private boolean _connectedToHotspot;
    /**
     * Last SSID seen, quoted, or null; it starts as null, so broadcasts arriving before any Wi-Fi
     * connection are ignored.
     */
    private String _prevConnectedWifiSsid;

    public WifiConnectedReceiver(ConnectivityManager connectivityManager, WifiManager wifiManager, String ssid, OnConnectedToHotspotListener listener) {
        _connectivityManager = connectivityManager;
        _wifiManager = wifiManager;
        _ssid = ssid;
        _listener = listener;
    }

    // Returns the first network of WiFi type, or null if there is none
    private Network getCurrentWifiNetwork() {
        // Walks all networks and takes the first whose NetworkInfo type is Wi-Fi.
        for (Network network : _connectivityManager.getAllNetworks()) {
            NetworkInfo info = _connectivityManager.getNetworkInfo(network);
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                return network;
            }
        }
        return null;
    }

    /**
     * Returns null unless the broadcast's NetworkInfo says Wi-Fi is connected; the SSID itself
     * then comes from WifiManager, not from the intent.
     */
    private WifiInfo getWifiInfo(Intent intent) {
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (networkInfo == null) {
            return null;
        }

        if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            return null;
        }

        if (!networkInfo.isConnected()) {
            return null;
        }

        WifiInfo wifiInfo = _wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return null;
        }

        return wifiInfo;
    }

    private void setWifiNetworkAsPreferred() {
        // Binding the process routes this app's network traffic over the Wi-Fi network found by
        // getCurrentWifiNetwork().
        _connectivityManager.bindProcessToNetwork(getCurrentWifiNetwork());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WifiInfo wifiInfo = getWifiInfo(intent);
        String currentlyConnectedWifiSsid = wifiInfo != null ? wifiInfo.getSSID() : null;

        // Ignore broadcasts that don't change the connected SSID
        if ((_prevConnectedWifiSsid == null) && (currentlyConnectedWifiSsid == null)) {
            Log.i(TAG, "onReceive()::No change: null");
            return;
        }

        if ((_prevConnectedWifiSsid != null) && (_prevConnectedWifiSsid.equals(currentlyConnectedWifiSsid))) {
            Log.i(TAG, "onReceive()::No change: " + _prevConnectedWifiSsid);
            return;
        }

        if ((currentlyConnectedWifiSsid != null) && (currentlyConnectedWifiSsid.equals(_prevConnectedWifiSsid))) {
            Log.i(TAG,"onReceive()::No change: " + currentlyConnectedWifiSsid);
            return;
        }

        Log.i(TAG, "onReceive()::"
                + ((_prevConnectedWifiSsid != null) ? _prevConnectedWifiSsid : "null")
                + " >> "
                + ((currentlyConnectedWifiSsid != null) ? currentlyConnectedWifiSsid : "null")
        );
        // The new SSID is stored before notifying, so a repeated broadcast for the same network
        // returns early; for example null >> "CAM-01" binds and reports onConnected, and a later
        // "CAM-01" >> "Home" reports onDisconnected.
        _prevConnectedWifiSsid = currentlyConnectedWifiSsid;

        // A non-null wifiInfo means a connected Wi-Fi network, and the SSID must equal the quoted
        // hotspot name exactly.
        if ((wifiInfo != null) && (_ssid.equals(currentlyConnectedWifiSsid))) {
            setWifiNetworkAsPreferred();
            _listener.onConnected(getCurrentWifiNetwork());
            _connectedToHotspot = true;
        }
        else if (_connectedToHotspot) {
            _connectedToHotspot = false;
            _listener.onDisconnected();
            resetPreferredNetwork();
        }
    }

    public void resetPreferredNetwork() {
        // Passing null removes the process binding, so traffic follows the system's default
        // network again.
        _connectivityManager.bindProcessToNetwork(null);
    }
}
