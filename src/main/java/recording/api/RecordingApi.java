/*
 * Contract for fetching one camera's recordings as an RxJava Single.
 */
package recording.api;

import data.recordings.Recording2;

import io.reactivex.Single;

import java.util.List;

public interface RecordingApi {
    Single<List<Recording2>> getRecordings(long cameraId, int limit, long endMs);
}
