/*
 * Holds one recording chunk whose start and end arrive as UTC date strings; each getter parses its
 * string again on every call through Utils.utcToMs.
 */
package com.zenvalin.mobile_sdk.api.server.model;

import com.zenvalin.mobile_sdk.camera_core.util.Utils;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;

/**
 * One chunk of a recording. The server sends its times as UTC date stamps.
 */
public class Recording {
    @SerializedName("startTimestamp")
    private String _startTimestamp;
    @SerializedName("endTimestamp")
    private String _endTimestamp;
    @SerializedName("ongoing")
    private boolean _ongoing;
    @SerializedName("urls")
    public Urls urls;

    public long getEndTimestamp() {
        return toMs(_endTimestamp);
    }

    public long getStartTimestamp() {
        return toMs(_startTimestamp);
    }

    public boolean isOngoing() {
        return _ongoing;
    }

    private static long toMs(String utcDateStamp) {
        try {
            return Utils.utcToMs(utcDateStamp);
        } catch (ParseException e) {
            // A malformed stamp becomes an unchecked IllegalArgumentException that carries the
            // text and the parse error as its cause, so callers need not declare ParseException.
            throw new IllegalArgumentException("Invalid timestamp: " + utcDateStamp, e);
        }
    }
}
