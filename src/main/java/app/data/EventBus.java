package app.data;

import app.push.PushNotificationEvent;

import geofence.GeofenceEvent;

/**
 * Notifications can be switched on or off per camera id.
 */
public interface EventBus extends BaseRepository {

    void post(PushNotificationEvent event);

    void postGeofenceEvent(GeofenceEvent event);

    void setNotificationsEnabled(long cameraId, boolean enabled);

}
