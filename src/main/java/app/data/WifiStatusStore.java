/*
 * Declares per-camera lists of WifiStatus entries, which are replaced as a whole, cleared, or read
 * all at once or by BSSID.
 */
package app.data;

import com.norlenex.nubo.data.model.WifiStatus;
import java.util.List;

public interface WifiStatusStore extends BaseRepository {

    WifiStatus getWifiStatus(long cameraId, String bssid);

    List<WifiStatus> getWifiStatuses(long cameraId);

    void setNetworks(long cameraId, List<WifiStatus> networkList);

    void clearWifiStatus(long cameraId);
}
