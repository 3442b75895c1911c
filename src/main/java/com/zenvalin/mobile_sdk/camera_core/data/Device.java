/*
 * Parcelable base holding an address, brand and model, a type id that ConnectionConfiguration
 * matches against its device types, and a tri-state add-by-MAC flag. The nested Address and
 * DeviceModelInfo are written as Parcelables before the int and the flag byte, and the Parcel
 * constructor reads them back in that same order.
 */
package com.zenvalin.mobile_sdk.camera_core.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Device implements Parcelable {

    private Address _address;
    private DeviceModelInfo _deviceModelInfo;
    private int _typeId;

    /**
     * Boxed so it can hold null. The normal constructor sets false, so null can only arrive
     * through a parcel.
     */
    private Boolean _addByMacMandatory;


    public Device(Address address, DeviceModelInfo deviceModelInfo, int typeId) {
        _address = address;
        _deviceModelInfo = deviceModelInfo;
        _typeId = typeId;
        _addByMacMandatory = false;
    }

    public Device(Parcel in) {
        _address = in.readParcelable(Address.class.getClassLoader());
        _deviceModelInfo = in.readParcelable(DeviceModelInfo.class.getClassLoader());
        _typeId = in.readInt();
        byte parcelablePrimitive = in.readByte();
        // Decodes the byte written by writeToParcel: a negative value gives null, a positive one
        // gives true, and 0 gives false.
        _addByMacMandatory = parcelablePrimitive < 0 ? null : parcelablePrimitive > 0;
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Boolean getAddByMacMandatory() {
        return _addByMacMandatory;
    }

    public Address getAddress() {
        return _address;
    }

    public DeviceModelInfo getDeviceModelInfo() {
        return _deviceModelInfo;
    }

    public int getTypeId() {
        return _typeId;
    }

    public void setDeviceModelInfo(DeviceModelInfo deviceModelInfo) {
        this._deviceModelInfo = deviceModelInfo;
    }

    public void setTypeId(int typeId) {
        this._typeId = typeId;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(_address, flags);
        dest.writeParcelable(_deviceModelInfo, flags);
        dest.writeInt(_typeId);
        // Encodes the flag as -1 for null, 1 for true and 0 for false, so null stays distinct from
        // false.
        dest.writeByte((byte) (getAddByMacMandatory() == null ? -1 : getAddByMacMandatory() ? 1 : 0));
    }
}
