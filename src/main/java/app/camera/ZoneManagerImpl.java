/*
 * Caches the user's zones in a TreeSet ordered by ZoneComparator and pushes copies of it through a
 * BehaviorSubject. observeZones starts with a network fetch and then switches each emitted list
 * either to a new fetch or back to the subject, as decided by refreshNeeded. Create, rename,
 * delete and move go to ZoneService, and on success they call publishZones, which raises the flag
 * and emits the cached set, so the next switch refetches from the server. Replacing the set and
 * taking snapshots happen under lock.
 */
package app.camera;

import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.zone.Zone;
import com.norlenex.nubo.data.network.service.zone.ZoneService;

import app.data.NetworkRepository;
import app.data.ZoneRepository;

import app.logging.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.ZoneComparator;

/**
 * Manages the {@link Zone}s associated with a {@link ZoneService}.
 */
public class ZoneManagerImpl implements ZoneRepository {

    public static final String TAG = "ZoneManagerImpl";
    public static final String DEFAULT_ZONE_NAME = "Default Zone";

    /**
     * Because this is a TreeSet, two zones that ZoneComparator ranks as equal keep only one entry.
     */
    public final Set<Zone> zones = new TreeSet<>(new ZoneComparator());

    /**
     * Starts true and is consumed by getAndSet in switchToZoneSource, so one raise causes at most
     * one refetch.
     */
    public final AtomicBoolean refreshNeeded = new AtomicBoolean(true);
    public final Subject<List<Zone>> zonesSubject = BehaviorSubject.create();
    public final Object lock = new Object();
    public ZoneService zoneService;
    public NetworkRepository userManager;

    public ZoneManagerImpl(ZoneService zoneService, NetworkRepository userManager) {
        this.zoneService = zoneService;
        this.userManager = userManager;
    }


    @Override
    public void replaceZone(Zone newZone) {
        refreshNeeded.set(true);

        // The work is done on a copy. The loop runs backwards so each removal leaves the indexes
        // still to be visited in place. For ids [3, 5, 3] and a new zone 3, indexes 2 and 0 are
        // removed, giving [5], and the new zone is then added.
        final List<Zone> zones = new ArrayList<>(this.zones);
        for (int zoneIndex = zones.size() - 1; zoneIndex >= 0; zoneIndex--) {
            if (newZone.getZoneId().equals(zones.get(zoneIndex).getZoneId())) {
                zones.remove(zoneIndex);
            }
        }
        zones.add(newZone);

        // storeZones replaces the set and emits it. Since the flag is already raised, an
        // observeZones subscriber refetches when that emission arrives.
        storeZones(zones);
    }

    @Override
    public void publishZones() {
        refreshNeeded.set(true);
        zonesSubject.onNext(new ArrayList<>(zones));
    }

    @Override
    public void onStart() {
        refreshNeeded.set(true);
    }

    @Override
    public void onStop() {
        zones.clear();
        refreshNeeded.set(true);
        // Once the BehaviorSubject has completed, later onNext calls are ignored and new
        // subscribers receive only the completion.
        zonesSubject.onComplete();
    }

    @Override
    public void clearZones() {
        synchronized (lock) {
            zones.clear();
        }
        refreshNeeded.set(true);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public Single<Boolean> deleteZone(long zoneId) {
        // Zones are published only when the service reports true.
        return zoneService.deleteZone(zoneId)
                .flatMap(this::publishIfChanged);
    }

    @Override
    public List<Zone> getZonesSnapshot() {
        synchronized (lock) {
            return new ArrayList<>(zones);
        }
    }

    @Override
    public Single<Boolean> moveCamerasToZone(long destinationZoneId, List<Long> cameraIds) {
        // The camera repository is updated and zones are published only when the service reports
        // the move succeeded.
        return zoneService.updateZoneCameras(destinationZoneId, cameraIds)
                .flatMap(moved -> store(cameraIds, destinationZoneId, moved));
    }

    @Override
    public Single<List<Zone>> getZones() {
        Single<List<Zone>> zonesSingle;
        // An empty cache triggers a fetch that replaces the set without emitting. Errors from this
        // path reach the caller, while fetchZones falls back to the cache.
        if (zones.isEmpty()) {
            zonesSingle = userManager.getUserId()
                    .flatMap(this::fetchZoneSources)
                    .map(this::replaceCachedZones);
        } else {
            zonesSingle = Single.just(getZonesSnapshot());
        }

        return zonesSingle;
    }

    @Override
    public Single<Long> createZone(String zoneName) {
        return addZone(zoneName, null, null);
    }

    @Override
    public Single<Long> addZone(String zoneName, String type, String manufacturer) {
        // The new zone is not added to the cache here. publishZones raises the flag, and the
        // refetch brings the zone in.
        return zoneService.createZone(zoneName, type, manufacturer)
                .map(Zone::getZoneId)
                .doOnSuccess(this::onZoneCreated);
    }

    @Override
    public Single<Long> createDefaultZone() {
        return createZone(DEFAULT_ZONE_NAME);
    }

    @Override
    public Single<String> renameZone(long zoneId, String name) {
        return zoneService.renameZone(zoneId, name)
                .doOnSuccess(this::onZoneRenamed);
    }

    @Override
    public Observable<List<Zone>> observeZones() {
        // fetchZones() is called here, while the stream is being built, so its flag reset happens
        // before anyone subscribes. Each list that is emitted then switches to a fresh fetch or
        // back to the subject, depending on refreshNeeded, and drops the previous one.
        return zonesSubject.startWith(fetchZones())
                .switchMap(this::switchToZoneSource);
    }

    // region helpers

    public final Observable<List<Zone>> fetchZones() {
        refreshNeeded.set(false);

        return userManager.getUserId()
                .flatMap(this::fetchZoneSourcesById)
                .onErrorResumeNext(this::fallbackToCachedZones)
                .map(this::storeZones)
                .toObservable();
    }

    public final List<Zone> storeZones(List<Zone> updatedZones) {
        synchronized (lock) {
            zones.clear();
            zones.addAll(updatedZones);
            // The emitted copy is taken under the lock, so it matches the set exactly as replaced.
            zonesSubject.onNext(new ArrayList<>(zones));
        }

        return new ArrayList<>(zones);
    }

    public final SingleSource<Boolean> publishIfChanged(Boolean zonesChanged) throws Exception {
        if (zonesChanged) {
            publishZones();
        }
        return Single.just(zonesChanged);
    }

    public final void onZoneCreated(Long newZone) throws Exception {
        publishZones();
    }

    public final void onZoneRenamed(String zoneName) throws Exception {
        publishZones();
    }

    public final SingleSource<List<Zone>> fetchZoneSourcesById(Integer userId) throws Exception {
        return zoneService.getZones(userId);
    }

    public final SingleSource<Boolean> store(List<Long> cameraIds, long zoneId, Boolean moved) throws Exception {
        if (moved) {
            M2Application.getAppComponents().getCameraRepository().moveCamerasToZone(cameraIds, zoneId);
            publishZones();
        }

        return Single.just(moved);
    }

    public final ObservableSource<? extends List<Zone>> switchToZoneSource(List<Zone> zones) throws Exception {
        // The incoming list is ignored. A raised flag swaps in a fresh fetch, and switchMap drops
        // the previous inner source.
        return refreshNeeded.getAndSet(false) ? fetchZones() : zonesSubject;
    }

    public final SingleSource<List<Zone>> fetchZoneSources(Integer userId) throws Exception {
        return zoneService.getZones(userId);
    }

    /**
     * Unlike storeZones, nothing is emitted, so observers only see these zones on a later publish.
     */
    public final List<Zone> replaceCachedZones(List<Zone> updatedZones) throws Exception {
        synchronized (lock) {
            zones.clear();
            zones.addAll(updatedZones);
            return new ArrayList<>(zones);
        }
    }

    public final SingleSource<? extends List<Zone>> fallbackToCachedZones(Throwable throwable) throws Exception {
        LogUtil.logError(TAG, "getZonesFromNetwork()::Failed", throwable);
        // A failed fetch yields the current snapshot, which is empty if nothing was cached, and
        // fetchZones then stores it again.
        return Single.just(getZonesSnapshot());
    }

    // endregion helpers

}
