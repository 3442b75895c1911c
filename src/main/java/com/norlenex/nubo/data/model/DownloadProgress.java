/*
 * Immutable progress report for a camera event download, holding a status, an event id, a progress
 * value and an optional error text. The shorter constructors fill in defaults down the chain: -1
 * for the event id, 0 for progress and null for the error. The Parcel form sends the status by its
 * ordinal.
 */
package com.norlenex.nubo.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.download.DownloadTask.DownloadStatus;

/**
 * Model for gathering info about our download progress.
 */
public class DownloadProgress implements Parcelable {
    public final long cameraEventId;
    public final int progress;
    public final String error;
    public final DownloadStatus status;

    public DownloadProgress(final DownloadStatus status) {
        this(status, -1L);
    }

    public DownloadProgress(final DownloadStatus status, final long cameraEventId) {
        this(status, cameraEventId, 0);
    }

    public DownloadProgress(final DownloadStatus status, long cameraEventId, int progress) {
        this(status, cameraEventId, progress, null);
    }

    public DownloadProgress(final DownloadStatus status, long cameraEventId, int progress, String error) {
        this.status = status;
        this.cameraEventId = cameraEventId;
        this.progress = progress;
        this.error = error;
    }

    /**
     * Fields are read in writeToParcel's order. status is rebuilt by indexing
     * DownloadStatus.values(), so the writer and the reader must share the same constant order.
     */
    public DownloadProgress(Parcel in) {

        status = DownloadStatus.values()[in.readInt()];
        cameraEventId = in.readLong();
        progress = in.readInt();
        error = in.readString();
    }

    public long getCameraEventId() {
        return cameraEventId;
    }

    public int getProgress() {
        return progress;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * status.ordinal() needs a non-null status. writeString keeps a null error as null when it is
     * read back.
     */
    @Override
    public void writeToParcel(Parcel dst, int flags) {
        dst.writeInt(status.ordinal());
        dst.writeLong(cameraEventId);
        dst.writeInt(progress);
        dst.writeString(error);
    }

    /**
     * A raw Creator whose methods still return DownloadProgress. Parcel uses it to rebuild
     * instances.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public DownloadProgress createFromParcel(Parcel in) {
            return new DownloadProgress(in);
        }

        @Override
        public DownloadProgress[] newArray(int size) {
            return new DownloadProgress[size];
        }
    };

    public String getError() {
        return error;
    }
}
