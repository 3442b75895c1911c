package app.data;

import com.norlenex.nubo.data.model.zone.Zone;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * Zones can be read synchronously, fetched as a Single or observed.
 */
public interface ZoneRepository extends BaseRepository {

    List<Zone> getZones();

    void saveZone(Zone zone);

    Single<Long> getDefaultZoneId();

    Single<String> getZoneName(long accountId, String cameraName);

    Single<List<Zone>> fetchZones();

    Single<Long> getZoneIdByName(String zoneName);

    Single<Boolean> addCameras(long zoneId, List<Long> cameraIds);

    Observable<List<Zone>> observeZones();

    Single<Long> createZone(String nodeId, String clientId, String parentId);

    void clearZones();

    /**
     * Redeclared from BaseRepository with the same signature.
     */
    @Override
    void onStop();

    Single<Boolean> isZoneActive(long zoneId);
}
