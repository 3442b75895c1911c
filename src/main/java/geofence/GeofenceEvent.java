/*
 * Value object for a geofence transition on one camera: the camera id, the transition code and the
 * new arm status are fixed at construction. The camera name is the one mutable field and is set
 * afterwards; toString prints all four fields.
 */
package geofence;

import app.api.model.Camera2;

public class GeofenceEvent {

    public final long _cameraId;
    public final int _transition;
    public final Camera2.ZaltaRio _newArmStatus;
    /**
     * Stays null until setCameraName is called, in which case toString prints 'null'.
     */
    public String _cameraName;

    public GeofenceEvent(long cameraId, int transition, Camera2.ZaltaRio newArmStatus) {
        super();
        _cameraId = cameraId;
        _transition = transition;
        _newArmStatus = newArmStatus;

    }

    public long getCameraId() {
        return _cameraId;
    }

    public String getCameraName() {
        return _cameraName;
    }

    public Camera2.ZaltaRio getNewArmStatus() {
        return _newArmStatus;
    }

    public int getTransition() {
        return _transition;
    }

    public void setCameraName(String cameraName) {
        _cameraName = cameraName;
    }

    @Override
    public String toString() {
        return "GeofenceEvent{" +
                "_cameraId=" + _cameraId +
                ", _transition=" + _transition +
                ", _newArmStatus=" + _newArmStatus +
                ", _cameraName='" + _cameraName + '\'' +
                '}';
    }
}
