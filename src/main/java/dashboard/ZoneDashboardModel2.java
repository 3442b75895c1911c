package dashboard;

import android.util.LongSparseArray;

import com.norlenex.nubo.data.model.zone.Zone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.api.model.Camera2;
import comparator.CameraNameComparator;

/**
 * The zones shown on the zones dashboard, with each zone's cameras. The zone list is kept as
 * given and may be changed in place by the adapter; each zone's cameras are sorted by name.
 */
public class ZoneDashboardModel2 implements Cloneable {

    public final List<Zone> zones;
    public final List<Camera2> cameras;
    public final LongSparseArray<List<Camera2>> camerasByZone = new LongSparseArray<>();

    public ZoneDashboardModel2(List<Zone> zones) {
        this(zones, Collections.emptyList());
    }

    public ZoneDashboardModel2(List<Zone> zones, List<Camera2> cameras) {
        this.zones = new ArrayList<>(zones);
        this.cameras = new ArrayList<>(cameras);
        for (Camera2 camera : this.cameras) {
            long zoneId = camera.getZoneIdOrDefault();
            List<Camera2> zoneCameras = camerasByZone.get(zoneId);
            if (zoneCameras == null) {
                zoneCameras = new ArrayList<>();
                camerasByZone.put(zoneId, zoneCameras);
            }
            zoneCameras.add(camera);
        }
        CameraNameComparator byName = new CameraNameComparator();
        for (int i = 0; i < camerasByZone.size(); i++) {
            Collections.sort(camerasByZone.valueAt(i), byName);
        }
    }

    public List<Zone> getZones() {
        return zones;
    }

    /** The zone's cameras, sorted by name; empty when it has none. */
    public List<Camera2> getCamerasForZone(long zoneId) {
        List<Camera2> zoneCameras = camerasByZone.get(zoneId);
        return zoneCameras != null ? zoneCameras : Collections.emptyList();
    }

    public List<Camera2> getZoneCameras(long zoneId) {
        return getCamerasForZone(zoneId);
    }

    /** How many of the zone's cameras are not connected. */
    public int getOfflineCount(long zoneId) {
        int offline = 0;
        for (Camera2 camera : getCamerasForZone(zoneId)) {
            if (!camera.isConnected()) {
                offline++;
            }
        }
        return offline;
    }

    /** How many devices the zone itself lists, whether or not their cameras are loaded. */
    public int getZoneDeviceCount(long zoneId) {
        for (Zone zone : zones) {
            if (zone.getZoneId() != null && zone.getZoneId() == zoneId) {
                return zone.getCameraIds() != null ? zone.getCameraIds().size() : 0;
            }
        }
        return 0;
    }

    /**
     * A model with only the zones whose name, or the name of one of whose cameras, contains the
     * query, ignoring case. An empty query keeps every zone.
     */
    public ZoneDashboardModel2 filter(String query) {
        if (query == null || query.isEmpty()) {
            return clone();
        }
        String needle = query.toLowerCase(Locale.getDefault());
        List<Zone> matching = new ArrayList<>();
        for (Zone zone : zones) {
            if (contains(zone.getName(), needle) || hasCameraNamed(zone, needle)) {
                matching.add(zone);
            }
        }
        return new ZoneDashboardModel2(matching, cameras);
    }

    @Override
    public ZoneDashboardModel2 clone() {
        return new ZoneDashboardModel2(zones, cameras);
    }

    private boolean hasCameraNamed(Zone zone, String needle) {
        if (zone.getZoneId() == null) {
            return false;
        }
        for (Camera2 camera : getCamerasForZone(zone.getZoneId())) {
            if (contains(camera.getName(), needle)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(String text, String needle) {
        return text != null && text.toLowerCase(Locale.getDefault()).contains(needle);
    }
}
