package app.data;

import com.norlenex.nubo.data.model.WifiStatus;

import i.o0_2;
import i.q0_2;

import java.util.List;

/**
 * Wi-Fi statuses stored per camera id.
 */
public interface WifiStatusStore extends BaseRepository {

    @o0_2
    List<WifiStatus> getWifiStatuses(long cameraId);

    @q0_2
    WifiStatus getWifiStatus(long cameraId, String cameraName);

    /**
     * Replaces the statuses for one camera; clearWifiStatus drops them.
     */
    void saveWifiStatuses(long cameraId, @o0_2 List<WifiStatus> wifiStatuses);

    void clearWifiStatus(long cameraId);

}
