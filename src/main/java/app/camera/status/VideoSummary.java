/*
 * Server job that Gson fills from JSON, exposing its statusDetails object as SummaryStatusDetails.
 */
package app.camera.status;

import com.google.gson.annotations.SerializedName;

import jobs.ServerJob;

public class VideoSummary extends ServerJob {

    public static final String VIDEO_SUMMARY_TYPE = "camera.video.summary";

    /**
     * A null type returns false because the constant is the receiver of equals.
     */
    public static boolean isVideoSummaryType(String type) {
        return VIDEO_SUMMARY_TYPE.equals(type);
    }

    public SummaryStatusDetails getStatusDetails() {
        return _details;
    }

    @SerializedName("statusDetails")
    public SummaryStatusDetails _details;

}
