/*
 * Declares zone management: creation (named, typed with a manufacturer, or default) emitting a
 * long, renaming, deleting and moving cameras. Zones can be read as a Single, a synchronous
 * snapshot or an Observable stream, and publishZones, replaceZone and clearZones return nothing.
 */
package app.data;

import com.norlenex.nubo.data.model.zone.Zone;
import io.reactivex.Observable;
import io.reactivex.Single;
import java.util.List;

public interface ZoneRepository extends BaseRepository {

    void replaceZone(Zone newZone);

    void publishZones();

    Single<Boolean> deleteZone(long zoneId);

    List<Zone> getZonesSnapshot();

    Single<Boolean> moveCamerasToZone(long destinationZoneId, List<Long> cameraIds);

    Single<List<Zone>> getZones();

    Single<Long> createZone(String zoneName);

    Single<Long> addZone(String zoneName, String type, String manufacturer);

    Single<Long> createDefaultZone();

    Single<String> renameZone(long zoneId, String name);

    Observable<List<Zone>> observeZones();

    void clearZones();
}
