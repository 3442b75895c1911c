/*
 * Immutable Parcelable record of a camera's name, zone id and camera id, attached to a Camera. It
 * is written as a string followed by two longs, zone before camera, and the Parcel constructor
 * must read them in exactly that order. Swapping the two readLong calls would silently exchange
 * the ids, since both are longs.
 */
package com.zenvalin.mobile_sdk.camera_core.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SystemProperties implements Parcelable {
    private final String _name;
    private final long _zoneId;
    private final long _cameraId;

    public SystemProperties(String name, long zoneId, long cameraId) {
        _name = name;
        _zoneId = zoneId;
        _cameraId = cameraId;
    }

    public SystemProperties(Parcel in) {
        _name = in.readString();
        _zoneId = in.readLong();
        _cameraId = in.readLong();
    }

    /**
     * Rebuilds instances for Camera's readParcelable call.
     */
    public static final Creator<SystemProperties> CREATOR = new Creator<SystemProperties>() {
        @Override
        public SystemProperties createFromParcel(Parcel in) {
            return new SystemProperties(in);
        }

        @Override
        public SystemProperties[] newArray(int size) {
            return new SystemProperties[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public long getCameraId() {
        return _cameraId;
    }

    public String getName() {
        return _name;
    }

    public long getZoneId() {
        return _zoneId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_name);
        dest.writeLong(_zoneId);
        dest.writeLong(_cameraId);
    }
}
