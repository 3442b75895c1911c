/*
 * Device subtype that adds an optional SystemProperties with the name, zone and camera id. Its
 * parcel layout is the Device fields followed by the SystemProperties, so the Parcel constructor
 * calls super(in) before reading them, mirroring writeToParcel.
 */
package com.zenvalin.mobile_sdk.camera_core.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Camera extends Device {

    private SystemProperties _systemProperties;

    /**
     * Leaves _systemProperties null, which getSystemProperties then returns.
     */
    public Camera(Address address, DeviceModelInfo deviceModelInfo, int typeId) {
        super(address, deviceModelInfo, typeId);
    }

    public Camera(Address address, DeviceModelInfo deviceModelInfo, int typeId, SystemProperties systemProperties) {
        super(address, deviceModelInfo, typeId);
        _systemProperties = systemProperties;
    }

    public Camera(Parcel in) {
        super(in);
        // Uses the SystemProperties class loader so the nested Parcelable can be resolved. A null
        // written by writeParcelable reads back as null.
        _systemProperties = in.readParcelable(SystemProperties.class.getClassLoader());
    }

    public static final Parcelable.Creator<Camera> CREATOR = new Parcelable.Creator<Camera>() {
        @Override
        public Camera createFromParcel(Parcel in) {
            return new Camera(in);
        }

        @Override
        public Camera[] newArray(int size) {
            return new Camera[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public SystemProperties getSystemProperties() {
        return _systemProperties;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(_systemProperties, flags);
    }
}
