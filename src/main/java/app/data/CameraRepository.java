package app.data;

import com.google.android.gms.maps.model.LatLng;

import app.api.model.Camera2;
import app.cameraarea.CameraAreaMode;

import area.RegisteredArea;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

/**
 * Camera operations exposed as RxJava types, plus the lifecycle callbacks inherited from
 * BaseRepository.
 */
public interface CameraRepository extends BaseRepository {

    Single<String> addGeofence(long cameraId, LatLng latLng, float radius);

    Completable clearCameras();
    
    /**
     * Unlike most members here this call is synchronous and returns nothing to observe.
     */
    void updateCameraIds(List<Long> cameraIds, long deviceTypeId);

    Single<Boolean> isConnected(long cameraId);

    Single<Boolean> isGeofenceActive(long cameraId);

    Single<Camera2.ZaltaRio> getZaltaRio(long cameraId);

    Single<RegisteredArea> getRegisteredArea(String key);

    Single<RegisteredArea> fetchRegisteredArea(long cameraID);

    Single<List<CameraAreaMode>> getCameraAreaModes(long cameraId);

    Completable setZaltaRio(long cameraId, Camera2.ZaltaRio zaltaRio);

    /**
     * Counterpart of getPreviousZaltaRio, kept apart from the arm mode set through setZaltaRio.
     */
    Completable setPreviousZaltaRio(long cameraId, Camera2.ZaltaRio zaltaRio);

    Completable setRecordingEnabled(long cameraId, boolean isRecordingEnabled);

    Completable setAudioEnabled(long cameraId, boolean isEnabled);

    Completable removeCamera(String cameraName);

    Single<Camera2.ZaltaRio> getPreviousZaltaRio(long cameraId);
}
