package app.data;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Device type ids are int here, while camera ids are long.
 */
public interface SettingsRepository extends BaseRepository {

    Completable setDeviceTypeId(long cameraId, int deviceTypeId);

    Single<Boolean> isFeatureEnabled(long cameraId);

    Single<Integer> getDeviceTypeId(long cameraId);
}
