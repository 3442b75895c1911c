/*
 * Immutable Parcelable pair of brand and model strings, which
 * ConnectionConfiguration.isAddByMacMandatory compares with a device type's display brand and
 * model. writeToParcel writes brand then model, and the Parcel constructor must read them in that
 * order.
 */
package com.zenvalin.mobile_sdk.camera_core.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceModelInfo implements Parcelable {
    private final String _brand;
    private final String _model;

    public DeviceModelInfo(String brand, String model) {
        _brand = brand;
        _model = model;
    }

    public DeviceModelInfo(Parcel in) {
        _brand = in.readString();
        _model = in.readString();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<DeviceModelInfo> CREATOR = new Creator<DeviceModelInfo>() {
        @Override
        public DeviceModelInfo createFromParcel(Parcel in) {
            return new DeviceModelInfo(in);
        }

        @Override
        public DeviceModelInfo[] newArray(int size) {
            return new DeviceModelInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBrand() {
        return _brand;
    }

    public String getModel() {
        return _model;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_brand);
        dest.writeString(_model);
    }
}
