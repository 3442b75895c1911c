/*
 * Pages camera events from the event service into EventCache, with one RxJava stream per camera.
 * fetch checks access rights, then under lock moves each idle or complete camera to in progress
 * and starts a stream. The stream requests pages one after another until processBatch reports the
 * last one, storing each batch as it arrives. The next page's address is kept per camera in
 * nextLinks, taken from the response's Link header. The stream ends in onFetchComplete, which
 * marks the camera complete and posts an update, or in onFetchError, which puts it back to idle.
 */
package app.fetch;

import android.text.TextUtils;
import android.util.LongSparseArray;

import app.data.AlertRepository;
import app.data.EventCache;
import app.logging.LogUtil;
import app.task.FileEventsTask;
import update.EventsUpdate;

import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.events.CameraEvent;
import com.norlenex.nubo.data.network.service.event.EventService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import executor.BackgroundExecutor;

import retrofit2.adapter.rxjava2.Result;

/**
 * Handles the fetching of {@code CameraEvent}s.
 */
public final class EventFetcher extends BaseFetcher {

    public static final String TAG = "EventFetcherImpl";

    public static final int PAGE_SIZE = 200;

    public static final String LINK_HEADER = "Link";

    public final EventService api;
    public final EventCache eventManager;
    /**
     * Next-page address per camera, parsed from the Link header; when absent, the next request is
     * a fresh query.
     */
    public final LongSparseArray<String> nextLinks = new LongSparseArray<>();

    public EventFetcher(EventService api, EventCache eventManager) {
        this.api = api;
        this.eventManager = eventManager;
    }

    @Override
    public void fetch(List<Long> cameraIds, AlertRepository userRightsManager) {
        // Without full or limited access, nothing is started and no state changes.
        if (!userRightsManager.getConfiguration().hasFullAccess() && !userRightsManager.getConfiguration().hasLimitedAccess()) {
            return;
        }

        synchronized (lock) {
            for (long cameraId : cameraIds) {
                String cameraName = M2Application.getCameraCache().findCameraName(cameraId) + "::" + cameraId;
                switch (fetchStates.get(cameraId, STATE_IDLE)) {
                    case STATE_IDLE:
                        LogUtil.logInfo(TAG, "fetch()::Start::" + cameraName);
                        fetchStates.put(cameraId, STATE_IN_PROGRESS);
                        startFetch(cameraId, true);
                        break;
                    // A camera fetched before is refreshed only with events since the cache's last
                    // update.
                    case STATE_COMPLETE:
                        LogUtil.logInfo(TAG, "fetch()::Complete::" + cameraName);
                        fetchStates.put(cameraId, STATE_IN_PROGRESS);
                        startFetch(cameraId, false);
                        break;
                    // A stream is already running for this camera, so a second one is not started.
                    case STATE_IN_PROGRESS:
                        LogUtil.logInfo(TAG, "fetch()::In progress::" + cameraName);
                        break;
                }
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Dropping the links makes each camera's next fetch start with a fresh query instead of
        // continuing old paging.
        nextLinks.clear();
    }

    public final void startFetch(long cameraId, boolean fetchAll) {
        // concatMap builds each request only after the previous page has finished, so requestPage
        // sees the link that processBatch stored for that page. takeUntil passes the batch on and
        // then completes, and a throw from its predicate becomes onFetchError.
        disposables.add(Observable
                .range(0, Integer.MAX_VALUE) // Emit consecutive ints, one per page request
                .concatMap(page -> fetchNextPage(cameraId, fetchAll, page))
                .takeUntil((Result<List<CameraEvent>> result) -> shouldStopFetching(cameraId, result)) // Stops the iteration when a batch is the last one
                .subscribeOn(Schedulers.io())
                .subscribe(
                        EventFetcher::onEventsReceived,
                        error -> onFetchError(error, cameraId),
                        () -> onFetchComplete(cameraId)
                ));
    }

    public final Observable<Result<List<CameraEvent>>> fetchNextPage(long cameraId,
                                                                     boolean fetchAll,
                                                                     Integer page) throws Exception {
        return requestPage(cameraId, fetchAll);
    }


    public final Observable<Result<List<CameraEvent>>> requestPage(long cameraId, boolean fetchAll) {
        // With no stored link the page is a fresh query, and fetchAll chooses between all events
        // and those since eventManager.getLastUpdated().
        if (nextLinks.get(cameraId) == null) {
            return fetchAll
                    ? api.queryEvents(PAGE_SIZE, Collections.singletonList(cameraId), M2Application.getEventCache().getEventTypes())
                    .toObservable()
                    : api.queryEventsSince(PAGE_SIZE, Collections.singletonList(cameraId), M2Application.getEventCache().getEventTypes(), eventManager.getLastUpdated())
                    .toObservable();
        } else {
            return api.getEventsPage(nextLinks.get(cameraId))
                    .toObservable();
        }
    }

    public final boolean shouldStopFetching(long cameraId, Result<List<CameraEvent>> result) throws Exception {
        return processBatch(cameraId, result);
    }


    public final void onFetchError(Throwable throwable, long cameraId) {
        LogUtil.logError(TAG, "onError()::" + cameraId + "::Failed: " + throwable.getMessage(), throwable);

        // The cache still receives an addEvents call, with an empty list, when the fetch fails.
        eventManager.addEvents(Collections.emptyList());

        // Reset fetch state
        synchronized (lock) {
            // Back to idle, so a later fetch() call starts this camera again.
            fetchStates.put(cameraId, STATE_IDLE);
        }
    }


    /**
     * Completion - mark state as complete and post the events update.
     */
    public final void onFetchComplete(long cameraId) {
        LogUtil.logWarning(TAG, "onFetchComplete()::" + cameraId);
        synchronized (lock) {
            fetchStates.put(cameraId, STATE_COMPLETE);
        }
        postEventsUpdated();
    }

    public final void postEventsUpdated() {
        // Posted once per completed stream rather than per page; a failed stream posts nothing.
        BackgroundExecutor.execute(new FileEventsTask(new EventsUpdate()));
    }

    /**
     * Process a batch of new events, return boolean value indicating whether to stop iterating.
     */
    public final boolean processBatch(long cameraId, Result<List<CameraEvent>> result) {
        // A stop here ends the stream through takeUntil and it completes normally. A failed
        // request throws instead, so it leads to onFetchError rather than onFetchComplete.
        if (result.isError()) {
            // Failed
            LogUtil.logError(TAG, "processBatch()::Failed", result.error());
            throw new RuntimeException(result.error());
        } else {
            // Success
            List<CameraEvent> events = result.response().body();
            // A successful call with no body, such as an HTTP error status for which Retrofit
            // leaves body null, stops paging without an error, so the camera still ends as
            // complete.
            if (events == null) {
                // Failed
                LogUtil.logError(TAG, "processBatch()::Failed: Response (events list) is null", null);
                return true;
            } else {
                // Handle received events
                eventManager.addEvents(events);
                LogUtil.logInfo(TAG, "processBatch()::" + cameraId + "::Fetched " + events.size() + " events");

                // Parse link header
                String linkHeader = result.response().headers().get(LINK_HEADER);
                // Paging continues only when a Link header is present and the page had events. For
                // example, a page of 200 events with header "<p2>; rel=next" stores "p2" and
                // returns false, while an empty page stops even if the header is set.
                if (!TextUtils.isEmpty(linkHeader) && !events.isEmpty()) {
                    String link = parseNextLink(linkHeader);
                    nextLinks.put(cameraId, link);
                    return false;
                } else {
                    // Removing the link makes the next fetch begin with a fresh query.
                    nextLinks.remove(cameraId);
                    return true;
                }
            }
        }
    }

    /**
     * Parse the link between the first '<' and '>' of the link header.
     */
    public final String parseNextLink(String linkHeader) {
        // For "<p2>; rel=next", indexOf gives 0 and 3, so substring(1, 3) is "p2".
        return linkHeader.substring(linkHeader.indexOf('<') + 1, linkHeader.indexOf('>'));
    }

    /**
     * Subscriber's onNext; batches are already stored in processBatch, so nothing is left to do
     * here.
     */
    public static void onEventsReceived(Result<List<CameraEvent>> result) throws Exception {
    }
}
