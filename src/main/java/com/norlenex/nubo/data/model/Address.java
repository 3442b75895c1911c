/*
 * Postal address with five optional string fields, mapped by Gson to JSON keys of the same names
 * and passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * use the same field order, and writeValue/readValue keep null fields null.
 */
package com.norlenex.nubo.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Address implements Parcelable {

    @SerializedName("streetAddress")
    @Expose
    public String streetAddress;
    @SerializedName("city")
    @Expose
    public String city;
    @SerializedName("region")
    @Expose
    public String region;
    @SerializedName("postalCode")
    @Expose
    public String postalCode;
    @SerializedName("country")
    @Expose
    public String country;

    /**
     * Reads fields in exactly the order that writeToParcel writes them. Adding or reordering a
     * field needs the same change in both methods.
     */
    public Address(Parcel in) {
        streetAddress = (String) in.readValue(String.class.getClassLoader());
        city = (String) in.readValue(String.class.getClassLoader());
        region = (String) in.readValue(String.class.getClassLoader());
        postalCode = (String) in.readValue(String.class.getClassLoader());
        country = (String) in.readValue(String.class.getClassLoader());
    }

    public Address() {
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getRegion() {
        return region;
    }

    /**
     * Nothing here writes file descriptors, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Parcel, including nested readValue calls such as the one for CreateZoneBody's
     * address, to rebuild an Address.
     */
    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {

        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    public String getStreetAddress() {
        return streetAddress;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(streetAddress);
        dest.writeValue(city);
        dest.writeValue(region);
        dest.writeValue(postalCode);
        dest.writeValue(country);
    }
}
