/*
 * Keeps the Wi-Fi network statuses reported for each camera, in one NetworkStatusMap per camera
 * id. setNetworks creates a camera's map on first use and merges later lists into it. Lookups
 * return null or an empty list for a camera that was never set. clearWifiStatus empties one
 * camera's map but keeps its entry, while onStop empties every map and drops them all.
 */
package app.camera;

import android.util.LongSparseArray;

import com.norlenex.nubo.data.model.WifiStatus;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import wifi.status.NetworkStatusMap;

import java.util.Collections;
import java.util.List;

public class WifiStatusStore implements app.data.WifiStatusStore {

    public final LongSparseArray<NetworkStatusMap> networksByCamera = new LongSparseArray<>();

    @Override
    public void onStart() {

    }

    @Nullable
    @Override
    public WifiStatus getWifiStatus(long cameraId, String bssid) {
        NetworkStatusMap map = networksByCamera.get(cameraId);
        if (map == null) return null;
        return map.findByNetworkId(bssid);
    }

    @NonNull
    @Override
    public List<WifiStatus> getWifiStatuses(long cameraId) {
        NetworkStatusMap map = networksByCamera.get(cameraId);
        if (map == null) return Collections.emptyList();
        return map.getNetworks();
    }

    @Override
    public void setNetworks(long cameraId, @NonNull List<WifiStatus> networkList) {
        NetworkStatusMap map = networksByCamera.get(cameraId);
        if (map == null) {
            networksByCamera.put(cameraId, new NetworkStatusMap(networkList));
        } else {
            // A later list for the same camera is merged into the existing map rather than
            // replacing it.
            map.mergeNetworks(networkList);
        }
    }

    @Override
    public void clearWifiStatus(long cameraId) {
        NetworkStatusMap map = networksByCamera.get(cameraId);
        if (map != null) map.clear();
    }

    @Override
    public void onStop() {
        for (int i = 0; i < networksByCamera.size(); i++) {
            networksByCamera.valueAt(i).clear();
        }
        networksByCamera.clear();
    }

    @Override
    public void onDestroy() {

    }
}
