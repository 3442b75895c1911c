package app.data;

import io.reactivex.Observable;

import java.util.List;

import data.recordings.Recording2;

/**
 * Recordings are set and observed per account id, but added one at a time.
 */
public interface ProfileRepository extends BaseRepository {

    void setRecordings(long accountId, List<Recording2> recordings);

    Observable<List<Recording2>> observeRecordings(long accountId);

    void addRecording(Recording2 recording);

    long getLastRecordingTime(long cameraId);

}
