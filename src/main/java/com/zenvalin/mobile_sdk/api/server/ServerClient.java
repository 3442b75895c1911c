package com.zenvalin.mobile_sdk.api.server;

import com.zenvalin.mobile_sdk.api.server.api.ServerServiceApi;
import com.zenvalin.mobile_sdk.connectivity.CameraHotspotClient;

import io.reactivex.Single;

/**
 * Client of the cloud server's REST API.
 */
public interface ServerClient {

    ServerServiceApi api();

    /**
     * Waits until the phone has left the camera hotspot and the server answers a ping; emits
     * false when it never does.
     */
    Single<Boolean> awaitInternetConnection(CameraHotspotClient hotspotClient);
}
