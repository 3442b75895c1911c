package app.wifi3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.logging.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Manages Wifi connection with camera network.
 */
class WifiNetworkConnector extends Thread {

    private static final String TAG = "WifiNetworkConnector";
    private static final int RETRY_DELAY_MS = 3000;
    private static final String WPA_TAG = "WPA";
    private static final String WEP_TAG = "WEP";
    /**
     * Negative, so run() treats it as not found through its netId >= 0 check.
     */
    private static final int NOT_FOUND = -3;
    private static final String PASSWORD_KEY = "password";

    private ConnectionListener listener;
    private Context context;
    private ScanResult scanResult;
    private int connectedNetworkId;
    private WifiManager wifiManager;
    /**
     * Volatile because these are used from the connector thread, the timer thread and the
     * receiver's thread.
     */
    private volatile Timer timer;
    private volatile TimerTask retryTask;
    private volatile NetworkStateReceiver receiver;

    /**
     * Creates wifi connector
     *
     * @param context    from which service will be called
     * @param listener   notified once the connection succeeds
     * @param scanResult result from wifi network scan
     */
    WifiNetworkConnector(Context context, ConnectionListener listener, ScanResult scanResult) {
        this.context = context;
        this.scanResult = scanResult;
        this.listener = listener;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        timer = new Timer();
        receiver = new NetworkStateReceiver();
    }

    /**
     * Alters SSID
     *
     * @param orig original SSID
     * @return quoted SSID
     */
    private String quoteSsid(String orig) {
        // Configured SSIDs and passphrases are stored in double quotes, e.g. MyCam becomes
        // "MyCam". Null stays null.
        return orig == null ? null : ("\"" + orig + "\"");
    }

    /**
     * Alters SSID back to its original form.
     *
     * @param wifiId wifi network id
     * @return unquoted SSID
     */
    private String unquoteSsid(String wifiId) {
        // Removes every double quote, e.g. "Cam1" becomes Cam1. Null stays null.
        return wifiId == null ? null : wifiId.replace("\"", "");
    }

    /**
     * Sets wifi security configuration based on the scanned capabilities.
     *
     * @param scanResult       wifi scan result
     * @param networkConfigure wifi network configuration
     */
    private void configureSecurity(ScanResult scanResult, WifiConfiguration networkConfigure) {
        // Any capability string naming WEP or WPA is configured as secured; everything else is
        // configured as an open network.
        if (scanResult.capabilities.toUpperCase().contains(WEP_TAG) || scanResult.capabilities.toUpperCase().contains(WPA_TAG)) {
            String password = quoteSsid(PASSWORD_KEY);
            networkConfigure.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            networkConfigure.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            networkConfigure.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            networkConfigure.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            networkConfigure.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            networkConfigure.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            // WEP uses key slot 0 with no key management; otherwise WPA-PSK with the quoted
            // passphrase.
            if (scanResult.capabilities.contains(WEP_TAG)) {
                networkConfigure.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                networkConfigure.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                networkConfigure.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                networkConfigure.wepKeys[0] = password;
                networkConfigure.wepTxKeyIndex = 0;
            } else {
                networkConfigure.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                networkConfigure.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                networkConfigure.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                networkConfigure.preSharedKey = password;
            }
        } else {
            LogUtil.logWarning(TAG, "WIFI WITHOUT PASSWORD");
            networkConfigure.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
    }

    /**
     * Cancels the timer, unregisters the receiver and interrupts the thread.
     */
    void cleanUp() {
        // Can be reached from the receiver and from the owner. If the receiver is no longer
        // registered, the IllegalArgumentException is ignored.
        LogUtil.logWarning(TAG, "CLEAN UP");
        try {
            timer.cancel();
        } catch (IllegalStateException ignore) {
            // nothing to cancel
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignore) {
            // receiver was not registered
        }
        // Sets the interrupted flag that ensureConnected checks, so later retries do nothing.
        interrupt();
    }

    /**
     * If wifi network is already in list, connector should connect to it by proper request.
     *
     * @param netId network id
     */
    private void connectKnownNetwork(int netId) {
        LogUtil.logWarning(TAG, "KNOWN NETWORK");
        connectedNetworkId = netId;
        // After the attempt, the receiver reports the outcome; a connection to any other SSID
        // schedules a retry.
        ensureConnected();
        context.registerReceiver(receiver,
                new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION),
                Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * If wifi network is not in list, connector should add it, and try to connect
     *
     * @param wifiConfiguration wifi network configuration
     */
    private void connectNewNetwork(WifiConfiguration wifiConfiguration) {
        int newNetworkId = wifiManager.addNetwork(wifiConfiguration);
        LogUtil.logWarning(TAG, "NETWORK ID: " + newNetworkId);
        // The id assigned by the system becomes the target for ensureConnected and for the
        // listener.
        connectedNetworkId = newNetworkId;
        ensureConnected();
        context.registerReceiver(receiver,
                new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION),
                Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Connects to network.
     */
    private void ensureConnected() {
        LogUtil.logWarning(TAG, "MAY THE FORCE BE WITH YOU");
        // isInterrupted reads this connector's flag, even when called from the timer thread by a
        // retry task.
        if (!isInterrupted()) {
            // Acts only when not already on the scanned SSID; getCurrentNetworkId returns -1 for
            // any other network.
            if (getCurrentNetworkId() < 0) {
                wifiManager.disconnect();
                LogUtil.logWarning(TAG, "enable wifi: " + connectedNetworkId);
                if (wifiManager.enableNetwork(connectedNetworkId, true)) {
                    LogUtil.logWarning(TAG, "network has been enabled");
                }

            }
        }
    }

    /**
     * Checks if the current network is the one the connector wants to connect to.
     *
     * @return network id, or -1 if it is another network
     */
    private int getCurrentNetworkId() {
        if ((wifiManager.getConnectionInfo() == null)) {
            return -1;
        }
        // Compared without quotes, since getSSID returns the quoted form for UTF-8 SSIDs.
        if (unquoteSsid(wifiManager.getConnectionInfo().getSSID()).equals(scanResult.SSID)) {
            return wifiManager.getConnectionInfo().getNetworkId();
        }
        return -1;
    }

    /**
     * Checks if network is already in configured list.
     *
     * @return network id
     */
    private int findSavedNetworkId() {
        // A null list is treated as no saved networks. The first saved SSID that matches wins.
        if (wifiManager.getConfiguredNetworks() != null) {
            for (WifiConfiguration configuredNetwork : wifiManager.getConfiguredNetworks()) {
                LogUtil.logWarning(TAG, "SAVED SSID: " + configuredNetwork.SSID + "  SCAN RESULT: " + scanResult.SSID);
                if (unquoteSsid(configuredNetwork.SSID).equals(scanResult.SSID)) {
                    LogUtil.logWarning(TAG, "WE HAVE A MATCH!  " + configuredNetwork.networkId);
                    return configuredNetwork.networkId;
                }
            }
        }
        return NOT_FOUND;
    }

    /**
     * Schedules another connection attempt.
     */
    private void scheduleRetry() {
        // Keeps at most one pending retry; a newer state change replaces the earlier one.
        if (retryTask != null) {
            retryTask.cancel();
        }
        retryTask = new TimerTask() {
            public void run() {
                ensureConnected();
            }
        };

        // Fires once after 3000 ms; each further non-matching connection schedules another.
        timer.schedule(retryTask, RETRY_DELAY_MS);
    }

    /**
     * Builds network configuration.
     *
     * @return newly created wifi configuration
     */
    private WifiConfiguration buildConfiguration() {
        WifiConfiguration netConfig = new WifiConfiguration();
        // A high priority makes the system prefer this network over other saved ones.
        netConfig.priority = 99999;
        netConfig.SSID = quoteSsid(scanResult.SSID);
        configureSecurity(scanResult, netConfig);
        return netConfig;
    }

    @Override
    public void run() {
        super.run();
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        int netId = getCurrentNetworkId();
        // Already on the scanned SSID: the listener is told at once, without registering the
        // receiver or using the timer.
        if (netId > 0) {
            listener.onConnected(netId);
        } else {
            netId = findSavedNetworkId();
            LogUtil.logWarning(TAG, "SAVED NETWORK ID: " + netId);
            // A saved configuration is reused; otherwise a new one is built from the scan result.
            if (netId >= 0) {
                connectKnownNetwork(netId);
            } else {
                connectNewNetwork(buildConfiguration());
            }
        }
    }

    /**
     * Starts connection.
     */
    void startConnecting() {
        // Executes run() on this new thread. A Thread starts only once, so a second call throws
        // IllegalThreadStateException.
        start();
    }

    /**
     * Receiver picks up changes of Wifi networks.
     */
    private class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores anything but a connected wifi state.
            NetworkInfo mWifi = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (mWifi == null) {
                return;
            } else if (mWifi.getType() != ConnectivityManager.TYPE_WIFI) {
                return;
            } else if (!mWifi.isConnected()) {
                return;
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null || wifiInfo.getSSID() == null) {
                return;
            }
            LogUtil.logWarning(TAG, "CONNECTION CHANGED: " + wifiInfo.getSSID() + "  LOOKING FOR: " + scanResult.SSID);

            // Success is judged by SSID only; the listener gets connectedNetworkId, not the id
            // reported now.
            if (unquoteSsid(wifiInfo.getSSID()).equals(scanResult.SSID)) {
                LogUtil.logWarning(TAG, "CONNECTION OK");
                // cleanUp runs first, so the receiver is unregistered and the timer cancelled
                // before the listener is called.
                cleanUp();
                listener.onConnected(connectedNetworkId);
            } else {
                LogUtil.logWarning(TAG, "SCHEDULE WIFI CONNECT");
                scheduleRetry();
            }
        }
    }

    interface ConnectionListener {
        /**
         * Called by connector upon success.
         *
         * @param netId network id that connector connected to
         */
        void onConnected(int netId);
    }
}
