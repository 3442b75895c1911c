/*
 * Gson-mapped stream and audio-push URLs in plain and secure variants. A key missing from the JSON
 * leaves its field null.
 */
package com.zenvalin.mobile_sdk.api.server.model;

import com.google.gson.annotations.SerializedName;

public class Urls {
    @SerializedName("mp4Http")
    public String mp4Http;
    @SerializedName("mp4Https")
    public String mp4Https;
    @SerializedName("rtsp")
    public String rtsp;
    @SerializedName("rtsps")
    public String rtsps;
    @SerializedName("audioPushHttp")
    public String audioPushHttp;
    @SerializedName("audioPushHttps")
    public String audioPushHttps;
}
