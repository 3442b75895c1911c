package events;

/**
 * Posted on the event bus when something about one camera has changed.
 */
public class CameraUpdateEvent {

    public final CameraUpdateState updateType;
    public final long cameraId;

    public CameraUpdateEvent(CameraUpdateState updateType, long cameraId) {
        this.updateType = updateType;
        this.cameraId = cameraId;
    }

    public CameraUpdateState getUpdateType() {
        return updateType;
    }

    public long getCameraId() {
        return cameraId;
    }

    @Override
    public String toString() {
        return "CameraUpdateEvent{updateType=" + updateType + ", cameraId=" + cameraId + '}';
    }
}
