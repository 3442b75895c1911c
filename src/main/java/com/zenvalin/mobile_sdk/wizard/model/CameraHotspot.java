/*
 * Holds a single Wi-Fi network name and carries it between Android components through a Parcel,
 * writing and reading just that one string.
 */
package com.zenvalin.mobile_sdk.wizard.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model for camera hotspots.
 */
public class CameraHotspot implements Parcelable {

    private final String _essid;

    /**
     * Constructor.
     * @param essid The Extended Service Set Identifier (available as WiFi SSID).
     */
    public CameraHotspot(String essid) {
        _essid = essid;
    }

    public CameraHotspot(Parcel in) {
        // Must read in the same order writeToParcel writes; with one string the parcel must be
        // positioned right at it.
        _essid = in.readString();
    }

    /**
     * The Parcelable contract requires this static CREATOR field, which the system looks up to
     * rebuild instances.
     */
    public static final Creator<CameraHotspot> CREATOR = new Creator<CameraHotspot>() {
        @Override
        public CameraHotspot createFromParcel(Parcel in) {
            return new CameraHotspot(in);
        }

        @Override
        public CameraHotspot[] newArray(int size) {
            return new CameraHotspot[size];
        }
    };

    public String getEssid() { return _essid; }
    @Override
    public int describeContents() { return 0; }

    @Override
    public String toString() {
        return "CameraHotspot{" + "_essid='" + _essid + '\'' + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_essid);
    }
}
