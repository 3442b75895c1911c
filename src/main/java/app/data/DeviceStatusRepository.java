package app.data;

import com.norlenex.nubo.data.model.WifiStatus;

import app.api.model.MobileStatus2;

import simcard.SimCard2;

import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Offers each status three ways: a blocking getter, an Observable and, for Wi-Fi and mobile
 * status, a Single.
 */
public interface DeviceStatusRepository extends BaseRepository {

    WifiStatus getWifiStatus(long cameraId);
    MobileStatus2 getMobileStatusNow(long cameraId);

    void updateSsid(long cameraId, String ssid);
    void refreshStatus(long cameraId);
    void resetStatus(long cameraId);
    SimCard2 getSimCard(long cameraId);

    Observable<MobileStatus2> observeMobileStatus(long cameraId);

    Observable<WifiStatus> observeWifiStatus(long cameraId);

    Observable<SimCard2> observeSimCard(long cameraId);

    Single<WifiStatus> fetchWifiStatus(long cameraId);

    Single<MobileStatus2> getMobileStatus(long cameraId);

    /**
     * Takes one camera id, so other cameras' cached state is left in place.
     */
    void clearCache(long cameraId);
}
