/*
 * Declares handlers for doorbell push events and geofence events, plus a per-camera
 * call-in-progress flag.
 */
package app.data;

import app.push.PushNotificationEvent;
import geofence.GeofenceEvent;

public interface EventBus extends BaseRepository {

    void onDoorbellEvent(PushNotificationEvent event);

    void onGeofenceEvent(GeofenceEvent event);

    void setCallInProgress(long cameraId, boolean callInProgress);
}
