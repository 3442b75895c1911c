/*
 * Maps a notice that events were deleted for a camera: the camera id and the list of deleted event
 * ids, both read from JSON.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventDeletion
{
    @SerializedName("cameraId")
    public int cameraId;
    @SerializedName("deletedEventIds")
    public List<Integer> deletedEventIds;

    public int getCameraId()
    {
        return cameraId;
    }

    public List<Integer> getDeletedEventIds()
    {
        return deletedEventIds;
    }
}
