/*
 * Wi-Fi network entry with SSID, signal strength, connection state and camera id. It is parsed by
 * Gson, sent through Parcels, merged, compared and sorted. Null fields mean unknown: getStatus and
 * getStrength replace a null with Unknown when called, and getCameraId reports -1. isEnabledState
 * falls back on the connection state when no explicit flag is set. updateFrom merges a newer
 * report into an existing one, and compareTo orders entries by strength and then by SSID.
 */
package com.norlenex.nubo.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import app.api.model.SignalStrength;

import app.state.WifiConnectionState;

public class WifiStatus implements Parcelable, Comparable<WifiStatus> {
    @SerializedName("ssid")
    public String _ssid;
    @SerializedName("strength")
    public SignalStrength _strength;
    @SerializedName("status")
    public WifiConnectionState _status;
    @SerializedName("encrypted")
    public Boolean _encrypted;
    @SerializedName("id")
    public String _id;
    @SerializedName("enabled")
    public Boolean _enabled;
    @SerializedName("preferred")
    public Boolean _preferred;
    @SerializedName("cameraId")
    public Integer _cameraId;

    public int getVisibility() {
        return _visibility;
    }

    /**
     * Combined with bitwise OR in updateFrom, so bits only accumulate there. It is neither
     * parceled nor part of equals.
     */
    public int _visibility = 0;

    public WifiStatus(WifiConnectionState status) {
        _status = status;
    }

    /**
     * Copies every field, including _visibility and _preferred, which the Parcel path does not
     * carry.
     */
    public WifiStatus(WifiStatus other) {
        _ssid = other._ssid;
        _strength = other._strength;
        _encrypted = other._encrypted;
        _cameraId = other._cameraId;
        _status = other._status;
        _id = other._id;
        _enabled = other._enabled;
        _preferred = other._preferred;
        _visibility = other._visibility;
    }

    /**
     * Reads in writeToParcel's order. _id, _preferred and _visibility are not in the parcel, so
     * they come back as null, null and 0. _encrypted comes back non-null, and an unset _cameraId
     * comes back as -1. The enabled byte maps -1 to null, a positive value to true and 0 to false.
     */
    public WifiStatus(Parcel in) {
        _encrypted = in.readByte() != 0;
        _ssid = in.readString();
        _cameraId = in.readInt();
        _status = WifiConnectionState.values()[in.readInt()];
        _strength = SignalStrength.values()[in.readInt()];
        byte b = in.readByte();
        _enabled = b < 0 ? null : b > 0;
    }

    public static final Creator<WifiStatus> CREATOR = new Creator<WifiStatus>() {
        @Override
        public WifiStatus createFromParcel(Parcel in) {
            return new WifiStatus(in);
        }

        @Override
        public WifiStatus[] newArray(int size) {
            return new WifiStatus[size];
        }
    };

    public int getCameraId() {
        return _cameraId != null ? _cameraId : -1;
    }

    /**
     * Replaces a null strength with Unknown, so calling this getter changes the object.
     */
    public SignalStrength getStrength() {
        if (_strength == null)
            _strength = SignalStrength.Unknown;

        return _strength;
    }

    public Boolean getEnabled() {
        return _enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return _id;
    }

    /**
     * Two entries are equal when their status, SSID and effective enabled state match. hashCode
     * uses only the SSID, which equal objects always share. For example, entries with the same
     * SSID, one Connected and one Connecting, hash alike but are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WifiStatus that = (WifiStatus) o;
        boolean resu = true;
        resu &= this._status == that._status;
        resu &= TextUtils.equals(_ssid, that._ssid);
        resu &= this.isEnabledState() == that.isEnabledState();
        return resu;
    }

    @Override
    public int hashCode() {
        return _ssid != null ? _ssid.hashCode() : 0;
    }

    public String getSsid() {
        return _ssid;
    }

    public WifiConnectionState getStatus() {
        if (_status == null)
            _status = WifiConnectionState.Unknown;

        return _status;
    }

    public boolean isConnected() {
        return _status != null && _status == WifiConnectionState.Connected;
    }

    /**
     * An explicit _enabled flag wins. Otherwise the result comes from the connection state, which
     * getStatus may first set to Unknown.
     */
    public boolean isEnabledState() {
        if (_enabled != null) {
            return _enabled;
        }

        // Without an explicit flag, any known connection state counts as enabled
        switch (getStatus()) {
            case Connected:
            case Connecting:
            case Disconnected:
            case AccessPointMode:
                return true;

            default:
                return false;
        }
    }

    public boolean isEncrypted() {
        return _encrypted != null ? _encrypted : false;
    }

    /**
     * Null-safe and case-sensitive, unlike compareTo. Two null SSIDs count as the same, and a null
     * argument gives false.
     */
    public boolean isSameSsid(WifiStatus ws) {
        boolean resu = false;

        if (ws == null) {
            return false;
        }

        String ssid = _ssid;
        String otherSsid = ws._ssid;

        if (ssid != null) {
            resu = ssid.equals(otherSsid);
        } else {
            resu = otherSsid == null;
        }

        return resu;
    }

    /**
     * Also fills a null status and a null strength with Unknown, as a side effect of the getter
     * calls.
     */
    public boolean isValid() {
        return
                !TextUtils.isEmpty(_ssid) &&
                        getStatus() != WifiConnectionState.Unknown &&
                        getStrength() != SignalStrength.Unknown;
    }

    public void setCameraId(int cameraId) {
        _cameraId = cameraId;
    }

    public void setStrength(SignalStrength strength) {
        _strength = strength;
    }

    public void setEnabled(Boolean enabled) {
        _enabled = enabled;
    }

    public void setEncrypted(Boolean encrypted) {
        _encrypted = encrypted;
    }

    public void setId(String id) {
        _id = id;
    }

    public void setSsid(String ssid) {
        _ssid = ssid;
    }

    @Override
    public String toString() {
        return "WifiStatus{" +
                "_ssid='" + _ssid + '\'' +
                ", _strength=" + _strength +
                ", _status=" + _status +
                ", _id='" + _id + '\'' +
                ", _enabled=" + _enabled +
                '}';
    }

    public void setStatus(WifiConnectionState status) {
        _status = status;
    }

    public void setVisibility(final int visibility) {
        _visibility = visibility;
    }

    /**
     * The field order here is the order the Parcel constructor reads. getStatus and getStrength
     * turn nulls into Unknown before their ordinals are written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isEncrypted() ? 1 : 0));
        dest.writeString(_ssid);
        dest.writeInt(_cameraId != null ? _cameraId : -1);
        dest.writeInt(getStatus().ordinal());
        dest.writeInt(getStrength().ordinal());
        // -1 marks an unset enabled flag
        byte nullableByte = getEnabled() != null ? (byte) (isEnabledState() ? 1 : 0) : (byte) -1;
        dest.writeByte(nullableByte);
    }

    /**
     * Merges a newer report into this one field by field. Non-null values from newValue overwrite,
     * a strength of Unknown never overwrites a known one, and visibility bits are ORed. _encrypted
     * and _preferred are left unchanged. Example: if this holds strength High and newValue arrives
     * with a null strength, getStrength turns that null into Unknown, and this keeps High.
     */
    public void updateFrom(final WifiStatus newValue) {
        WifiStatus old = this;

        if (newValue._ssid != null) {
            old._ssid = newValue._ssid;
        }

        if (newValue.getStrength() != SignalStrength.Unknown) {
            old._strength = newValue.getStrength();
        }

        if (newValue._id != null) {
            old._id = newValue._id;
        }

        old._visibility |= newValue._visibility;

        if (newValue._cameraId != null) {
            old._cameraId = newValue._cameraId;
        }

        if (newValue._status != null) {
            old._status = newValue._status;
        }

        if (newValue._enabled != null) {
            old._enabled = newValue._enabled;
        }
    }

    /**
     * Ranks strength High above Medium, Medium above Low and Low above Unknown, so a descending
     * sort puts the strongest first. When the strengths are equal, the SSIDs are compared
     * case-insensitively in reverse, with a null SSID treated as empty. Example: for this "alpha"
     * and other "beta", "beta".compareToIgnoreCase("alpha") is positive, so "alpha" ranks higher.
     */
    @Override
    public int compareTo(@NonNull WifiStatus ws) {
        int resu = 0;
        WifiStatus sw1 = this;
        WifiStatus sw2 = ws;

        if (sw1.getStrength() == sw2.getStrength()) {
            resu = (sw2.getSsid() != null ? sw2.getSsid() : "")
                    .compareToIgnoreCase(sw1.getSsid() != null ? sw1.getSsid() : "");
        } else {
            switch (sw1.getStrength()) {
                case High:
                    resu = 1;
                    break;

                case Medium:
                    if (sw2.getStrength() == SignalStrength.High) {
                        resu = -1;
                    } else {
                        resu = 1;
                    }

                    break;

                case Low:
                    if (sw2.getStrength() == SignalStrength.Unknown) {
                        resu = 1;
                    } else {
                        resu = -1;
                    }

                    break;

                case Unknown:
                    resu = -1;
                    break;
            }
        }

        return resu;
    }
}
