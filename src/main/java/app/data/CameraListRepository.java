package app.data;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import app.api.model.Camera2;

import event.FirmwareUpdateEvent;

/**
 * The getAll flag is passed alongside an optional zone filter in getCamerasFor.
 */
public interface CameraListRepository extends BaseRepository {

    Single<List<Camera2>> getCameras(boolean getAll);

    Single<List<Camera2>> getCamerasFor(boolean getAll, long zoneId);

    Flowable<FirmwareUpdateEvent> observeFirmwareUpdates(long accountId);

    /**
     * Both reset and clear are scoped to a single account id.
     */
    void resetCameras(long accountId);

    void clearCameraList(long accountId);

    void removeCamera(long cameraId);
}
