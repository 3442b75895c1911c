/*
 * Parcelable holder for a device's IP, port and MAC, all kept as strings, so the port is never
 * parsed. A Parcel is read back by position, so writeToParcel and the Parcel constructor must keep
 * the same order: ip, port, mac.
 */
package com.zenvalin.mobile_sdk.camera_core.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Address implements Parcelable {
    /**
     * Used by Android to rebuild an Address from a Parcel through the Parcel constructor.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
    private String _ip;
    private String _port;
    private String _mac;

    public Address(String ip, String port, String mac) {
        _ip = ip;
        _port = port;
        _mac = mac;
    }

    public Address(Parcel in) {
        _ip = in.readString();
        _port = in.readString();
        _mac = in.readString();
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getIp() {
        return _ip;
    }

    public String getMac() {
        return _mac;
    }

    public String getPort() {
        return _port;
    }

    public void setIp(String ip) {
        this._ip = ip;
    }

    public void setMac(String mac) {
        this._mac = mac;
    }

    public void setPort(String port) {
        this._port = port;
    }

    /**
     * Each value is quoted, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "Address{" +
                "_ip='" + _ip + '\'' +
                ", _port='" + _port + '\'' +
                ", _mac='" + _mac + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_ip);
        dest.writeString(_port);
        dest.writeString(_mac);
    }
}
