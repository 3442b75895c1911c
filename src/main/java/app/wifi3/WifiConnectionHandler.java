package app.wifi3;

import android.content.Context;
import android.net.wifi.WifiManager;

import app.logging.LogUtil;

/**
 * Remembers the network connected at creation and switches between it and the camera network.
 */

public class WifiConnectionHandler {
    private static final int NO_NETWORK = -1;
    private static final String TAG = "WifiConnectionHandler";
    private WifiManager wifiManager;
    private int previousNetworkId;
    private int nextNetworkId;

    /**
     * @param context context to get network service
     */
    public WifiConnectionHandler(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Captured once here; connectToUserWifi always returns to this id, even if the user
        // changes network later. It is -1 if nothing was connected.
        previousNetworkId = wifiManager.getConnectionInfo().getNetworkId();
        nextNetworkId = NO_NETWORK;
        LogUtil.logWarning(TAG, "WifiConnectionHandler: previous: " + previousNetworkId + " next: " + nextNetworkId);

    }

    /**
     * Switches and enables Nubo Network or does nothing if user is already connected.
     */
    public void connectToNuboWifi() {
        // Until setNextNetworkId is called there is no target, and nothing is switched.
        if (nextNetworkId == NO_NETWORK) {
            LogUtil.logWarning(TAG, "connectToNuboWifi: Next Wifi wasn't set");
            return;
        } else if (wifiManager.getConnectionInfo().getNetworkId() == nextNetworkId) {
            LogUtil.logWarning(TAG, "connectToNuboWifi: Wifi is already connected to Next Wifi");
            return;
        }

        switchToNetwork(nextNetworkId);
    }

    /**
     * Switches to user home (previous) network if it not active.
     */
    public void connectToUserWifi() {
        if (wifiManager.getConnectionInfo().getNetworkId() == previousNetworkId) {
            LogUtil.logWarning(TAG, "connectToUserWifi: Wifi is already connected to Previous Wifi");
            return;
        }

        switchToNetwork(previousNetworkId);
    }

    /**
     * Sets the network that {@link #connectToNuboWifi()} switches to.
     *
     * @param nextNetworkId nubo wifi network id
     */
    public void setNextNetworkId(int nextNetworkId) {
        this.nextNetworkId = nextNetworkId;
    }

    private void switchToNetwork(int networkId) {
        // Disconnect first, then enable the target with disableOthers true so the others are
        // disabled, then reassociate to start connecting.
        wifiManager.disconnect();
        wifiManager.enableNetwork(networkId, true);
        wifiManager.reassociate();
    }
}
