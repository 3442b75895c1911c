/*
 * Stand-in for the phone's Wi-Fi in Robolectric tests (test support, not app code): the camera
 * wizards scan for the camera's hotspot (NUBO_XXXXXX, Doorbell-XXXX), join it, and bind the
 * process to it. This helper drives Robolectric's Wi-Fi and connectivity shadows the way the
 * phone would: the networks a scan shows, joining a network (connection info, a TYPE_WIFI
 * network, the "android.net.wifi.STATE_CHANGE" broadcast) and leaving it. Use it on the test
 * (main looper) thread; each change idles the main looper so receivers have run on return.
 *
 *   PhoneWifi wifi = new PhoneWifi(context);
 *   wifi.setVisibleNetworks("HomeNet", nubo.state().hotspotSsid());
 *   wifi.join("HomeNet");                 // the phone starts on the home network
 *   ... the app scans and asks to join the hotspot ...
 *   wifi.join(nubo.state().hotspotSsid()); // the phone is on the camera's hotspot
 *   wifi.leave();
 */
package stubs.camera;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

/** The phone's Wi-Fi, over Robolectric's shadows. */
public final class PhoneWifi {

    private final Context context;
    private final WifiManager wifiManager;
    private final ConnectivityManager connectivityManager;
    private Network network;
    private String ssid;
    private int nextNetId = 100;

    public PhoneWifi(Context context) {
        this.context = context.getApplicationContext();
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager.setWifiEnabled(true);
        shadowOf(wifiManager).setConnectionInfo(disconnectedInfo());
    }

    /** The networks the next scan shows (open access points, strong signal). */
    public void setVisibleNetworks(String... ssids) {
        List<ScanResult> results = new ArrayList<>();
        int i = 0;
        for (String name : ssids) {
            results.add(ShadowScanResult.newInstance(name, String.format("02:00:00:00:00:%02x", ++i),
                    "[ESS]", -40, 2437));
        }
        shadowOf(wifiManager).setScanResults(results);
    }

    /** Sends the scan-results broadcast now (a scan with results also sends it by itself). */
    public void deliverScanResults() {
        context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
    }

    /**
     * The phone is now on this network: connection info with the SSID (getSSID gives it quoted) (and the id of a
     * saved configuration of that name, if any), one connected TYPE_WIFI network, the state broadcast.
     */
    public void join(String ssid) {
        dropNetwork();
        this.ssid = ssid;
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(configuredNetworkId(ssid));
        shadowOf(wifiManager).setConnectionInfo(info);
        NetworkInfo networkInfo = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        network = ShadowNetwork.newInstance(nextNetId++);
        shadowOf(connectivityManager).addNetwork(network, networkInfo);
        shadowOf(connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, networkInfo);
        shadowOf(connectivityManager).setActiveNetworkInfo(networkInfo);
        broadcast(networkInfo);
    }

    /** The phone leaves its Wi-Fi network (disconnected state broadcast). */
    public void leave() {
        dropNetwork();
        ssid = null;
        shadowOf(wifiManager).setConnectionInfo(disconnectedInfo());
        NetworkInfo networkInfo = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, networkInfo);
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        broadcast(networkInfo);
    }

    /** The SSID the phone is on (unquoted), or null. */
    public String ssid() {
        return ssid;
    }

    /** The current Wi-Fi network, or null. */
    public Network network() {
        return network;
    }

    /** The network the app bound the process to (ConnectivityManager.bindProcessToNetwork), or null. */
    public Network boundNetwork() {
        return connectivityManager.getBoundNetworkForProcess();
    }

    /** Saved network configurations whose SSID is this name (quoted in the configuration). */
    public boolean isConfigured(String ssid) {
        return configuredNetworkId(ssid) != -1;
    }

    private int configuredNetworkId(String name) {
        List<WifiConfiguration> configured = wifiManager.getConfiguredNetworks();
        if (configured != null) {
            for (WifiConfiguration c : configured) {
                if (("\"" + name + "\"").equals(c.SSID)) {
                    return c.networkId;
                }
            }
        }
        return -1;
    }

    private void dropNetwork() {
        if (network != null) {
            shadowOf(connectivityManager).removeNetwork(network);
            network = null;
        }
    }

    private static WifiInfo disconnectedInfo() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(-1);
        return info;
    }

    private void broadcast(NetworkInfo networkInfo) {
        Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, networkInfo);
        context.sendBroadcast(intent);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
