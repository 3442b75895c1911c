/*
 * Builds the Retrofit CameraServiceApi once in the constructor and returns that same instance from
 * every getService call.
 */
package com.zenvalin.mobile_sdk.api.camera;

import com.zenvalin.mobile_sdk.api.camera.api.CameraServiceApi;
import com.zenvalin.mobile_sdk.network_provider.RetrofitFactory;

public class CameraClientImpl implements CameraClient {

    /**
     * Passed to RetrofitFactory as the timeout: 300 seconds.
     */
    private static final long TIMEOUT_SEC = 300;
    private final CameraServiceApi _api;

    public CameraClientImpl(String baseUrl, String authToken, String logPath) {
        // authToken is passed on unchanged, with no prefix added.
        _api = RetrofitFactory
            .getRetrofit(baseUrl, authToken, logPath, TIMEOUT_SEC)
            .create(CameraServiceApi.class);
    }

    @Override
    public CameraServiceApi getService() {
        return _api;
    }
}
