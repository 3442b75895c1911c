/*
 * Request body that sets a SIM card's APN and status; Gson writes the APN as a nested object built
 * from AccessPointName's annotated fields, credentials included.
 */
package com.zenvalin.mobile_sdk.nubo.network.api.camera.model;

import com.google.gson.annotations.SerializedName;

public class SimCardUpdate
{
    @SerializedName(value = "apn")
    private AccessPointName _apn;

    @SerializedName(value = "status")
    private String _status;

    public SimCardUpdate(final AccessPointName apn,
                         final String status)
    {
        _apn = apn;
        _status = status;
    }

    public AccessPointName getApn()
    {
        return _apn;
    }

    public String getStatus()
    {
        return _status;
    }
}
