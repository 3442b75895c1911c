/*
 * Represents a Wi-Fi network either as seen in a scan (ESSID, encryption, signal strength, online
 * state) or as a request to join one (ESSID plus password). Gson fills it from JSON, and it
 * travels as a Parcelable. Equality by ESSID and encryption lets a fresh scan entry match a stored
 * one, and update then copies the scan fields across.
 */
package com.zenvalin.mobile_sdk.nubo.network.api.camera.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WifiNetwork implements Parcelable, NetworkInterface
{
    /**
     * Gson matches enum values by constant name, so these lowercase names are the JSON strings.
     */
    public enum State
    {
        online,
        offline
    }

    @SerializedName(value = "encryption")
    private String _encryption;

    @SerializedName(value = "essid")
    private String _essid;

    /**
     * Boxed so a missing strength stays null; getStrength reports that as 0.
     */
    @SerializedName(value = "strengthPercentage")
    private Integer _strength;

    @SerializedName(value = "password")
    private String _password;

    @SerializedName(value = "state")
    private State _state;

    public WifiNetwork(final String essid,
                       final String encryption,
                       final int strength)
    {
        _encryption = encryption;
        _essid = essid;
        _strength = strength;
    }

    public WifiNetwork(final String essid,
                       final String password)
    {
        _essid = essid;
        _password = password;
    }

    /**
     * Reads encryption, essid, strength and password in writeToParcel's order; state is left null.
     */
    public WifiNetwork(final Parcel in)
    {
        _encryption = in.readString();
        _essid = in.readString();
        _strength = in.readInt();
        _password = in.readString();
    }

    public static final Creator<WifiNetwork> CREATOR = new Creator<WifiNetwork>()
    {
        @Override
        public WifiNetwork createFromParcel(final Parcel in)
        {
            return new WifiNetwork(in);
        }

        @Override
        public WifiNetwork[] newArray(final int size)
        {
            return new WifiNetwork[size];
        }
    };

    /**
     * Returns a new join request holding only the ESSID and the given password; encryption,
     * strength and state are not carried over, so its getStrength is 0.
     */
    public WifiNetwork addPassword(final String password)
    {
        return new WifiNetwork(_essid, password);
    }

    public String getEncryption()
    {
        return _encryption;
    }

    public String getEssid()
    {
        return _essid == null ? "" : _essid;
    }

    public String getPassword()
    {
        return _password;
    }

    public State getState()
    {
        return _state;
    }

    public int getStrength()
    {
        return _strength != null ? _strength : 0;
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
        dest.writeString(_encryption);
        dest.writeString(_essid);
        // Writes getStrength rather than the field, so a null strength goes out as 0 and comes
        // back as 0.
        dest.writeInt(getStrength());
        dest.writeString(_password);
    }

    /**
     * Strength, password and state take no part, so the same network scanned at 40% and then at
     * 80% compares equal and hashes alike.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        WifiNetwork that = (WifiNetwork) o;

        // Equal only if essid and encryption both match; null fields match only null.
        return (_essid == null ? that._essid == null : _essid.equals(that._essid))
               && (_encryption == null ? that._encryption == null : _encryption.equals(that._encryption));
    }

    @Override
    public int hashCode()
    {
        // Uses only essid (0 when null), so objects that are equal still share a hash code.
        return _essid != null ? _essid.hashCode() : 0;
    }

    public void setPassword(final String password)
    {
        _password = password;
    }

    /**
     * Copies the scan fields from another network while keeping this ESSID and password; the
     * argument must be non-null.
     */
    public void update(final WifiNetwork wifiNetwork)
    {
        _encryption = wifiNetwork._encryption;
        _strength = wifiNetwork._strength;
        _state = wifiNetwork._state;
    }
}
