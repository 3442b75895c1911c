/*
 * Pairs a start and end value for one range, as strings from the JSON keys "start" and "end";
 * nothing here parses or orders them.
 */
package com.zenvalin.mobile_sdk.nubo.network.api.camera.model;

import com.google.gson.annotations.SerializedName;

public class Range
{
    @SerializedName(value = "start")
    private String _start;

    @SerializedName(value = "end")
    private String _end;

    public Range(String start,
                 String end)
    {
        _start = start;
        _end = end;
    }

    public String getEnd()
    {
        return _end;
    }

    public String getStart()
    {
        return _start;
    }
}
