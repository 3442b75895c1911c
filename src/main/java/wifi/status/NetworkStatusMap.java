/*
 * Keeps Wi-Fi networks keyed by SSID and merges later scans into them. Entries already present are
 * updated in place, so references to them held elsewhere see new values.
 */
package wifi.status;

import com.norlenex.nubo.data.model.WifiStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NetworkStatusMap {
    public final Map<String, WifiStatus> networks;

    public NetworkStatusMap(List<WifiStatus> networkList) {
        // When two entries share an SSID, the later one in the list replaces the earlier.
        networks = new HashMap<>(networkList.size());
        for (WifiStatus network : networkList) {
            networks.put(network.getSsid(), network);
        }
    }

    public void mergeNetworks(List<WifiStatus> updateNetworks) {
        for (WifiStatus wifiStatus : updateNetworks) {
            String ssid = wifiStatus.getSsid();
            if (networks.containsKey(ssid)) {
                WifiStatus oldStatus = networks.get(ssid);
                // The stored object is changed through updateFrom rather than replaced by the
                // incoming one.
                oldStatus.updateFrom(wifiStatus);
            } else {
                networks.put(ssid, wifiStatus);
            }
        }
    }

    public void clear() {
        networks.clear();
    }

    /**
     * Linear scan that matches ids case-insensitively and returns null when none match; networkId
     * must not be null.
     */
    public WifiStatus findByNetworkId(String networkId) {
        for (WifiStatus network : networks.values()) {
            if (networkId.equalsIgnoreCase(network.getId())) {
                return network;
            }
        }

        return null;
    }

    public List<WifiStatus> getNetworks() {
        // A new list on each call, in HashMap iteration order rather than insertion order.
        return new ArrayList<>(networks.values());
    }
}
