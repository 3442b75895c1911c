/*
 * Bundles a camera secret and a client secret under the JSON keys "cameraSecret" and
 * "clientSecret"; there are no getters, so the values leave the object through Gson serialization
 * of the fields.
 */
package com.zenvalin.mobile_sdk.nubo.network.api.camera.model;

import com.google.gson.annotations.SerializedName;

public class SecretConfiguration
{
    @SerializedName(value = "cameraSecret")
    private String _cameraSecret;

    @SerializedName(value = "clientSecret")
    private String _clientSecret;

    public SecretConfiguration(final String cameraSecret,
                               final String clientSecret)
    {
        _cameraSecret = cameraSecret;
        _clientSecret = clientSecret;
    }
}
