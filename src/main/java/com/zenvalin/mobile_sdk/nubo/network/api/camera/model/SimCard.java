/*
 * Describes a SIM card by IMSI, ICCID and status, along with its Carrier and selected
 * AccessPointName. Both of those are Parcelable themselves and nest inside this object's parcel.
 * Gson fills it from JSON, and the parcel constructor and writeToParcel mirror each other field
 * for field.
 */
package com.zenvalin.mobile_sdk.nubo.network.api.camera.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SimCard implements Parcelable
{
    @SerializedName(value = "imsi")
    private String _imsi;

    @SerializedName(value = "iccid")
    private String _iccid;

    @SerializedName(value = "carrier")
    private Carrier _carrier;

    @SerializedName(value = "apn")
    private AccessPointName _apn;

    @SerializedName(value = "status")
    private String _status;

    /**
     * Leaves every field null, for building an empty instance.
     */
    public SimCard()
    {
    }

    /**
     * Order is imsi, iccid, carrier, apn, status, matching writeToParcel; the class loaders let
     * readParcelable find each nested type's CREATOR.
     */
    public SimCard(Parcel in)
    {
        _imsi = in.readString();
        _iccid = in.readString();
        _carrier = in.readParcelable(Carrier.class.getClassLoader());
        _apn = in.readParcelable(AccessPointName.class.getClassLoader());
        _status = in.readString();
    }

    public static final Creator<SimCard> CREATOR = new Creator<SimCard>()
    {
        @Override
        public SimCard createFromParcel(Parcel in)
        {
            return new SimCard(in);
        }

        @Override
        public SimCard[] newArray(int size)
        {
            return new SimCard[size];
        }
    };

    public AccessPointName getApn()
    {
        return _apn;
    }

    public Carrier getCarrier()
    {
        return _carrier;
    }

    public String getIccid()
    {
        return _iccid;
    }

    public String getImsi()
    {
        return _imsi;
    }

    public String getStatus()
    {
        return _status;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public String toString()
    {
        // Leaves out the ICCID and APN; the carrier prints through Carrier.toString, which is its
        // name.
        return "SimCard{" +
                "_imsi='" + _imsi + '\'' +
                ", _carrier=" + _carrier +
                ", _status='" + _status + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(_imsi);
        dest.writeString(_iccid);
        // writeParcelable accepts a null carrier or APN, and the constructor's readParcelable then
        // returns null.
        dest.writeParcelable(_carrier, flags);
        dest.writeParcelable(_apn, flags);
        dest.writeString(_status);
    }
}
