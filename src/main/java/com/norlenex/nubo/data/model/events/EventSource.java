/*
 * Holds the source part of a camera event: a source id, a type and an account id, filled by Gson
 * or rebuilt from a Parcel. Its no-argument constructor sets the id to -1 until a real one is set.
 * CameraEvent creates it on demand and sets its id from a camera id.
 */
package com.norlenex.nubo.data.model.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Object that represents "Source" field in {@link CameraEvent#source}.
 */
public class EventSource implements Parcelable {

    @SerializedName("sourceId")
    public long sourceId;

    @SerializedName("type")
    public String type;

    @SerializedName("accountId")
    public int accountId;

    /**
     * -1 stays as the id when no sourceId is given; CameraEvent overwrites it straight after
     * creating one.
     */
    public EventSource() {
        sourceId = -1;
    }


    /**
     * Reads in the same order writeToParcel writes: sourceId, type, accountId.
     */
    private EventSource(Parcel in) {
        sourceId = in.readLong();
        type = in.readString();
        accountId = in.readInt();
    }

    public int getAccountId() {
        return accountId;
    }

    public long getSourceId() {
        return sourceId;
    }

    public String getType() {
        return type;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the private Parcel constructor.
        dest.writeLong(sourceId);
        dest.writeString(type);
        dest.writeInt(accountId);
    }

    public static final Creator<EventSource> CREATOR = new Creator<EventSource>() {
        @Override
        public EventSource createFromParcel(Parcel in) {
            return new EventSource(in);
        }

        @Override
        public EventSource[] newArray(int size) {
            return new EventSource[size];
        }
    };

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
