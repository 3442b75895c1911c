package com.zenvalin.mobile_sdk.api.server.model;

import com.google.gson.annotations.SerializedName;

/**
 * A live stream of a camera: its URLs and how audio can be pushed to the camera.
 */
public class LiveStream {
    @SerializedName("urls")
    public Urls urls;
    @SerializedName("audioPushStream")
    public AudioPushStream audioPushStream;
    @SerializedName("outputStreamCodecs")
    public OutputStreamCodecs outputStreamCodecs;

    public static class AudioPushStream {
        /** "fullDuplex" or "halfDuplex". */
        @SerializedName("type")
        public String type;
        @SerializedName("codec")
        public String codec;
    }

    public static class OutputStreamCodecs {
        @SerializedName("audio")
        public String audio;
    }
}
