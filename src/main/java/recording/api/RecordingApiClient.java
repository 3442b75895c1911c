/*
 * Implements RecordingApi on a Retrofit-created RecordingRestService. It requests mp4Https URLs in
 * descending start-time order, with no minimum timestamp, and subscribes on the io scheduler.
 */
package recording.api;

import app.retry.RefreshTokenRetryPredicate;
import app.util3.DateUtils;

import data.recordings.Recording2;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Retrofit;

public class RecordingApiClient implements RecordingApi {

    public static final String STREAM_FORMAT = "mp4Https";
    public static final String SORT_ORDER = "desc";
    public RecordingRestService api;

    public RecordingApiClient(Retrofit retrofit) {
        this.api = retrofit.create(RecordingRestService.class);
    }

    @Override
    public Single<List<Recording2>> getRecordings(long cameraId, int limit, long maxTimestamp) {
        // A value of zero or less becomes null, which Retrofit leaves out of the query, so no
        // upper bound is sent.
        final String formattedTimestamp = maxTimestamp > 0 ? DateUtils.formatUtc(maxTimestamp) : null;
        // Resubscribes whenever RefreshTokenRetryPredicate accepts the error.
        return api.fetchRecordings(cameraId, STREAM_FORMAT, null, formattedTimestamp, limit,
                SORT_ORDER)
                .subscribeOn(Schedulers.io())
                .retry(new RefreshTokenRetryPredicate());
    }
}
