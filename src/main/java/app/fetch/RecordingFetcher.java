/*
 * Pages recordings per camera from RecordingApi into ProfileRepository. fetch checks access
 * rights, then under lock moves each idle or complete camera to in progress and starts a stream.
 * The stream requests pages of PAGE_SIZE one after another, storing each page through
 * processRecordings until a page comes back short. Completion marks the camera complete, while a
 * failure stores an empty list and puts the camera back to idle.
 */
package app.fetch;

import app.data.AlertRepository;
import app.data.ProfileRepository;
import app.logging.LogUtil;

import com.norlenex.nubo.application.M2Application;

import data.recordings.Recording2;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import recording.api.RecordingApi;

/**
 * Handles the fetching of {@code Recording}s.
 */

public final class RecordingFetcher extends BaseFetcher {

    public static final String TAG = "RecordingFetcherImpl";

    public static final int PAGE_SIZE = 50;

    public final RecordingApi api;
    public final ProfileRepository recordingManager;

    public RecordingFetcher(RecordingApi api, ProfileRepository recordingManager) {
        this.api = api;
        this.recordingManager = recordingManager;
    }

    /**
     * Fetch recordings for the given cameras.
     */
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
                        startFetch(cameraId);
                        break;
                    // Unlike EventFetcher, a refetch after completion runs the same request as a
                    // first fetch.
                    case STATE_COMPLETE:
                        LogUtil.logInfo(TAG, "fetch()::Complete::" + cameraName);
                        fetchStates.put(cameraId, STATE_IN_PROGRESS);
                        startFetch(cameraId);
                        break;
                    case STATE_IN_PROGRESS:
                        LogUtil.logInfo(TAG, "fetch()::In progress::" + cameraName);
                        break;
                }
            }
        }
    }

    /**
     * Get recordings from the API, return an observable.
     */
    public final Observable<List<Recording2>> requestPage(long cameraId) {
        // The start time is read anew for each page, after the previous page was passed to
        // updateRecordings, and the call is subscribed on the io scheduler.
        return api.getRecordings(cameraId, PAGE_SIZE, recordingManager.getLatestRecordingTime(cameraId))
                .subscribeOn(Schedulers.io())
                .toObservable();
    }

    public final void startFetch(long cameraId) {
        // concatMap builds the next request only after the previous page has finished, and
        // takeUntil passes each page on before stopping. observeOn moves the subscriber's
        // callbacks to the io scheduler.
        disposables.add(Observable
                .range(0, Integer.MAX_VALUE) // Emit consecutive ints, one per page request
                .concatMap(page -> fetchNextPage(cameraId, page))
                .takeUntil((List<Recording2> list) -> shouldStopFetching(cameraId, list)) // Stops the iteration when a batch returns fewer recordings than a full page
                .observeOn(Schedulers.io())
                .subscribe(
                        RecordingFetcher::onRecordingsReceived,
                        error -> onFetchError(error, cameraId),
                        () -> onFetchComplete(cameraId)
                ));
    }

    public final Observable<List<Recording2>> fetchNextPage(long cameraId, Integer page) throws Exception {
            return requestPage(cameraId);
    }

    public final boolean shouldStopFetching(long cameraId, List<Recording2> result) throws Exception {
        return processRecordings(cameraId, result);
    }

    private void onFetchError(Throwable throwable, long cameraId) {
            LogUtil.logError(TAG, "onError()::" + cameraId + "::Failed: " + throwable.getMessage(), throwable);
            // The repository is still updated for this camera, with an empty list, when the fetch
            // fails.
            recordingManager.updateRecordings(cameraId, Collections.emptyList());

            // Reset fetch state
            synchronized (lock) {
                // Back to idle, so a later fetch() call starts this camera again.
                fetchStates.put(cameraId, STATE_IDLE);
            }
    }

    private void onFetchComplete(long cameraId) {
            LogUtil.logWarning(TAG, "onFetchComplete()::" + cameraId);
            synchronized (lock) {
                // No update is posted here, unlike EventFetcher's completion.
                fetchStates.put(cameraId, STATE_COMPLETE);
            }
    }

    public final boolean processRecordings(long cameraId, List<Recording2> recordings) {
        recordingManager.updateRecordings(cameraId, recordings);
        // With PAGE_SIZE 50, a page of 50 keeps paging, while a page of 37 (or 0) ends it.
        return recordings.size() < PAGE_SIZE;
    }

    /**
     * Subscriber's onNext; pages are already stored in processRecordings.
     */
    public static void onRecordingsReceived(List<Recording2> recordings) throws Exception {

    }
}
