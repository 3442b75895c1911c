package com.zenvalin.mobile_sdk.connectivity.connector;

import android.net.Network;

/**
 * Told when the phone joins or leaves the camera hotspot.
 */
public interface OnConnectedToHotspotListener {

    void onConnected(Network network);

    void onDisconnected();

    void onReconnect();
}
