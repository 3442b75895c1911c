/*
 * Lists the zone operations used by the app: listing, fetching, creating, renaming and deleting
 * zones, and reading or updating a zone's cameras.
 */
package com.norlenex.nubo.data.network.service.zone;

import com.norlenex.nubo.data.model.zone.Zone;

import app.api.model.Camera2;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface ZoneService {
    Single<Boolean> deleteZone(long zoneId);

    Single<Boolean> updateZoneCameras(long zoneId, List<Long> cameraIds);

    Single<List<Zone>> getZones(int accountId);

    Single<Zone> createZone(String zoneName, String zoneDescription, String userId);

    Observable<Zone> getZone(long zoneId);

    Single<String> renameZone(long zoneId, String zoneName);

    Observable<Camera2[]> getZoneCameras(long zoneId);

}
