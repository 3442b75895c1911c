package storage;

import android.content.Context;

import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.zone.Zone;

import settings.AppComponents;

/**
 * Drops what the app holds locally about cameras and zones the server has deleted.
 */
public class CameraStorageManager {

    public final Context context;

    public CameraStorageManager(Context context) {
        this.context = context;
    }

    /**
     * Removes the camera from the camera cache, its events and its subscription.
     */
    public void deleteCamera(AppComponents managers, long cameraId) {
        managers.getCameraCache().removeCamera(cameraId);
        managers.getEventCache().deleteEventsForCamera(cameraId);
        M2Application.getSubscriptionRepository().unassignCamera(cameraId);
    }

    /**
     * The zone is read again from the server on the next request, so the emptied zone is not
     * shown from the cache.
     */
    public void deleteZone(Zone zone) {
        M2Application.getZoneRepository().publishZones();
    }
}
