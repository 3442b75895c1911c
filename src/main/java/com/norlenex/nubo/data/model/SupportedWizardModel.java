/*
 * Supported-wizard entry parsed by Gson: a category string plus a list of Detail records, each
 * with an optional group, a URL and device type ids. Both levels are Parcelable. The outer
 * writeList stores each Detail as a Parcelable value, and the outer constructor's readList
 * rebuilds them through Detail.CREATOR using Detail's class loader.
 */
package com.norlenex.nubo.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Model class for our supported wizard configuration.
 * Internally has a class for the details.
 */
public class SupportedWizardModel implements Parcelable {

    @SerializedName("category")
    public String category;
    @SerializedName("details")
    public List<Detail> details;

    /**
     * Nested record for one wizard entry. deviceTypeIds is always non-null after unparceling,
     * because it is read into a fresh list.
     */
    public static class Detail implements Parcelable {
        @SerializedName("group")
        public Long group;
        @SerializedName("url")
        public String url;
        @SerializedName("deviceTypeIds")
        public List<Integer> deviceTypeIds;

        public Detail(Parcel in) {
            // group is written as a value, so a missing group stays null after unparceling.
            group = (Long) in.readValue(Long.class.getClassLoader());
            // url uses writeString/readString, which also keep a null value null.
            url = in.readString();
            deviceTypeIds = new ArrayList<>();
            in.readList(deviceTypeIds, Integer.class.getClassLoader());
        }

        public List<Integer> getDeviceTypeIds() {
            return deviceTypeIds;
        }

        public Long getGroup() {
            return group;
        }

        public String getUrl() {
            return url;
        }

        public static final Creator<Detail> CREATOR = new Creator<Detail>() {
            @Override
            public Detail createFromParcel(Parcel in) {
                return new Detail(in);
            }

            @Override
            public Detail[] newArray(int size) {
                return new Detail[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order must match Detail(Parcel): group, then url, then the id list.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeValue(group);
            parcel.writeString(url);
            parcel.writeList(deviceTypeIds);
        }
    }

    /**
     * category is read first to match writeToParcel. details is filled into a new list, so it is
     * non-null afterwards.
     */
    public SupportedWizardModel(Parcel in) {
        category = in.readString();
        details = new ArrayList<>();
        in.readList(details, Detail.class.getClassLoader());
    }

    public String getCategory() {
        return category;
    }

    public List<Detail> getDetails() {
        return details;
    }

    public static final Creator<SupportedWizardModel> CREATOR = new Creator<SupportedWizardModel>() {
        @Override
        public SupportedWizardModel createFromParcel(Parcel in) {
            return new SupportedWizardModel(in);
        }

        @Override
        public SupportedWizardModel[] newArray(int size) {
            return new SupportedWizardModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeList writes each Detail in details through its own writeToParcel, under the Parcelable
     * value tag.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(category);
        parcel.writeList(details);
    }
}
