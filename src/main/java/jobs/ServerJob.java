package jobs;

import com.google.gson.annotations.SerializedName;

/**
 * A job the server runs on a camera (Wi-Fi change, firmware upgrade, video summary), as read from
 * the jobs endpoints and the realtime jobs topic. Subclasses add the type-specific details.
 */
public class ServerJob {

    public static final String STATUS_COMPLETED = "completed";
    public static final String STATUS_FAILED = "failed";

    @SerializedName("jobId")
    public String jobId;

    @SerializedName("type")
    public String type;

    @SerializedName("cameraId")
    public long cameraId;

    @SerializedName("status")
    public String status;

    public String getJobId() {
        return jobId;
    }

    public String getType() {
        return type;
    }

    public long getCameraId() {
        return cameraId;
    }

    public String getStatus() {
        return status;
    }

    public boolean isCompleted() {
        return STATUS_COMPLETED.equalsIgnoreCase(status);
    }

    public boolean isFailed() {
        return STATUS_FAILED.equalsIgnoreCase(status);
    }
}
