/*
 * Declares per-camera Recording2 lists with a list update, a single add, the latest recording time
 * and an Observable stream.
 */
package app.data;

import io.reactivex.Observable;
import java.util.List;
import data.recordings.Recording2;

public interface ProfileRepository extends BaseRepository {

    void updateRecordings(long cameraId, List<Recording2> recordings2);

    Observable<List<Recording2>> observeRecordings(long cameraId);

    void addRecording(Recording2 newRec);

    long getLatestRecordingTime(long cameraId);
}
