/*
 * Models a mobile carrier, identified by MCC, MNC and country ISO code, together with the access
 * point names it offers. Gson fills it from JSON, and it travels between components as a
 * Parcelable that nests its AccessPointName array. Callers can replace the APN list or narrow it
 * to the single SIM APN.
 */
package com.zenvalin.mobile_sdk.nubo.network.api.camera.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Carrier implements Parcelable, Comparable<Carrier>
{
    private static final String NUBO_SIM_APN = "mobile.een.apn";

    @SerializedName(value = "accessPointNames")
    private AccessPointName[] _apns;

    @SerializedName(value = "name")
    private String _name;

    @SerializedName(value = "mcc")
    private String _mcc;

    @SerializedName(value = "mnc")
    private String _mnc;

    @SerializedName(value = "countryIso")
    private String _countryIso;

    /**
     * Case-sensitive ordering by name; a null name throws.
     */
    @Override
    public int compareTo(Carrier another)
    {
        return _name.compareTo(another._name);
    }

    /**
     * Field order here must match writeToParcel: name, mcc, mnc, typed APN array, countryIso.
     */
    public Carrier(Parcel in)
    {
        _name = in.readString();
        _mcc = in.readString();
        _mnc = in.readString();
        _apns = in.createTypedArray(AccessPointName.CREATOR);
        _countryIso = in.readString();
    }

    public static final Creator<Carrier> CREATOR = new Creator<Carrier>()
    {
        @Override
        public Carrier createFromParcel(Parcel in)
        {
            return new Carrier(in);
        }

        @Override
        public Carrier[] newArray(int size)
        {
            return new Carrier[size];
        }
    };

    public AccessPointName[] getAccessPointNames()
    {
        return _apns;
    }

    public String getCountryIso()
    {
        return _countryIso;
    }

    public String getMcc()
    {
        return _mcc;
    }

    public String getMnc()
    {
        return _mnc;
    }

    public String getName()
    {
        return _name;
    }

    public void setAccessPointNames(AccessPointName[] apns)
    {
        _apns = apns;
    }

    /**
     * Scans the current array and, on the first APN whose name equals the constant, swaps in a
     * one-element array holding it; with no match the array is left as is. For [a, SIM APN, b] the
     * result holds just the middle entry. The array and every name checked must be non-null.
     */
    public void setNuboSIMAccessPointNames()
    {
        for (final AccessPointName apn : _apns)
        {
            if (apn.getName().equals(NUBO_SIM_APN))
            {
                _apns = new AccessPointName[]{apn};
                break;
            }
        }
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
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(_name);
        dest.writeString(_mcc);
        dest.writeString(_mnc);
        // writeTypedArray writes a null array as a marker that createTypedArray reads back as
        // null.
        dest.writeTypedArray(_apns, flags);
        dest.writeString(_countryIso);
    }
}
