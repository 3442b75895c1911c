/*
 * Watches Wi-Fi network-state broadcasts and classifies each connected Wi-Fi network as either an
 * ordinary network or a NUBO network, judged by the shape of its SSID. onReceive narrows the
 * broadcast to a connected Wi-Fi event, reads the SSID and passes the verdict to
 * setConnectionType, which reports only changes to the listener. On a NUBO match the device is
 * then bound to the first Wi-Fi network that ConnectivityManager reports.
 */
package com.norlenex.nubo.feature.setup.wifi;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import app.logging.LogUtil;

import com.norlenex.nubo.application.M2Application;

public class WifiConnectionListener extends BroadcastReceiver {

    public static final String DEFAULT_SSID = "\"NUBO_000000\"";

    /**
     * Called only when the stored type changes. It must be non-null before the first connected
     * broadcast arrives.
     */
    public ConnectionTypeListener listener;
    /**
     * Starts as null, so the first classification always notifies the listener.
     */
    public ConnectionType connectionType;

    public enum ConnectionType { NORMAL, NUBO_AD_HOC }

    public interface ConnectionTypeListener { void onConnectionTypeChanged(ConnectionType contextType); }

    public WifiConnectionListener(ConnectionTypeListener listener) {
        this.listener = listener;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final Network getWifiNetwork(ConnectivityManager connectionManager) {
        final Network[] networks = connectionManager.getAllNetworks();
        // Scans networks in the order the platform returns them and stops at the first whose info
        // reports TYPE_WIFI. It returns null when there is none, and bindToWifiNetwork passes that
        // null straight on.
        for(Network n:networks) {
            final NetworkInfo info = connectionManager.getNetworkInfo(n);
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                return n;
            }
        }
        return null;
    }

    public final void bindToWifiNetwork(Context context) {
        final ConnectivityManager connectionManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final Network wifiNetwork = getWifiNetwork(connectionManager);

        M2Application.getServiceProvider().device().bindToNetwork(wifiNetwork);
    }

    public final boolean isNuboSsid(String SSID) {
        LogUtil.logWarning("WIFIFI", "isWifiOfTypeNubo: " + SSID.length() + " "+DEFAULT_SSID.length());
        if (SSID.length() == 0) return false;

        // Quotes are removed first because WifiInfo reports SSIDs wrapped in double quotes. For
        // example "\"NUBO_1A2B3C\"" becomes NUBO_1A2B3C, which matches. NUBO_1a2b3c and
        // NUBO_1A2B3C4 do not match, because matches needs the whole string to end in exactly six
        // uppercase hex digits.
        String cleanSSID = SSID.replaceAll("\"", "");

        return cleanSSID.matches("NUBO_([A-F0-9]{6})");
    }

    public final void setConnectionType(ConnectionType connectionType) {
        // Comparing with the stored value keeps repeated broadcasts for the same network from
        // notifying the listener again.
        if (connectionType == this.connectionType) return;

        this.connectionType = connectionType;
        listener.onConnectionTypeChanged(connectionType);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) return;

        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (networkInfo == null) return;
        if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) return;
        // Only a connected Wi-Fi network is classified. Connecting and disconnecting events leave
        // the stored type untouched.
        if (!networkInfo.isConnected()) return;

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) return;

        String SSID = wifiInfo.getSSID();
        if (SSID == null) return;

        if (isNuboSsid(SSID)) {
            setConnectionType(ConnectionType.NUBO_AD_HOC);
            // The type is recorded and reported before binding, so the listener sees NUBO_AD_HOC
            // before the process is routed over Wi-Fi.
            bindToWifiNetwork(context);
            return;
        }

        setConnectionType(ConnectionType.NORMAL);
    }
}
