/*
 * Declares per-camera connectivity status for Wi-Fi, mobile and SIM card, keyed by a long cid.
 * Each kind offers some mix of a Single fetch, an update call with no result, a cached synchronous
 * read and an Observable stream. Three remove calls take only a cid.
 */
package app.data;

import com.norlenex.nubo.data.model.WifiStatus;
import app.api.model.MobileStatus2;
import sim.SimCard2;
import io.reactivex.Observable;
import io.reactivex.Single;

public interface DeviceStatusRepository extends BaseRepository {

    Single<WifiStatus> fetchWifiStatus(long cid);

    void updateWifiStatus(long cid);

    WifiStatus getCachedWifiStatus(long cid);

    Observable<WifiStatus> observeWifiStatus(long cid);

    void setWifiNetworkId(long cid, String networkId);

    Single<MobileStatus2> fetchMobileStatus(long cid);

    void updateMobileStatus(long cid);

    MobileStatus2 getCachedMobileStatus(long cid);

    Observable<MobileStatus2> observeMobileStatus(long cid);

    void updateSimCardStatus(long cid);

    SimCard2 getCachedSimCardStatus(long cid);

    Observable<SimCard2> observeSimCardStatus(long cid);

    void removeDeviceStatus(long cid);

    void removeDeviceState(long cid);

    void removeDeviceData(long cid);
}
