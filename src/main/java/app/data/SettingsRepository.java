/*
 * Declares per-camera detection work: a Completable mask write, a Single mask read and a Single
 * detection check.
 */
package app.data;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface SettingsRepository extends BaseRepository {

    Completable applyMask(long cameraId, int openedMask);

    Single<Boolean> checkDetection(long cameraId);

    Single<Integer> getDetectionMask(long cameraId);
}
