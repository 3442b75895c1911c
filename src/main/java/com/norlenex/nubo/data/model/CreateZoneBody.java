/*
 * Request body for creating a zone, serialized by Gson under the JSON keys shown and also sent
 * through Parcels. It nests an Address and a list of phone strings. The Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.norlenex.nubo.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CreateZoneBody implements Parcelable {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("address")
    @Expose
    public Address address;
    @SerializedName("phone")
    @Expose
    public List<String> phone = null;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("status")
    @Expose
    public String status;

    /**
     * Field order matches writeToParcel. address is read with readValue, which rebuilds it through
     * Address.CREATOR. phone is always a new list here, so it is non-null after unparceling.
     */
    public CreateZoneBody(Parcel in) {
        name = (String) in.readValue(String.class.getClassLoader());
        address = (Address) in.readValue(Address.class.getClassLoader());
        phone = new ArrayList<>();
        in.readList(phone, String.class.getClassLoader());
        email = (String) in.readValue(String.class.getClassLoader());
        status = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Stores the given list itself rather than a copy, so later changes to that list show through
     * getPhone.
     */
    public CreateZoneBody(String name, Address address, List<String> phone, String email, String status) {
        this.name = name;
        this.address = address;
        this.phone = phone;
        this.email = email;
        this.status = status;
    }

    public Address getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public List<String> getPhone() {
        return phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CreateZoneBody> CREATOR = new Parcelable.Creator<CreateZoneBody>() {

        @Override
        public CreateZoneBody createFromParcel(Parcel in) {
            return new CreateZoneBody(in);
        }

        @Override
        public CreateZoneBody[] newArray(int size) {
            return new CreateZoneBody[size];
        }
    };

    public String getStatus() {
        return status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(name);
        dest.writeValue(address);
        // writeList writes each phone string as a typed value, and the constructor's readList
        // reads them back in the same order.
        dest.writeList(phone);
        dest.writeValue(email);
        dest.writeValue(status);
    }
}
