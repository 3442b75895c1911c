/*
 * Holds the HTTPS MP4 link for a camera event. It is filled by Gson or read back from a Parcel,
 * and that single string is the only data it parcels.
 */
package com.norlenex.nubo.data.model.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * "StreamUrls" object in {@link CameraEvent}
 */
public class StreamUrls implements Parcelable {

    @SerializedName("mp4Https")
    public String mp4Https;

    /**
     * Reads back the one string written by writeToParcel.
     */
    private StreamUrls(Parcel in) {
        mp4Https = in.readString();
    }

    /**
     * HTTPS URL of the MP4 video.
     */
    public String getMp4Https() {
        return mp4Https;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only field written, so the reader and writer take one string each.
        dest.writeString(mp4Https);
    }

    public static final Creator<StreamUrls> CREATOR = new Creator<StreamUrls>() {
        @Override
        public StreamUrls createFromParcel(Parcel in) {
            return new StreamUrls(in);
        }

        @Override
        public StreamUrls[] newArray(int size) {
            return new StreamUrls[size];
        }
    };
}
