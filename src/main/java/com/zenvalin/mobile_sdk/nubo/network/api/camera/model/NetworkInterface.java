package com.zenvalin.mobile_sdk.nubo.network.api.camera.model;

/**
 * A network a Nubo camera can be connected to: a Wi-Fi network or a mobile access point.
 */
public interface NetworkInterface {
}
