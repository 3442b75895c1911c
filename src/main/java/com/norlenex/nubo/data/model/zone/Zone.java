/*
 * Holds a zone with its contact details, address, status and cameras, filled from JSON by Gson and
 * passed between components as a Parcelable. Scalar fields go through writeValue and readValue,
 * which keep null values. The three lists go through writeList and readList. The Parcel
 * constructor creates each list as a new ArrayList before filling it. The nested Camera type
 * parcels its own fields the same way. streamStarted is neither parcelled nor given a JSON name,
 * so only code that calls setStreamStarted sets it.
 */
package com.norlenex.nubo.data.model.zone;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.norlenex.nubo.data.model.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * Representation for Zone model
 */
public class Zone implements Parcelable {
    @SerializedName("zoneId")
    public Long zoneId;

    @SerializedName("name")
    public String name;

    @SerializedName("accountId")
    public Long accountId;

    @SerializedName("address")
    public Address address;

    /**
     * Phone numbers from the JSON key "phone"; null until Gson or the Parcel constructor fills it.
     */
    @SerializedName("phone")
    public List<String> phones = null;

    @SerializedName("email")
    public String email;

    @SerializedName("status")
    public String status;

    /**
     * Ids that belong to the zone; setCameraIds can replace the whole list.
     */
    @SerializedName("cameraIds")
    public List<Long> cameraIds = null;

    @SerializedName("cameras")
    public List<Camera> cameras = null;

    /**
     * Not written to the Parcel, so a rebuilt zone starts with false.
     */
    public boolean streamStarted;


    @SerializedName("eventTime")
    public Long eventTime;


    /**
     * Leaves zoneId null, unlike the no-argument constructor, which sets -1.
     */
    public Zone(String name) {

        this.name = name;
    }

    public Zone(Long zoneId, String name) {
        this.zoneId = zoneId;
        this.name = name;
    }

    /**
     * Fields are read in the same order writeToParcel writes them; each list is created first
     * because readList adds into an existing list.
     */
    public Zone(Parcel in) {
        zoneId = (Long) in.readValue(Long.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        accountId = (Long) in.readValue(Long.class.getClassLoader());
        // Address goes through readValue, so it must be a type that writeValue can store.
        address = (Address) in.readValue(Address.class.getClassLoader());
        phones = new ArrayList<>();
        in.readList(phones, String.class.getClassLoader());
        email = (String) in.readValue(String.class.getClassLoader());
        status = (String) in.readValue(String.class.getClassLoader());
        cameraIds = new ArrayList<>();
        in.readList(cameraIds, Long.class.getClassLoader());
        cameras = new ArrayList<>();
        in.readList(cameras, Camera.class.getClassLoader());
        eventTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Uses -1 as the id when no zone id is known.
     */
    public Zone() {
        zoneId = -1L;
    }

    public Long getAccountId() {
        return accountId;
    }

    public Address getAddress() {
        return address;
    }

    public List<Long> getCameraIds() {
        return cameraIds;
    }

    public List<Camera> getCameras() {
        return cameras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getEmail() {
        return email;
    }

    public Long getEventTime() {
        return eventTime;
    }

    public String getName() {
        return name;
    }

    public List<String> getPhones() {
        return phones;
    }

    public String getStatus() {
        return status;
    }

    public Long getZoneId() {
        return zoneId;
    }

    public boolean isStreamStarted() {
        return streamStarted;
    }

    public void setCameraIds(List<Long> cameraIds) {
        this.cameraIds = cameraIds;
    }

    public void setStreamStarted(boolean startStreamForCamera) {
        this.streamStarted = startStreamForCamera;
    }

    @Override
    public String toString() {
        // For zone 5 named "Home" this gives "Zone{ID=5::Name=Home}".
        return "Zone{" +
                "ID=" + zoneId +
                "::Name=" + name +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor, ending with eventTime.
        dest.writeValue(zoneId);
        dest.writeValue(name);
        dest.writeValue(accountId);
        dest.writeValue(address);
        dest.writeList(phones);
        dest.writeValue(email);
        dest.writeValue(status);
        dest.writeList(cameraIds);
        dest.writeList(cameras);
        dest.writeValue(eventTime);
    }

    public static final Parcelable.Creator<Zone> CREATOR = new Parcelable.Creator<Zone>() {
        @Override
        public Zone createFromParcel(Parcel in) {
            return new Zone(in);
        }

        @Override
        public Zone[] newArray(int size) {
            return new Zone[size];
        }
    };

    /**
     * One camera in a zone; every field is a boxed Integer so a missing JSON value stays null.
     */
    public static class Camera implements Parcelable {

        @SerializedName("cameraId")
        public Integer cameraId;
        @SerializedName("name")
        public String name;
        @SerializedName("deviceTypeId")
        public Integer deviceTypeId;
        @SerializedName("zoneId")
        public Integer zoneId;
        @SerializedName("accountId")
        public Integer accountId;

        public Camera() {
        }


        /**
         * Reads the five values in the order the Camera writeToParcel writes them.
         */
        public Camera(Parcel in) {
            cameraId = (Integer) in.readValue(Long.class.getClassLoader());
            name = (String) in.readValue(String.class.getClassLoader());
            deviceTypeId = (Integer) in.readValue(Long.class.getClassLoader());
            zoneId = (Integer) in.readValue(Integer.class.getClassLoader());
            accountId = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        public Integer getAccountId() {
            return accountId;
        }

        public Integer getCameraId() {
            return cameraId;
        }

        public Integer getDeviceTypeId() {
            return deviceTypeId;
        }

        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Integer getZoneId() {
            return zoneId;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order must match the Camera Parcel constructor: cameraId, name, deviceTypeId,
            // zoneId, accountId.
            dest.writeValue(cameraId);
            dest.writeValue(name);
            dest.writeValue(deviceTypeId);
            dest.writeValue(zoneId);
            dest.writeValue(accountId);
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
    }
}
