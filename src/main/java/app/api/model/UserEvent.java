/*
 * Maps a user event, made of an integer type code and a timestamp, for JSON.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class UserEvent {
    @SerializedName("eventType")
    public int eventType;
    @SerializedName("timestamp")
    public long timestamp;


    public UserEvent(final int eventType, final long timestamp) {
        this.eventType = eventType;
        this.timestamp = timestamp;
    }

    public int getEventType() {
        return eventType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "UserEvent{" +
                "_eventType=" + eventType +
                ", _timestamp=" + timestamp +
                '}';
    }
}
