/*
 * Holds six stream URL variants for a recording, two MP4 and four RTSP, as Gson reads them from
 * JSON. Each field goes through writeValue and readValue, which store a type tag with the value,
 * so a null URL comes back as null. The Parcel constructor reads the fields in the order
 * writeToParcel writes them: rtsp, rtspSsl, rtspHttp, rtspHttps, mp4Http, mp4Https.
 */
package com.norlenex.nubo.data.model.recording;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * {@link UrlConfiguration} is a data object representing video stream configuration.
 */
public class UrlConfiguration implements Parcelable {

    @SerializedName("rtsp")
    public String rtsp;

    @SerializedName("rtspSsl")
    public String rtspSsl;

    @SerializedName("rtspHttp")
    public String rtspHttp;

    @SerializedName("rtspHttps")
    public String rtspHttps;

    @SerializedName("mp4Http")
    public String mp4Http;

    @SerializedName("mp4Https")
    public String mp4Https;

    /**
     * Each value is cast back to String; changing the order here without changing writeToParcel
     * would put URLs in the wrong fields.
     */
    public UrlConfiguration(Parcel in) {
        rtsp = (String) in.readValue(String.class.getClassLoader());
        rtspSsl = (String) in.readValue(String.class.getClassLoader());
        rtspHttp = (String) in.readValue(String.class.getClassLoader());
        rtspHttps = (String) in.readValue(String.class.getClassLoader());
        mp4Http = (String) in.readValue(String.class.getClassLoader());
        mp4Https = (String) in.readValue(String.class.getClassLoader());
    }

    public String getMp4Http() {
        return mp4Http;
    }

    public String getMp4Https() {
        return mp4Https;
    }

    public String getRtsp() {
        return rtsp;
    }

    public String getRtspHttp() {
        return rtspHttp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getRtspHttps() {
        return rtspHttps;
    }

    public String getRtspSsl() {
        return rtspSsl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must stay the same as the Parcel constructor.
        dest.writeValue(rtsp);
        dest.writeValue(rtspSsl);
        dest.writeValue(rtspHttp);
        dest.writeValue(rtspHttps);
        dest.writeValue(mp4Http);
        dest.writeValue(mp4Https);
    }

    public static final Creator<UrlConfiguration> CREATOR = new Creator<UrlConfiguration>() {
        @Override
        public UrlConfiguration createFromParcel(Parcel in) {
            return new UrlConfiguration(in);
        }

        @Override
        public UrlConfiguration[] newArray(int size) {
            return new UrlConfiguration[size];
        }
    };
}
