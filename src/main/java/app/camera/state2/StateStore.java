/*
 * Interface for recording and reading one int state per camera id.
 */
package app.camera.state2;

public interface StateStore {

    void setState(long cameraId, int state);

    int getState(long cameraId);
}
