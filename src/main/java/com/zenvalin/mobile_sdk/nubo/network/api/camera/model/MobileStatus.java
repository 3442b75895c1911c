package com.zenvalin.mobile_sdk.nubo.network.api.camera.model;

/**
 * Reply of the camera's mobile status endpoint. Pairing only waits for it to arrive.
 */
public class MobileStatus {
}
