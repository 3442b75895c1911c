/*
 * Single recording flag from JSON; a missing recording key reads as false.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class RecordingStatus {

    @SerializedName("recording")
    public boolean recording;

    public boolean isRecording() {
        return recording;
    }
}
