/*
 * Holds a device's mobile connection status: its APN, enabled and online flags, IMEI, IMSI and a
 * state string. Gson reads it from JSON, and it is carried between components as a Parcelable. The
 * boolean-only constructor builds a value that carries just the enabled flag.
 */
package com.zenvalin.mobile_sdk.nubo.network.api.camera.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Mobile implements Parcelable
{
    @SerializedName(value = "apn")
    private String _apn;

    @SerializedName(value = "enabled")
    private boolean _enabled;

    @SerializedName(value = "imei")
    private String _imei;

    @SerializedName(value = "imsi")
    private String _imsi;

    @SerializedName(value = "online")
    private boolean _online;

    @SerializedName(value = "state")
    private String _state;

    /**
     * Reads apn, enabled, imei, imsi, online and state in the order writeToParcel writes them;
     * each boolean is one byte, and any non-zero byte reads as true.
     */
    public Mobile(Parcel in)
    {
        _apn = in.readString();
        _enabled = in.readByte() != 0;
        _imei = in.readString();
        _imsi = in.readString();
        _online = in.readByte() != 0;
        _state = in.readString();
    }

    public static final Creator<Mobile> CREATOR = new Creator<Mobile>()
    {
        @Override
        public Mobile createFromParcel(Parcel in)
        {
            return new Mobile(in);
        }

        @Override
        public Mobile[] newArray(int size)
        {
            return new Mobile[size];
        }
    };

    public String getApn()
    {
        return _apn;
    }

    public String getImei()
    {
        return _imei;
    }

    public String getImsi()
    {
        return _imsi;
    }

    public String getState()
    {
        return _state;
    }

    public boolean isEnabled()
    {
        return _enabled;
    }

    public boolean isOnline()
    {
        return _online;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest,
                              final int flags)
    {
        // Order must stay in step with the Parcel constructor, since Parcel fields are positional
        // and a mismatch shifts every later read.
        dest.writeString(_apn);
        dest.writeByte((byte) (_enabled ? 1 : 0));
        dest.writeString(_imei);
        dest.writeString(_imsi);
        dest.writeByte((byte) (_online ? 1 : 0));
        dest.writeString(_state);
    }

    /**
     * Sets only the enabled flag; the strings stay null and online stays false.
     */
    public Mobile(final boolean isEnabled)
    {
        _enabled = isEnabled;
    }

    @Override
    public String toString()
    {
        return "Mobile{" +
                "_apn='" + _apn + '\'' +
                ", _enabled=" + _enabled +
                ", _imei='" + _imei + '\'' +
                ", _imsi='" + _imsi + '\'' +
                ", _online=" + _online +
                ", _state='" + _state + '\'' +
                '}';
    }
}
