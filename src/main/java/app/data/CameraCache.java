/*
 * Declares a camera store keyed by long camera ids. It offers plain synchronous reads (list, map,
 * count, name lookup, containment), RxJava Observable streams for all cameras or for one zone, and
 * Single or Completable variants for work that finishes later. Because it extends BaseRepository,
 * implementations also receive the onStart, onStop and onDestroy callbacks.
 */
package app.data;

import android.util.LongSparseArray;
import app.api.model.Camera2;
import app.api.model.RecordingStatus;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import java.util.List;

public interface CameraCache extends BaseRepository {

    void setCameras(List<Camera2> newList);

    List<Camera2> getCameras();

    Single<Camera2> fetchCamera(long cameraId);

    /**
     * LongSparseArray keys on primitive longs, so lookups by camera id avoid boxing.
     */
    LongSparseArray<Camera2> getCameraMap();

    List<Camera2> getCamerasInZone(long zoneId);

    Observable<List<Camera2>> observeZoneCameras(long zoneId);

    Observable<List<Camera2>> observeCameras();

    String findCameraName(long cameraId);

    void postCameraUpdate(Camera2 camera);

    Completable setZaltaRio(long cameraId, Camera2.ZaltaRio mode);

    int getCameraCount();

    Completable loadCameraDetails(long cameraId);

    void clear();

    boolean containsCamera(long cameraId);

    Single<String> getCameraName(long cameraId);

    void updateName(long cameraId, String name);

    void removeCamera(long cameraId);

    void updateCameraStatus(long cameraId, RecordingStatus recording);

    void sortCameraList();

    Single<String> moveCameraToZone(long cameraId, long zoneId);

    void refreshCollection();

    Single<Camera2> getCameraDetails(long cameraId);

    Single<Camera2> fetchCameraStatus(long cameraId);

    Camera2 findCameraById(long cameraId);
}
