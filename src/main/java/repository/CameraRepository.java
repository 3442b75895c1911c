/*
 * Holds the known cameras in a copy-on-write list, so iteration in containsCamera and removeCamera
 * runs over a snapshot and does not fail on concurrent changes. Lookups by camera id scan the list
 * linearly, while getCamera goes by list position.
 */
package repository;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.api.model.Camera2;

public class CameraRepository {

    public List<Camera2> cameras = new CopyOnWriteArrayList<>();

    public void addCamera(Camera2 camera) {
        cameras.add(camera);
    }

    public void addCameras(List<Camera2> cameras) {
        this.cameras.addAll(cameras);
    }

    public void clearCameras() {
        cameras.clear();
    }

    public boolean containsCamera(long cameraId) {
        for (Camera2 camera : cameras) {
            if (camera.getCameraId() == cameraId) {
                return true;
            }
        }

        return false;
    }

    public Camera2 getCamera(int position) {
        return cameras.get(position);
    }

    /**
     * Returns the live list, not a copy; changes made through it change the repository.
     */
    public List<Camera2> getCameras() {
        return cameras;
    }

    public int getCameraCount() {
        return cameras.size();
    }

    /**
     * Removes only the first camera with the given id and returns the result of remove; returns
     * false when no camera matches.
     */
    public boolean removeCamera(long cameraId) {
        for (Camera2 camera : cameras) {
            if (camera.getCameraId() == cameraId) {
                return cameras.remove(camera);
            }
        }

        return false;
    }

}
