package data.recordings;

import android.os.Build;

import app.items.Timed;

import com.google.gson.annotations.SerializedName;
import com.norlenex.nubo.data.model.recording.UrlConfiguration;

import androidx.annotation.RequiresApi;

import java.util.Date;
import java.util.Objects;

/**
 * Identity is the recordingId and cameraId pair. equals and hashCode use only these two fields, so
 * a recording keeps its identity after close() or after its times change.
 */
public class Recording2 implements Timed {

    public final static String TYPE_NAME = "Recording";

    /**
     * Returned by the time getters when the matching Date is null.
     */
    public final static long NO_TIME = -1;

    @SerializedName("recordingId")
    public long recordingId;

    /**
     * ID which refers to a camera this recording belongs to.
     */
    @SerializedName("cameraId")
    public int cameraId;

    /**
     * Initial moment of recording.
     */
    @SerializedName("startTime")
    public Date startTime;

    /**
     * End moment of recording, if it's available.
     */
    @SerializedName("endTime")
    public Date endTime;

    /**
     * Closed flag as received from the server.
     */
    @SerializedName("closed")
    public Boolean closed;

    @SerializedName("urls")
    public UrlConfiguration urls;

    /**
     * Obtains recordings start time in milliseconds since the epoch, or -1 if its not set.
     *
     * @return Time in milliseconds since the epoch.
     */
    @Override
    public long getStartMs() {
        return startTime == null ? NO_TIME : startTime.getTime();
    }

    /**
     * Obtains recordings end time in milliseconds since the epoch, the current time if
     * {@link #isClosed()} is true, or -1 if its not set.
     *
     * @return Time in milliseconds since the epoch.
     */
    @Override
    public long getEndMs() {
        if (isClosed()) {
            return System.currentTimeMillis();
        }
        return endTime == null ? NO_TIME : endTime.getTime();
    }

    public int getCameraId() {
        return cameraId;
    }

    public UrlConfiguration getUrls() {
        return urls;
    }

    // True when the closed flag is explicitly false, or when start and end times are equal.
    public boolean isClosed() {
        // A null closed flag settles nothing on its own. The fallback compares start and end times
        // at millisecond precision.
        return (closed != null && !closed) ||
                (startTime != null && endTime != null && startTime.getTime() == endTime.getTime());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Recording2 recording = (Recording2) o;
        // Start time, end time and the closed flag are left out on purpose. Any field added here
        // must also go into hashCode.
        return
                (this.recordingId != recording.recordingId) ? false :
                        (this.cameraId != recording.cameraId) ? false :
                                true;
    }

    /**
     * Sets the end time of the recording and marks it as closed.
     */
    public void close(long timestamp) {
        // Overwrites any end time already set. The timestamp is in milliseconds since the epoch.
        endTime = new Date(timestamp);
        closed = true;
    }

    @Override
    public long getId() {
        return recordingId;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public int hashCode() {
        // Hashes the same two fields equals compares. The primitives are boxed for Objects.hash.
        return Objects.hash(recordingId, cameraId);
    }

    @Override
    public String toString() {
        return "Recording{" +
                "_recordingId=" + recordingId +
                ", _cameraId=" + cameraId +
                ", _startTime=" + startTime +
                ", _endTime=" + endTime +
                ", _closed=" + closed +
                '}';
    }
}
