package com.zenvalin.mobile_sdk.api.server.model;

import com.google.gson.annotations.SerializedName;

/**
 * User name and password of a camera. A blank instance holds nulls.
 */
public class CameraCredentials {
    @SerializedName("username")
    private String _username;
    @SerializedName("password")
    private String _password;

    public String getPassword() {
        return _password;
    }

    public String getUsername() {
        return _username;
    }
}
