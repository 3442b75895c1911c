/*
 * Maps the stream details for a camera: a stream id and a set of URLs for RTSP variants and for
 * pushing audio. The top-level getters pass through to the nested StreamUrls.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class StreamInfo
{
    @SerializedName("urls")
    public StreamUrls urls;
    @SerializedName("streamId")
    public StreamId streamId;

    /**
     * Every pass-through getter dereferences urls, so it throws NullPointerException when the
     * reply had no "urls" object.
     */
    public String getRtsp()
    {
        return urls.getRtsp();
    }

    public String getRtspSsl()
    {
        return urls.getRtspSsl();
    }

    public String getAudioPushHttp()
    {
        return urls.getAudioPushHttp();
    }

    public String getAudioPushHttps()
    {
        return urls.getAudioPushHttps();
    }

    public String getRtspHttps()
    {
        return urls.getRtspHttps();
    }

    public static class StreamId
    {
        @SerializedName("value")
        public int value;

        public int getValue()
        {
            return value;
        }

        public void setValue(final int value)
        {
            this.value = value;
        }
    }

    public static class StreamUrls
    {
        @SerializedName("rtsp")
        public String rtsp;
        @SerializedName("rtspHttps")
        public String rtspHttps;
        @SerializedName("rtspSsl")
        public String rtspSsl;
        @SerializedName("audioPushHttp")
        public String audioPushHttp;
        @SerializedName("audioPushHttps")
        public String audioPushHttps;

        public String getAudioPushHttp()
        {
            return audioPushHttp;
        }

        public String getAudioPushHttps()
        {
            return audioPushHttps;
        }

        public String getRtsp()
        {
            return rtsp;
        }

        public String getRtspHttps()
        {
            return rtspHttps;
        }

        public String getRtspSsl()
        {
            return rtspSsl;
        }

        @Override
        public String toString()
        {
            // The labels shown here differ from the JSON keys, so log output does not match the
            // wire names.
            return "UrlsBean{" +
                    "_rtsp='" + rtsp + '\'' +
                    ", _rtspSsl='" + rtspSsl + '\'' +
                    ", _rtspHttps='" + rtspHttps + '\'' +
                    ", _audioPushHttp='" + audioPushHttp + '\'' +
                    ", _audioPushHttps='" + audioPushHttps + '\'' +
                    '}';
        }
    }

    @Override
    public String toString()
    {
        // streamId has no toString of its own, so it prints with the default Object form.
        return "Stream{" +
                "_streamIdBean=" + streamId +
                ", _urlsBean=" + urls +
                '}';
    }
}
