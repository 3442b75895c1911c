/*
 * Reads a Wi-Fi validation reply holding an error code and a message from the JSON keys "err" and
 * "msg"; isValid treats code 0 as success.
 */
package com.zenvalin.mobile_sdk.nubo.network.api.camera.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

public class WifiValidationResult
{
    private static final int RESPONSE_OK = 0;

    /**
     * A primitive, so a reply without "err" leaves 0 here and counts as valid.
     */
    @SerializedName(value = "err")
    private int _error;

    @SerializedName(value = "msg")
    private String _message;

    public int getError()
    {
        return _error;
    }

    public boolean isValid()
    {
        return _error == RESPONSE_OK;
    }

    @NonNull
    @Override
    public String toString()
    {
        return "WifiValidationResult{" +
                "_error=" + _error +
                ", _message='" + _message + '\'' +
                '}';
    }
}
