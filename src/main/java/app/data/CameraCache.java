package app.data;

import android.util.LongSparseArray;

import i.o0_2;

import app.api.model.Camera2;
import app.api.model.RecordingStatus;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * Camera cache keyed by camera id, offering both blocking getters and RxJava variants for the same
 * lookups.
 */
public interface CameraCache extends BaseRepository {

    void setCameras(List<Camera2> cameras);

    @o0_2
    LongSparseArray<Camera2> getCamerasById();

    String getCameraName(long cameraId);

    /**
     * Returns a Completable, while updateCamera and setRecordingStatus act synchronously.
     */
    Completable updateZaltaRio(long cameraId, @o0_2 Camera2.ZaltaRio zaltaRio);

    void updateCamera(Camera2 camera);

    int size();

    void clear();

    boolean containsCamera(long cameraId);

    void evict(long cameraId);

    void setRecordingStatus(long cameraId, RecordingStatus recordingStatus);

    List<Camera2> getCameras();

    void refresh();

    void invalidate();

    Single<String> getCameraNameFor(long cameraId, long userId);

    Observable<List<Camera2>> observeCamerasByZone(long zoneId);

    Observable<List<Camera2>> observeCameras();

    List<Camera2> getCamerasByZone(long zoneId);

    Single<Camera2> getCameraSingleById(long cameraId);

    Camera2 getCameraById(long cameraId);

    Single<Camera2> getCameraSingle(long cameraId);

    Single<Camera2> fetchCamera(long cameraId);

    Completable removeCamera(long cameraId);

    Single<String> fetchCameraName(long cameraId);
}
