/*
 * Models one carrier access point name with optional credentials, an auto-confirm flag and address
 * ranges. Gson reads it from JSON through the annotated fields, and it passes between Android
 * components as a Parcelable. Instances sort and print by name, and isNuboAPN picks out the APN
 * whose name exactly equals the fixed SIM constant.
 */
package com.zenvalin.mobile_sdk.nubo.network.api.camera.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

public class AccessPointName implements Parcelable, NetworkInterface, Comparable<AccessPointName>
{
    /**
     * Matched exactly and case-sensitively by isNuboAPN; Carrier keeps its own copy of the same
     * text, so the two must change together.
     */
    private static final String NUBO_SIM_APN = "mobile.een.apn";

    @SerializedName(value = "name")
    private String _name;

    @SerializedName(value = "username")
    private String _username;

    @SerializedName(value = "password")
    private String _password;

    @SerializedName(value = "autoConfirm")
    private boolean _autoConfirm;

    @SerializedName(value = "ranges")
    private Range[] _rangeArray;

    /**
     * Leaves autoConfirm false and the range array null.
     */
    public AccessPointName(final String name,
                           final String username,
                           final String password)
    {
        _name = name;
        _username = username;
        _password = password;
    }

    /**
     * Orders by String.compareTo on the names, so the order is case-sensitive: "Zeta" sorts before
     * "alpha" because 'Z' (90) is below 'a' (97). A null name on either side throws.
     */
    @Override
    public int compareTo(@NonNull final AccessPointName another)
    {
        return _name.compareTo(another._name);
    }

    /**
     * Reads name, username, password and then the auto-confirm byte, the same order writeToParcel
     * writes them; any byte other than 0 becomes true.
     */
    public AccessPointName(final Parcel in)
    {
        _name = in.readString();
        _username = in.readString();
        _password = in.readString();
        _autoConfirm = in.readByte() != 0;
    }

    public static final Creator<AccessPointName> CREATOR = new Creator<AccessPointName>()
    {
        @Override
        public AccessPointName createFromParcel(final Parcel in)
        {
            return new AccessPointName(in);
        }

        @Override
        public AccessPointName[] newArray(final int size)
        {
            return new AccessPointName[size];
        }
    };

    public String getName()
    {
        return _name;
    }

    public String getPassword()
    {
        return _password;
    }

    public Range[] getRangeArray()
    {
        return _rangeArray;
    }

    public String getUsername()
    {
        return _username;
    }

    public boolean isAutoConfirm()
    {
        return _autoConfirm;
    }

    public boolean isNuboAPN()
    {
        return _name.equals(NUBO_SIM_APN);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public String toString()
    {
        return _name;
    }

    @Override
    public void writeToParcel(final Parcel dest,
                              final int flags)
    {
        dest.writeString(_name);
        dest.writeString(_username);
        dest.writeString(_password);
        dest.writeByte((byte) (_autoConfirm ? 1 : 0));
    }
}
