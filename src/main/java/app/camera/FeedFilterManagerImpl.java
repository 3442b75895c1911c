/*
 * Saves per-zone feed filters as string sets in SharedPreferences, keyed by zone id and filter
 * type, and lists the choices a zone offers for each type. Type 0 filters hold camera ids as
 * decimal strings; type 1 filters hold event type strings built from each camera's detection
 * capabilities plus the event cache's types. Between onStart and onStop a debounced zone
 * subscription drops saved camera filters for cameras that have left a zone. getFilterName turns a
 * stored id back into display text. loadFilters blocks the calling thread until its reactive chain
 * finishes.
 */
package app.camera;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.zone.Zone;

import app.data.CameraCache;
import app.data.PreferenceStore;
import app.data.ZoneRepository;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import settings2.CameraEventSettings;
import app.api.model.Camera2;
import app.events3.CameraEventTypes;
import app.logging.LogUtil;

public class FeedFilterManagerImpl implements PreferenceStore {
    
    public static final String LOG_TAG = "FeedFilterManagerImpl";
    /**
     * Zone list emissions arriving less than 500 ms apart collapse into the last one, so a burst
     * of zone updates triggers one pruning pass.
     */
    public static final long DEBOUNCE_MILLIS = 500L;
    /**
     * Guards addSupportedTypes, because the type 1 chain in loadFilters feeds every camera's
     * capabilities into one shared set.
     */
    public final Object lock = new Object();
    public static final String FILTER_PREFIX = "FEED_FILTER_";
    /**
     * Built-in event types are stored as the decimal form of a string resource id, which
     * getFilterName case 1 parses back and resolves to text.
     */
    public static final String PERSON_TYPE = Integer.toString(R.string.Person);
    public static final String OBJECT_TYPE = Integer.toString(R.string.Object);
    public static final String SOUND_TYPE = Integer.toString(R.string.Sound);
    public static final String VIDEO_MOTION_TYPE = Integer.toString(R.string.VideoMotion);
    public static final String INFRARED_TYPE = Integer.toString(R.string.Infrared);
    public static final String VIDEO_DOORBELL_TYPE = Integer.toString(R.string.VideoDoorbell);
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final CameraCache cameraManager;
    public final Resources resources;
    public final SharedPreferences preferences;
    public final ZoneRepository zoneManager;

    public FeedFilterManagerImpl(SharedPreferences preferences, CameraCache cameraManager, ZoneRepository zoneManager, Resources res) {
        this.resources = res;
        this.preferences = preferences;
        this.cameraManager = cameraManager;
        this.zoneManager = zoneManager;
    }

    @Override
    public void saveFilters(long zoneId, int filterType, Set<String> filtersToSave) {
        // The caller's set is copied, so later changes to it do not reach the stored value.
        Set<String> filterValues = new HashSet<>(filtersToSave);
        preferences.edit().putStringSet(filterKey(zoneId, filterType), filterValues)
                .apply();
    }

    @Override
    public void onStart() {
        // The subscription goes into the composite so onStop can cancel it; a second onStart
        // without an onStop adds a second subscription.
        this.disposables.add(subscribeToZoneUpdates());
    }

    @Override
    public void onStop() {
        this.disposables.clear();
    }

    /**
     * Appends types in a fixed order; the set ignores repeats, so calling this for several cameras
     * builds the union of their types.
     */
    public final void addSupportedTypes(CameraEventSettings detectionCapabilities, LinkedHashSet<String> supportedTypes) {
        synchronized (this.lock) {
            if (detectionCapabilities.getVideoMotion()) {
                supportedTypes.add(VIDEO_MOTION_TYPE);
            }
            if (detectionCapabilities.getAudio()) {
                supportedTypes.add(SOUND_TYPE);
            }
            if (detectionCapabilities.getPir()) {
                supportedTypes.add(INFRARED_TYPE);
            }
            if (detectionCapabilities.getAnalyticsObjectTripWire() || detectionCapabilities.getAnalyticsObjectArea()) {
                supportedTypes.add(OBJECT_TYPE);
            }
            if (detectionCapabilities.getAnalyticsPersonTripWire() || detectionCapabilities.getAnalyticsPersonArea()) {
                supportedTypes.add(PERSON_TYPE);
            }
            // Types from the event cache, minus ignored names, are added under their display names
            // after the built-in ones.
            List<String> added = CameraEventTypes.excludeIgnoredNames(M2Application.getEventCache().getEventTypes());
            for (String delta : added) {
                supportedTypes.add(CameraEventTypes.getDisplayName(delta));
            }

            // Finalise the list.
            CameraEventTypes.moveKnownToEnd(supportedTypes);
        }
    }

    @Override
    public void onDestroy() {
        // clear keeps the composite usable, as in onStop.
        this.disposables.clear();
    }

    /**
     * For example, zone 42 and type 1 give the key FEED_FILTER_42_1.
     */
    public final String filterKey(long zoneId, int filterType) {
        StringBuilder builder = new StringBuilder(FILTER_PREFIX);
        builder.append(zoneId).append("_").append(filterType);
        return builder.toString();
    }

    /**
     * Each emitted zone list is flattened to single zones; zones with no saved camera filter are
     * skipped and the rest are pruned. Work runs on the io scheduler and the outcome is only
     * logged.
     */
    private Disposable subscribeToZoneUpdates() {
        return this.zoneManager.observeZones()
                .debounce(DEBOUNCE_MILLIS, TimeUnit.MILLISECONDS)
                .flatMap(Observable::fromIterable)
                .filter(this::zoneHasFilters)
                .flatMapCompletable(this::pruneZone)
                .subscribeOn(Schedulers.io())
                .subscribe(FeedFilterManagerImpl::logSuccess, FeedFilterManagerImpl::logFailure);
    }

    /**
     * Checks camera filters (type 0) only, so zones with just event type filters are never pruned.
     */
    public final boolean zoneHasFilters(Zone zone) {
        return !getSavedFilters(zone.getZoneId(), 0).isEmpty();
    }

    /**
     * Zone camera ids are Longs, so they are turned into strings to match the stored filter
     * values.
     */
    public final Completable pruneZone(Zone zone) {
        Observable<String> cameraIds = Observable.fromIterable(zone.getCameraIds())
                .map(FeedFilterManagerImpl::longToString);

        return cameraIds.toList()
                .flatMapCompletable((cameras) -> pruneCameras(zone, cameras));
    }

    /**
     * getSavedFilters returns a copy, so removeAll leaves stored data alone. Example: saved {1, 2,
     * 5}, zone cameras [1, 2]: {5} remains, so the filter is rewritten as {1, 2}; if nothing
     * remains, nothing is written.
     */
    public final CompletableSource pruneCameras(Zone zone, List<String> cameras) throws Exception {
        long zoneId = zone.getZoneId();
        Set<String> savedFilters = getSavedFilters(zoneId, 0);
        savedFilters.removeAll(cameras);
        if (!savedFilters.isEmpty()) {
            this.retainCameras(zoneId, cameras);
        }

        return Completable.complete();
    }

    public static String longToString(Long value) throws Exception {
        return Long.toString(value);
    }

    /**
     * Keeps only saved ids still in the zone and writes the result back; the log shows the counts
     * before and after.
     */
    public final void retainCameras(long zoneId, List<String> zoneCameraIds) {
        Set<String> currentFilters = this.getSavedFilters(zoneId, 0);
        Set<String> finalFilter = new HashSet<>();
        for (String camId : currentFilters) {
            if (zoneCameraIds.contains(camId)) {
                finalFilter.add(camId);
            }
        }
        LogUtil.logWarning(LOG_TAG, "updateFeedFilterCamerasPerZoneId()::" + zoneId + "::" + currentFilters.size() + " -> " + finalFilter.size());
        this.saveFilters(zoneId, 0, finalFilter);
    }

    /**
     * Camera ids are parsed with no catch, so a type 0 id must be numeric; for type 1, a
     * non-numeric id or an unknown resource id falls back to the raw string; other types give
     * null.
     */
    @Override
    public String getFilterName(int filterType, String filterId) {
        switch (filterType) {
            case 0:
                long cameraId = Long.parseLong(filterId);
                return this.cameraManager.findCameraName(cameraId);
            case 1:
                try {
                    int translationId = Integer.parseInt(filterId);
                    return this.resources.getString(translationId);
                } catch (Exception e) {
                    return filterId;
                }
            default:
                return null;
        }
    }

    @Override
    public List<String> loadFilters(long zoneId, int filterType) {
        switch (filterType) {
            case 0:
                Observable<Camera2> zoneCameras = Observable.fromIterable(this.cameraManager.getCamerasInZone(zoneId));
                return zoneCameras.map(FeedFilterManagerImpl::cameraIdToString)
                        .toList()
                        .blockingGet();
            case 1:
                // One set is shared by all cameras, so each capability result adds to it and
                // last() yields the fully merged set. With no cameras the empty default is used,
                // and any failed capability fetch turns the whole result into an empty list.
                LinkedHashSet<String> uniqueEvents = new LinkedHashSet<>();
                return Observable.fromIterable(this.cameraManager.getCamerasInZone(zoneId))
                        .flatMapSingle(FeedFilterManagerImpl::fetchCameraSource)
                        .flatMapSingle((cameraEventSettings) -> buildTypesSingle(uniqueEvents, cameraEventSettings))
                        .last(new LinkedHashSet<>())
                        .map(FeedFilterManagerImpl::toList2)
                        .onErrorReturnItem(new ArrayList<>())
                        .blockingGet();
        }
        return Collections.emptyList();
    }

    public final SingleSource<LinkedHashSet<String>> buildTypesSingle(LinkedHashSet<String> types, CameraEventSettings cameraEventSettings) throws Exception {
        this.addSupportedTypes(cameraEventSettings, types);
        return Single.just(types);
    }

    @Override
    public Set<String> getSavedFilters(long zoneId, int filterType) {
        // Returns a new mutable set, so callers may change it freely; a missing key gives an empty
        // set.
        return new HashSet<>(this.preferences.getStringSet(this.filterKey(zoneId, filterType), Collections.emptySet()));
    }

    public static String cameraIdToString(Camera2 camera) throws Exception {
        return Long.toString(camera.getCameraId());
    }

    /**
     * Fetches a camera's detection capabilities from the subscription repository; one Single per
     * camera in the type 1 chain.
     */
    public static SingleSource<CameraEventSettings> fetchCameraSource(Camera2 camera) throws Exception {
        return M2Application.getAppComponents().getSubscriptionRepository().getDetectionCapabilities(camera.getCameraId());
    }

    /**
     * Raw types let this match the generic set produced by last().
     */
    public static ArrayList toList2(LinkedHashSet o) throws Exception {
        return new ArrayList(o);
    }

    public static void logSuccess() throws Exception {
        LogUtil.logWarning(LOG_TAG, "subscribeToZoneUpdates()::Success");
    }

    public static void logFailure(Throwable ex) throws Exception {
        LogUtil.logDebug(LOG_TAG, "subscribeToZoneUpdates()::Failed: " + ex.getMessage());
    }
}
