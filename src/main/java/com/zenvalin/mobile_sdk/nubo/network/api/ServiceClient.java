package com.zenvalin.mobile_sdk.nubo.network.api;

import android.content.Context;
import android.net.Network;

import com.zenvalin.mobile_sdk.nubo.network.api.camera.service.CameraService;

/**
 * Builds the REST client of a Nubo camera reached over the camera's hotspot.
 */
public interface ServiceClient {

    CameraService getCameraService(Context context, Network wifiNetwork, String clientSecret);
}
