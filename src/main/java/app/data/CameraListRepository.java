/*
 * Declares camera-list queries as Singles, optionally including skipped cameras and narrowed to
 * one zone, plus per-camera firmware checks whose FirmwareUpdateEvents arrive as a Flowable.
 */
package app.data;

import io.reactivex.Flowable;
import io.reactivex.Single;
import java.util.List;
import app.api.model.Camera2;
import firmware.FirmwareUpdateEvent;

public interface CameraListRepository extends BaseRepository {

    Single<List<Camera2>> getCameras(boolean includeSkipped);

    Single<List<Camera2>> getCamerasInZone(boolean includeSkipped, long zoneId);

    void checkFirmware(long cameraId);

    Flowable<FirmwareUpdateEvent> observeEvents(long cameraId);

    void cancelJobs(long cameraId);

    void subscribeOnFirmwareUpdates(long cameraId);
}
