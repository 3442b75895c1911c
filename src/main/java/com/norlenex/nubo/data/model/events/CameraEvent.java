/*
 * Holds one camera recording event that Gson fills from JSON and Android passes between components
 * as a Parcelable. The JSON names for the id, type and read flag each have an alternate key. A few
 * getters build missing parts on first use: an EventSource from cameraId, a not-started
 * DownloadProgress, and the "unknown" type, so callers of those getters do not get null.
 * writeToParcel and the Parcel constructor must keep the same field order. Only the id, read flag
 * and file name count for equality.
 */
package com.norlenex.nubo.data.model.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.DownloadProgress;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.api.model.EventInfo;

import app.events3.CameraEventTypes;

import app.callbacks.DateTimeUtils;

import app.download.DownloadTask;

/**
 * An event recorded by a camera.
 */
public class CameraEvent implements Parcelable {

    /**
     * Suffix that getDownloadFileName appends after the event id.
     */
    public static final String FILE_EXTENSION = ".mp4";
    /**
     * Shared formatter for getDateString: eight digits, year then month then day, in the
     * formatter's default time zone rather than the event's timeZone.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);

    /**
     * Value getType stores when type is null, and the value isUnknownType tests for.
     */
    public static final String UNKNOWN_TYPE = "unknown";

    @SerializedName("accountId")
    public int accountId;

    @SerializedName(value = "eventId", alternate = {"id"})
    public long eventId;

    @SerializedName(value = "type", alternate = {"eventType"})
    public String type;

    @SerializedName("timestamp")
    public Date timestamp;

    @SerializedName("duration")
    public String duration;

    @SerializedName("source")
    public EventSource source;

    @SerializedName("streamUrls")
    public StreamUrls streamUrls;

    /**
     * Read/Unread status flag of the camera event.
     * {@code true} means the event is marked read by user.
     * Otherwise {@code false} means it is NOT yet read by user.
     */
    @SerializedName(value = "recordingPlayed", alternate = {"read"})
    public boolean read;

    @SerializedName("faceId")
    public String faceId;

    @SerializedName("category")
    public String category;

    public String cameraName;
    public String fileName;
    public String timeZone;

    /**
     * Filled only from a Parcel; getSourceId uses it to build a source when none exists, while
     * setCameraId updates only the source and not this field.
     */
    public long cameraId;


    /**
     * Not parcelled or annotated; getDownloadProgress creates it when absent.
     */
    public DownloadProgress downloadProgress;


    /**
     * Builds an event from only a type and a time; all other fields keep their defaults.
     */
    public CameraEvent(String type, long timeInMillis) {
        this.type = type;
        timestamp = new Date(timeInMillis);
    }

    public CameraEvent(long eventId, String cameraName, long timeInMillis, String fileName) {
        this.eventId = eventId;
        timestamp = new Date(timeInMillis);
        this.cameraName = cameraName;
        this.fileName = fileName;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; read, faceId, category and
     * downloadProgress are not in the parcel, so they come back as false or null.
     */
    public CameraEvent(Parcel in) {
        eventId = in.readLong();
        type = in.readString();
        timestamp = new Date(in.readLong());
        duration = in.readString();
        source = in.readParcelable(EventSource.class.getClassLoader());
        streamUrls = in.readParcelable(StreamUrls.class.getClassLoader());
        cameraName = in.readString();
        timeZone = in.readString();
        fileName = in.readString();
        cameraId = in.readLong();
        accountId = in.readInt();
    }


    public void setDownloadProgress(DownloadProgress downloadStatus) {
        downloadProgress = downloadStatus;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTimestamp(long timeInMillis) {
        this.timestamp = new Date(timeInMillis);
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Takes the read flag and file name from another instance of the same event, so the two fields
     * that equals compares besides the id match.
     */
    public void copyReadAndFileName(CameraEvent that) {
        read = that.isRead();
        fileName = that.getFileName();
    }

    /**
     * When no source exists, creates one with cameraId as its id and keeps it, so later calls
     * return the same value.
     */
    public long getSourceId() {

        if (source == null) {
            source = new EventSource();
            source.setSourceId(cameraId);
        }
        return source.getSourceId();
    }

    public String getCameraName() {
        return cameraName;
    }

    /**
     * Get event category
     */
    public String getCategory() {
        return category;
    }

    /**
     * Formats the timestamp with DATE_FORMAT; timestamp must be non-null.
     */
    public String getDateString() {
        return DATE_FORMAT.format(timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Returns the translated category label when the cached type info has one for this category;
     * otherwise uses the display name for the type.
     */
    public String getTypeLabel() {
        EventInfo eventInfo = M2Application.getEventCache().getEventTypeMap().get(type);
        // All three values can be absent: category may be unset, the type may have no cached
        // entry, and the entry may have no translations.
        if (category != null && eventInfo != null && eventInfo.getCategoriesTranslated() != null) {
            if (eventInfo.getCategoriesTranslated().containsKey(category)) {
                return eventInfo.getCategoriesTranslated().get(category);
            }
        }

        // Used when there is no category or no translation for it.
        return CameraEventTypes.getDisplayName(type);
    }

    /**
     * Two events are equal when they have the same id and read flag and,
     * if this event has a file name, the same file name.
     *
     * @param o obj to compare with this.
     * @return true if both objects describe the same event state.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof CameraEvent) {
            CameraEvent that = (CameraEvent) o;
            // Events with different ids are never equal, which keeps equals consistent with
            // hashCode.
            if (eventId != (that.eventId)) {
                return false;
            }
            if (read != that.read) {
                return false;
            }

            // Only this event's file name is checked: if this side has none, a match on id and
            // read flag is enough. For example, null against "a.mp4" is equal, but "a.mp4" against
            // null is not.
            return fileName == null || fileName.equals(that.fileName);
        }

        return false;
    }

    /**
     * Get the {@link DownloadProgress} of the media clip, creating a not started one if absent.
     */
    public DownloadProgress getDownloadProgress() {
        // Lazy creation means callers such as isDownloadCompleted never see null.
        if (downloadProgress == null) {
            downloadProgress = new DownloadProgress(DownloadTask.DownloadStatus.NotStarted, eventId);
        }

        return downloadProgress;
    }

    /**
     * Video duration
     */
    public String getDuration() {
        return duration;
    }

    /**
     * Get event or incident type
     */
    public String getType() {
        // Replaces a null type with UNKNOWN_TYPE on the object itself, so later reads of the field
        // also see it.
        if (type == null) {
            type = UNKNOWN_TYPE;
        }
        return type;
    }

    /**
     * Returns a hash code based on the event id.
     */
    @Override
    public int hashCode() {
        return Long.valueOf(eventId).hashCode();
    }

    public String getFaceId() {
        return faceId;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Builds the time in timeZone, a space, the camera name with '/' and '\' as '_', '#', the id
     * and ".mp4". For example, cameraName "Porch" and eventId 42 end in " Porch#42.mp4".
     */
    public String getDownloadFileName() {
        // The date text uses the zone named by timeZone; a null cameraName prints as "null", and
        // "Front/Door" becomes "Front_Door".
        return DateTimeUtils.getFullFormatter()
                .withZone(DateTimeUtils.getZone(timeZone))
                .print(timestamp.getTime())
                + " "
                + String.valueOf(cameraName).replaceAll("[\\\\/]", "_")
                + '#'
                + eventId
                + FILE_EXTENSION;
    }

    public long getId() {
        return eventId;
    }

    /**
     * Returns the value CameraEventTypes.getPriority gives for the raw type field.
     */
    public int getTypeResId() {
        return CameraEventTypes.getPriority(type);
    }

    public StreamUrls getStreamUrls() {
        return streamUrls;
    }

    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Same value as getTimeMillis; both need a non-null timestamp.
     */
    public long getTimestampMillis() {
        return timestamp.getTime();
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public long getTimeMillis() {
        return timestamp.getTime();
    }

    public boolean isDownloadCompleted() {
        // Relies on getDownloadProgress, so an event with no progress yet counts as not completed.
        return getDownloadProgress().getStatus() == DownloadTask.DownloadStatus.Completed;
    }

    public boolean isUnknownType() {
        // Goes through getType, so a null type counts as unknown.
        return getType().equals(UNKNOWN_TYPE);
    }

    /**
     * This method should return a string description of camera event.
     * Use this for logging purpose only.
     */
    @Override
    @NonNull
    public String toString() {
        // Prints 0 as the camera id when no source has been set, without creating one.
        return String.format(Locale.US, "CameraEvent{ _cameraId=%d, _type=%s, timestamp=%s }",
                source != null ? source.getSourceId() : 0, type, timestamp);
    }

    /**
     * Always false for this class.
     */
    public boolean isArchived() {
        return false;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Creates a source when needed and stores the id only there; the cameraId field stays
     * unchanged.
     */
    public void setCameraId(long cameraId) {
        if (source == null) {
            source = new EventSource();
        }

        source.setSourceId(cameraId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; timestamp must be non-null here.
        dest.writeLong(eventId);
        dest.writeString(type);
        dest.writeLong(timestamp.getTime());
        dest.writeString(duration);
        // Nested Parcelables; the constructor reads them back with each class's own loader.
        dest.writeParcelable(source, 0);
        dest.writeParcelable(streamUrls, 0);
        dest.writeString(cameraName);
        dest.writeString(timeZone);
        dest.writeString(fileName);
        dest.writeLong(cameraId);
        dest.writeInt(accountId);
    }

    /**
     * Android uses this creator to rebuild events through the Parcel constructor.
     */
    public static final Parcelable.Creator<CameraEvent> CREATOR = new Parcelable.Creator<CameraEvent>() {
        @Override
        public CameraEvent createFromParcel(Parcel in) {
            return new CameraEvent(in);
        }

        @Override
        public CameraEvent[] newArray(int size) {
            return new CameraEvent[size];
        }
    };

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
