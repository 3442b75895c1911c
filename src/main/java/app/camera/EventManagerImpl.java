/*
 * Holds camera events in an EventRepository and republishes them, with the indexes where each new
 * date begins, whenever the store changes. Each mutation is an Rx chain that filters and maps
 * events, writes the result to eventStore, and then subscribes to saveEventsCompletable, which
 * runs refreshEvents to rebuild positionIndexes and emit the store's list on eventsSubject. Camera
 * names, time zones and validity come from cameraCache, a camera map taken from the application's
 * camera cache by refreshCameraCache. addEvents, updateCameraNames and cleanRedundantEvents renew
 * that map before they read it. Every chain's subscription is kept in disposables, and clear()
 * disposes them together with emptying the store, the camera map and the fetcher.
 */
package app.camera;

import app.fetch.BaseFetcher;
import app.fetch.EventFetcher;

import android.util.LongSparseArray;

import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.DownloadProgress;
import com.norlenex.nubo.data.model.events.CameraEvent;
import com.norlenex.nubo.data.network.service.event.EventService;

import repository.EventRepository;

import androidx.annotation.NonNull;

import app.data.EventCache;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.model.Camera2;
import app.api.model.EventInfo;

import app.download.DownloadTask;

import app.logging.LogUtil;

/**
 * Manages the {@link CameraEvent}s associated with the {@link EventService}.
 */
public class EventManagerImpl implements EventCache {

    public static final String TAG = "EventManagerImpl";

    /**
     * An event is rejected when its time is more than this many milliseconds ahead of the device
     * clock, and the comparison is strict. With now = 1,000,000, an event at 1,005,000 is kept and
     * one at 1,005,001 is dropped.
     */
    public static final long MAX_CLOCK_SKEW_MS = 5000L;

    // region fields

    public final EventRepository eventStore;
    /**
     * A BehaviorSubject, so a new subscriber of observeEvents gets the last published list at
     * once. The constructor seeds it with an empty list, so that first value is never missing.
     */
    public final Subject<List<CameraEvent>> eventsSubject;
    /**
     * Start index of each date group in the last list passed to buildPositionList. Access goes
     * through synchronized methods, and getPositions hands out a copy.
     */
    public final ArrayList<Integer> positionIndexes;
    /**
     * Holds the subscription of every mutation chain, so clear() can dispose any chain still
     * pending.
     */
    public final CompositeDisposable disposables;
    public final List<String> eventTypes;
    public final Map<String, EventInfo> eventTypeMap;
    /**
     * Receives this object as its EventCache. fetchEventsForCameras and hasCameras delegate to it.
     */
    public final BaseFetcher eventSync;
    /**
     * Not final, because refreshCameraCache swaps the whole reference instead of updating entries.
     */
    public LongSparseArray<Camera2> cameraCache;

    // endregion fields

    public EventManagerImpl(EventService eventService) {
        eventStore = new EventRepository();
        cameraCache = new LongSparseArray<>();
        positionIndexes = new ArrayList<>();
        eventsSubject = BehaviorSubject.create();
        eventTypes = new ArrayList<>();
        eventTypeMap = new HashMap<>();
        disposables = new CompositeDisposable();
        eventSync = new EventFetcher(eventService, this);

        // Seed the subject with an empty list.
        eventsSubject.onNext(Collections.<CameraEvent>emptyList());
    }

    @Override
    public void clear() {
        // clear() does not emit on eventsSubject, so observers keep the last list they received
        // until the next refresh.
        eventStore.clearEvents();
        cameraCache.clear();
        eventSync.reset();
        disposables.clear();
    }

    @Override
    public void addEvent(@NonNull CameraEvent event) {
        // A single event goes through the same validation, camera fill and publish path as a
        // batch.
        addEvents(Collections.singletonList(event));
    }

    @Override
    public void deleteEvent(long eventId) {
        // An unknown id does nothing, and no republish happens. The removal itself runs on the
        // calling thread, while only the refresh and emission run on the io scheduler.
        if (eventStore.containsEvent(eventId)) {
            eventStore.removeEvent(eventId);

            disposables.add(saveEventsCompletable()
                    .subscribeOn(Schedulers.io())
                    .subscribe(EventManagerImpl::logEventDeleted,
                            EventManagerImpl::logEventDeleteFailed));
        }
    }

    @Override
    public long getLatestEventTime() {
        final Date lastUpdated = getLastUpdated();
        // When there is no event, or the newest event has no timestamp, 0 is returned, which
        // callers can treat as fetch everything.
        return (lastUpdated != null) ? lastUpdated.getTime() : 0L;
    }

    @Override
    public CameraEvent getEvent(long eventId) {
        return eventStore.getEvent(eventId);
    }

    @Override
    public void fetchEventsForCameras(List<Long> cameraIds) {
        // The alert repository from the application is passed along with the camera ids on each
        // fetch.
        eventSync.fetch(cameraIds, M2Application.getAlertRepository());
    }

    @Override
    public boolean hasCameras(List<Long> cameraIds) {
        return eventSync.isFetchComplete(cameraIds);
    }

    @Override
    public void updateDownloadedEvents(List<CameraEvent> downloadingEvents) {
        // Only events already in the store pass the filter, and markDownloaded updates the stored
        // instance rather than the incoming one. If none match, toList still yields an empty list,
        // so the store is given an empty batch and the list is republished anyway.
        disposables.add(Observable.fromIterable(downloadingEvents)
                .filter(this::isDownloaded)
                .map(this::markDownloaded)
                .toList()
                .flatMapCompletable(this::storeDownloadedEvents)
                .subscribeOn(Schedulers.io())
                .subscribe(EventManagerImpl::logDownloadedEventsUpdated,
                        EventManagerImpl::logDownloadedEventsUpdateFailed));
    }

    @Override
    public Map<String, EventInfo> getEventTypeMap() {
        // Returns the live field, so changes made by a caller show up here.
        return eventTypeMap;
    }

    @Override
    public void setEventTypes(List<String> eventTypes) {
        // A null or empty argument is ignored and the previous types are kept. setEventTypeMap
        // does the same for the map.
        if ((eventTypes != null) && !eventTypes.isEmpty()) {
            this.eventTypes.clear();
            this.eventTypes.addAll(eventTypes);
        }
    }

    @Override
    public void setEventTypeMap(Map<String, EventInfo> eventTypeMap) {
        if ((eventTypeMap != null) && !eventTypeMap.isEmpty()) {
            this.eventTypeMap.clear();
            this.eventTypeMap.putAll(eventTypeMap);
        }
    }

    @Override
    public Observable<List<CameraEvent>> observeEvents() {
        return eventsSubject;
    }

    @Override
    public void addEvents(@NonNull List<CameraEvent> events) {
        // The camera map is renewed first because isEventValid and fillCameraInfo read it.
        // fillCameraInfo looks up the camera without a null check and relies on the filter having
        // rejected events with unknown cameras.
        refreshCameraCache();
        // There is no subscribeOn, so validation, storing and the refresh all run synchronously on
        // the caller's thread.
        disposables.add(
                Observable.fromIterable(events)
                        .filter(this::isEventValid)
                        .map(this::fillCameraInfo)
                        .toList()
                        .flatMapCompletable(this::storeAddedEvents)
                        .subscribe(EventManagerImpl::logEventsAdded, EventManagerImpl::logEventsAddFailed));
    }

    @Override
    public void updateCameraName(long cameraId, String cameraName) {
        // Events whose source id matches get the new name and are written back through addEvents
        // as one batch, followed by a single republish.
        disposables.add(Observable.fromIterable(eventStore.getEvents())
                .filter(event -> isEventOfRenamedCamera(cameraId, event))
                .map(event -> withCameraName(cameraName, event))
                .toList()
                .flatMapCompletable(this::storeRenamedEvents)
                .subscribeOn(Schedulers.io())
                .subscribe(EventManagerImpl::logCameraNameUpdated,
                        EventManagerImpl::logCameraNameUpdateFailed));
    }

    @Override
    public void updateCameraNames() {
        refreshCameraCache();
        // Every event passes through. Events whose camera is missing from the renewed map come
        // back unchanged and are still stored again.
        disposables.add(Observable.fromIterable(eventStore.getEvents())
                .map(this::fillCameraInfoIfKnown)
                .toList()
                .flatMapCompletable(this::storeCameraNameEvents)
                .subscribeOn(Schedulers.io())
                .subscribe(EventManagerImpl::logCameraNamesUpdated,
                        EventManagerImpl::logCameraNamesUpdateFailed));
    }

    @Override
    public void deleteEventsForCamera(long cameraId) {
        // Only ids are collected, and removeEvents drops them in one call. With no subscribeOn,
        // this runs on the caller's thread.
        disposables.add(Observable.fromIterable(
                eventStore.getEvents())
                .filter(event -> isEventOfDeletedCamera(cameraId, event))
                .map(CameraEvent::getId)
                .toList()
                .flatMapCompletable(this::storeDeletedEvents)
                .subscribe(EventManagerImpl::logCameraEventsDeleted,
                        EventManagerImpl::logCameraEventsDeleteFailed));
    }

    @Override
    public void cleanRedundantEvents() {
        refreshCameraCache();
        // After the camera map is renewed, any event whose source id is not a key in it is
        // removed. indexOfKey counts presence of the key, so a key mapped to null is still treated
        // as known.
        disposables.add(Observable.fromIterable(eventStore.getEvents())
                .filter(this::isUnknownCamera)
                .map(CameraEvent::getId)
                .toList()
                .flatMapCompletable(this::storeCleanedEvents)
                .subscribeOn(Schedulers.io())
                .subscribe(EventManagerImpl::logRedundantEventsCleaned,
                        EventManagerImpl::logRedundantEventsCleanFailed));
    }

    @Override
    public Date getLastUpdated() {
        Date lastEventDate = null;
        final List<CameraEvent> events = eventStore.getEvents();

        // The first event is taken as the latest one.
        if ((events != null) && !events.isEmpty()) {
            final CameraEvent latestEvent = events.get(0);

            if (latestEvent != null) {
                // A null return from here makes getLatestEventTime report 0.
                lastEventDate = latestEvent.getTimestamp();
            }
        }

        return lastEventDate;
    }

    @Override
    public synchronized List<Integer> getPositions() {
        // Copied under the same monitor as buildPositionList, so a caller never sees a list
        // halfway through a rebuild.
        return new ArrayList<>(positionIndexes);
    }

    @Override
    public List<String> getEventTypes() {
        return eventTypes;
    }

    // region helpers

    public final synchronized void refreshEvents() throws Exception {
        // Synchronized so that two chains finishing at once cannot interleave a rebuild with
        // another chain's emission. Positions are built before onNext, so an observer that reads
        // getPositions on receiving the list sees indexes that match it.
        final List<CameraEvent> events = eventStore.getEvents();

        // Populate position index list.
        buildPositionList(events);

        // Publish the current events.
        eventsSubject.onNext(events);
    }

    /**
     * Records the index of every event whose date differs from the
     * event at the previously recorded index.
     */
    public final synchronized void buildPositionList(List<CameraEvent> events) {
        // Events are grouped by getDateString. For dates [A, A, B, null, B, C] the result is [0,
        // 2, 5]. Index 0 opens A. Index 1 matches A. Index 2 opens B. The null at index 3 is
        // skipped. Index 4 matches B at index 2. Index 5 opens C. If the exception below is
        // thrown, the indexes gathered so far are kept.
        positionIndexes.clear();

        try {
            final int size = events.size();

            for (int i = 0; i < size; i++) {

                final CameraEvent currentEvent = events.get(i);

                if (currentEvent != null) {
                    if (positionIndexes.size() == 0) {
                        positionIndexes.add(i);
                    } else {
                        // The comparison is against the last recorded group start rather than i -
                        // 1, so null entries between events of the same date do not split a group.
                        final int previousPosition = positionIndexes.get(positionIndexes.size() - 1);
                        final CameraEvent previousEvent = events.get(previousPosition);

                        if (previousEvent != null) {
                            if (!currentEvent.getDateString().equals(previousEvent.getDateString())) {
                                positionIndexes.add(i);
                            }
                        } else {
                            positionIndexes.add(i);
                        }
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException aioobException) {
            LogUtil.logError(TAG, "populatePositionList()::Failed", aioobException);
        }
    }

    public final Completable saveEventsCompletable() {
        // fromAction defers refreshEvents until subscription. In the store methods, the repository
        // write therefore happens first and the publish happens only when flatMapCompletable
        // subscribes to the returned completable.
        return Completable.fromAction(this::refreshEvents);
    }

    public final void refreshCameraCache() {
        cameraCache = M2Application.getCameraCache().getCameraMap();
    }

    public final boolean isEventValid(CameraEvent event) throws Exception {
        return !isEventInvalid(event);
    }

    public final boolean isEventInvalid(CameraEvent event) {
        // Checks run in order and stop at the first failure: a null event or an unknown type, then
        // a future timestamp, then a camera missing from cameraCache.
        boolean eventInvalid = event == null || event.isUnknownType();
        if (!eventInvalid) {
            // Reject events timestamped too far in the future.
            eventInvalid = event.getTimeMillis() - System.currentTimeMillis() > MAX_CLOCK_SKEW_MS;
            if (eventInvalid) {
                LogUtil.logFatal(TAG, "isEventInvalid(): Event timestamp(" + event.getTimeMillis()
                        + ") is greater than now(" + System.currentTimeMillis() + ")");
            } else {
                // Reject events from cameras missing in the cache.
                eventInvalid = cameraCache.get(event.getSourceId()) == null;
                if (eventInvalid) {
                    LogUtil.logFatal(TAG, "isEventInvalid(): Cache doesn't contain camera with ID = "
                            + event.getSourceId());
                }
            }
        }

        return eventInvalid;
    }

    public final CameraEvent fillCameraInfo(CameraEvent event) throws Exception {
        // The camera is assumed to be present. This holds only after isEventValid, which is why
        // fillCameraInfoIfKnown is used for events that have not been validated.
        event.setCameraName(cameraCache.get(event.getSourceId()).getNonNullName());
        event.setTimeZone(cameraCache.get(event.getSourceId()).getTimeZoneOrDefault());

        return event;
    }

    public final CameraEvent fillCameraInfoIfKnown(CameraEvent event) throws Exception {
        final Camera2 camera = cameraCache.get(event.getSourceId());
        // An event with an unknown camera is returned untouched. A null time zone never overwrites
        // the event's current one.
        if (camera != null) {
            // Fill in the camera name if we know the camera.
            event.setCameraName(camera.getNonNullName());

            // Fill in the camera time zone if the camera has one.
            if (camera.getTimeZoneOrDefault() != null) {
                event.setTimeZone(camera.getTimeZoneOrDefault());
            }
        }

        return event;
    }

    public static boolean isEventOfDeletedCamera(long cameraId, CameraEvent event) throws Exception {
        return event.getSourceId() == cameraId;
    }

    public static boolean isEventOfRenamedCamera(long cameraId, CameraEvent event) throws Exception {
        return event.getSourceId() == cameraId;
    }

    public final boolean isUnknownCamera(CameraEvent event) throws Exception {
        // Reads the map as it stands, so callers renew it first, as cleanRedundantEvents does.
        return cameraCache.indexOfKey(event.getSourceId()) < 0;
    }

    public static CameraEvent withCameraName(String cameraName, CameraEvent event) throws Exception {
        event.setCameraName(cameraName);
        return event;
    }

    public final boolean isDownloaded(CameraEvent event) throws Exception {
        return eventStore.containsEvent(event.getId());
    }

    public final CameraEvent markDownloaded(CameraEvent event) throws Exception {
        // Non-null here because isDownloaded filtered on the same id first. Only the file name is
        // taken from the incoming event, and every other field comes from the stored copy.
        final CameraEvent existingEvent = eventStore.getEvent(event.getId());

        existingEvent.setDownloadProgress(new DownloadProgress(DownloadTask.DownloadStatus.Completed));
        existingEvent.setFileName(event.getFileName());

        return existingEvent;
    }

    /**
     * Each store method writes to the repository at once and returns the deferred refresh.
     * addEvents serves both new and changed events, while the delete and clean variants remove by
     * id.
     */
    public final CompletableSource storeAddedEvents(List<CameraEvent> appEvents) throws Exception {
        eventStore.addEvents(appEvents);
        return saveEventsCompletable();
    }

    public final CompletableSource storeDownloadedEvents(List<CameraEvent> downloadEvents) throws Exception {
        eventStore.addEvents(downloadEvents);
        return saveEventsCompletable();
    }

    public final CompletableSource storeDeletedEvents(List<Long> eventIds) throws Exception {
        eventStore.removeEvents(eventIds);
        return saveEventsCompletable();
    }

    public final CompletableSource storeRenamedEvents(List<CameraEvent> appEvents) throws Exception {
        eventStore.addEvents(appEvents);
        return saveEventsCompletable();
    }

    public final CompletableSource storeCameraNameEvents(List<CameraEvent> appEvents) throws Exception {
        eventStore.addEvents(appEvents);
        return saveEventsCompletable();
    }

    public final CompletableSource storeCleanedEvents(List<Long> eventIds) throws Exception {
        eventStore.removeEvents(eventIds);
        return saveEventsCompletable();
    }

    // endregion helpers

    // region logging

    public static void logEventsAdded() throws Exception {
        LogUtil.logVerbose(TAG, "addEvents()::Done");
    }

    /**
     * Failures from any step of the add chain end here, and the whole batch is lost together with
     * no retry.
     */
    public static void logEventsAddFailed(Throwable throwable) throws Exception {
        LogUtil.logError(TAG, "addEvents()::Failed", throwable);
    }

    public static void logEventDeleted() throws Exception {
        LogUtil.logVerbose(TAG, "deleteEvent()::Done");
    }

    public static void logEventDeleteFailed(Throwable throwable) throws Exception {
        LogUtil.logError(TAG, "deleteEvent()::Failed", throwable);
    }

    public static void logDownloadedEventsUpdated() throws Exception {
        LogUtil.logVerbose(TAG, "updateDownloadedEvents()::Done");
    }

    public static void logDownloadedEventsUpdateFailed(Throwable throwable) throws Exception {
        LogUtil.logError(TAG, "updateDownloadedEvents()::Failed", throwable);
    }

    public static void logCameraNameUpdated() throws Exception {
        LogUtil.logVerbose(TAG, "updateCameraName()::Done");
    }

    public static void logCameraNameUpdateFailed(Throwable throwable) throws Exception {
        LogUtil.logError(TAG, "updateCameraName()::Failed", throwable);
    }

    public static void logCameraNamesUpdated() throws Exception {
        LogUtil.logVerbose(TAG, "updateCameraNames()::Done");
    }

    public static void logCameraNamesUpdateFailed(Throwable throwable) throws Exception {
        LogUtil.logError(TAG, "updateCameraNames()::Failed", throwable);
    }

    public static void logCameraEventsDeleted() throws Exception {
        LogUtil.logVerbose(TAG, "deleteEventsForCamera()::Done");
    }

    public static void logCameraEventsDeleteFailed(Throwable throwable) throws Exception {
        LogUtil.logError(TAG, "deleteEventsForCamera()::Failed", throwable);
    }

    public static void logRedundantEventsCleaned() throws Exception {
        LogUtil.logVerbose(TAG, "cleanRedundantEvents()::Done");
    }

    /**
     * Every mutation has a matching pair: a verbose log on completion and an error log with the
     * throwable on failure.
     */
    public static void logRedundantEventsCleanFailed(Throwable throwable) throws Exception {
        LogUtil.logError(TAG, "cleanRedundantEvents()::Failed", throwable);
    }

    // endregion logging
}
