/*
 * Declares per-camera settings work as RxJava types, with Completables for changes and Singles for
 * reads. It covers home and away ZaltaRio modes, enabled and notification flags, geofence state,
 * and RegisteredArea records tied to zones. Areas are registered from a zone id, a LatLng centre
 * and a float radius, and are looked up by zone id or by a String id.
 */
package app.data;

import com.google.android.gms.maps.model.LatLng;
import app.api.model.Camera2;
import app.cameraarea.CameraAreaMode;
import area.RegisteredArea;
import io.reactivex.Completable;
import io.reactivex.Single;
import java.util.List;

public interface CameraRepository extends BaseRepository {

    Completable setAwayMode(long cameraId, Camera2.ZaltaRio newMode);

    Completable removeArea(String areaId);

    Single<List<CameraAreaMode>> getCameraAreaModesForZone(long zoneId);

    Completable setHomeMode(long cameraId, Camera2.ZaltaRio newMode);

    Single<String> registerArea(long zoneId, LatLng latLng, float radius);

    Completable setCameraEnabled(long id, boolean enabled);

    Single<Boolean> isNotificationsEnabled(long cameraId);

    Single<Boolean> isGeofenceEnabled(long cameraId);

    Completable setNotificationsEnabled(long id, boolean enabled);

    Single<Camera2.ZaltaRio> getAwayMode(long cameraId);

    Single<RegisteredArea> getRegisteredAreaByZoneId(long zoneId);

    Single<Camera2.ZaltaRio> getHomeMode(long cameraId);

    void moveCamerasToZone(List<Long> cameraIds, long newZoneId);

    Single<RegisteredArea> getRegisteredAreaById(String id);

    Completable syncRegisteredAreasWithGeofences();
}
