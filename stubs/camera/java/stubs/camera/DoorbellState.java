/*
 * State of the video doorbell stand-in (test support, not app code): what the doorbell keeps
 * behind its CGI - its login, its network cards (MAC addresses), the Wi-Fi networks it sees, and
 * the WLan settings (eth2) the app writes. Tests read and change it through these methods.
 */
package stubs.camera;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** In-memory state of one doorbell. All methods are thread-safe. */
public final class DoorbellState {

    /** A Wi-Fi network the doorbell sees (AuthMode/EncrAlgr as the CGI numbers them). */
    public static final class Wifi {
        public final String ssid;
        public final String bssid;
        public final int authMode;
        public final int encrAlg;
        public final int strength;
        public final String password;

        public Wifi(String ssid, String bssid, int authMode, int encrAlg, int strength, String password) {
            this.ssid = ssid;
            this.bssid = bssid;
            this.authMode = authMode;
            this.encrAlg = encrAlg;
            this.strength = strength;
            this.password = password;
        }
    }

    private String username = "admin";
    private String password = "default-30";
    private String wiredMac = "00:1A:2B:3C:4D:01";
    private String wirelessMac = "00:1A:2B:3C:4D:02";
    private String hotspotSsid = "Doorbell-4D02";
    private final Map<String, Wifi> visible = new LinkedHashMap<>();
    // WLan.eth2.* as set by the app
    private String wlanSsid = "";
    private String wlanEncryption = "";
    private String wlanKey = "";
    private boolean wlanEnabled;
    private final List<String> setConfigs = new ArrayList<>();

    DoorbellState() {
        // AuthMode 5 = WPA2-PSK, EncrAlgr 3 = AES; 0/0 = open.
        addVisibleWifi(new Wifi("HomeNet", "A0:B1:C2:D3:E4:F5", 5, 3, 80, "home-pass-1"));
        addVisibleWifi(new Wifi("Neighbour", "A0:B1:C2:D3:E4:F6", 7, 4, 35, "neighbour-pass"));
        addVisibleWifi(new Wifi("Cafe Open", "A0:B1:C2:D3:E4:F7", 0, 0, 60, null));
    }

    // ------------------------------------------------------------------ settings for tests

    public synchronized String username() {
        return username;
    }

    public synchronized String password() {
        return password;
    }

    /**
     * The doorbell's login (digest auth). The default admin/default-30 is what the cloud stand-in
     * gives as the default credentials of device type 30 (GET deviceTypes/30/credentials).
     */
    public synchronized void setLogin(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public synchronized String wirelessMac() {
        return wirelessMac;
    }

    public synchronized String wiredMac() {
        return wiredMac;
    }

    public synchronized void setMacs(String wired, String wireless) {
        wiredMac = wired;
        wirelessMac = wireless;
    }

    /** The name of the doorbell's hotspot (Doorbell-XXXX), for the phone's Wi-Fi scan results. */
    public synchronized String hotspotSsid() {
        return hotspotSsid;
    }

    public synchronized void setHotspotSsid(String ssid) {
        hotspotSsid = ssid;
    }

    public synchronized void addVisibleWifi(Wifi wifi) {
        visible.put(wifi.ssid, wifi);
    }

    public synchronized void clearVisibleWifi() {
        visible.clear();
    }

    // ------------------------------------------------------------------ what the app did

    /** The SSID the app set (WLan.eth2.SSID), "" before. */
    public synchronized String wlanSsid() {
        return wlanSsid;
    }

    public synchronized String wlanEncryption() {
        return wlanEncryption;
    }

    public synchronized String wlanKey() {
        return wlanKey;
    }

    /** True when the set network is one the doorbell sees and the key is right (it would join). */
    public synchronized boolean joinedWifi() {
        Wifi w = visible.get(wlanSsid);
        return wlanEnabled && w != null && (w.password == null || w.password.equals(wlanKey));
    }

    /** Query strings of every setConfig, oldest first. */
    public synchronized List<String> setConfigs() {
        return new ArrayList<>(setConfigs);
    }

    public synchronized void reset() {
        DoorbellState fresh = new DoorbellState();
        username = fresh.username;
        password = fresh.password;
        wiredMac = fresh.wiredMac;
        wirelessMac = fresh.wirelessMac;
        hotspotSsid = fresh.hotspotSsid;
        visible.clear();
        visible.putAll(fresh.visible);
        wlanSsid = "";
        wlanEncryption = "";
        wlanKey = "";
        wlanEnabled = false;
        setConfigs.clear();
    }

    // ------------------------------------------------------------------ CGI bodies

    synchronized String interfaces() {
        StringBuilder b = new StringBuilder();
        card(b, 0, "eth0", "eth0", wiredMac, null);
        card(b, 1, "eth2", "eth2", wirelessMac, joinedWifi() ? wlanSsid : "");
        return b.toString();
    }

    private static void card(StringBuilder b, int i, String name, String card, String mac, String apSsid) {
        String p = "netInterface[" + i + "].";
        b.append(p).append("Name=").append(name).append("\r\n");
        b.append(p).append("NetCardName=").append(card).append("\r\n");
        b.append(p).append("PhysicalAddress=").append(mac).append("\r\n");
        b.append(p).append("Type=").append(apSsid == null ? "Normal" : "Wireless").append("\r\n");
        b.append(p).append("Valid=true\r\n");
        if (apSsid != null && !apSsid.isEmpty()) {
            b.append(p).append("ApSSID=").append(apSsid).append("\r\n");
        }
    }

    synchronized String scan() {
        StringBuilder b = new StringBuilder("found=").append(visible.size()).append("\r\n");
        int i = 0;
        for (Wifi w : visible.values()) {
            String p = "wlanDevice[" + i++ + "].";
            b.append(p).append("SSID=").append(w.ssid).append("\r\n");
            b.append(p).append("BSSID=").append(w.bssid).append("\r\n");
            b.append(p).append("AuthMode=").append(w.authMode).append("\r\n");
            b.append(p).append("EncrAlgr=").append(w.encrAlg).append("\r\n");
            b.append(p).append("Strength=").append(w.strength).append("\r\n");
            b.append(p).append("LinkMode=1\r\n");
            b.append(p).append("ApConnected=").append(joinedWifi() && w.ssid.equals(wlanSsid) ? 1 : 0).append("\r\n");
        }
        return b.toString();
    }

    synchronized String wlanConfig() {
        String p = "table.WLan.eth2.";
        return p + "Enable=" + wlanEnabled + "\r\n"
                + p + "SSID=" + wlanSsid + "\r\n"
                + p + "Encryption=" + wlanEncryption + "\r\n"
                + p + "LinkEnable=" + wlanEnabled + "\r\n"
                + p + "ConnectEnable=" + wlanEnabled + "\r\n"
                + p + "KeyFlag=" + !wlanKey.isEmpty() + "\r\n"
                + p + "LinkMode=Auto\r\n";
    }

    synchronized String networkConfig() {
        return "table.Network.Hostname=Doorbell\r\n"
                + "table.Network.eth0.PhysicalAddress=" + wiredMac + "\r\n"
                + "table.Network.eth2.PhysicalAddress=" + wirelessMac + "\r\n";
    }

    synchronized void setWlan(String query, String ssid, String encryption, String key, boolean enabled) {
        setConfigs.add(query);
        if (ssid != null) {
            wlanSsid = ssid;
        }
        if (encryption != null) {
            wlanEncryption = encryption;
        }
        if (key != null) {
            wlanKey = key;
        }
        wlanEnabled = enabled;
    }
}
