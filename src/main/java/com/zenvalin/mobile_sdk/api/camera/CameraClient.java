package com.zenvalin.mobile_sdk.api.camera;

import com.zenvalin.mobile_sdk.api.camera.api.CameraServiceApi;

/**
 * Client of a camera's own local HTTP interface.
 */
public interface CameraClient {

    CameraServiceApi getService();
}
