/*
 * State of the Nubo camera stand-in (test support, not app code): what a Nubo (BrabeVo) camera
 * keeps behind its local HTTPS API - serial number, firmware, the secrets it was registered with,
 * the carriers it was given, its modem and SIM, the Wi-Fi networks it sees and the one it saved.
 * Tests read and change it through these methods; the stand-in answers from it.
 */
package stubs.camera;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** In-memory state of one Nubo camera. All methods are thread-safe. */
public final class NuboCameraState {

    /** The "err" of /wifi/validate for a wrong password. */
    public static final int ERR_WRONG_PASSWORD = 1;
    /** The "err" of /wifi/validate for a network the camera does not see. */
    public static final int ERR_NETWORK_NOT_FOUND = 2;

    /** A Wi-Fi network the camera sees: name, encryption ("none" = open), signal, password. */
    public static final class Wifi {
        public final String essid;
        public final String encryption;
        public final int strength;
        public final String password;

        public Wifi(String essid, String encryption, int strength, String password) {
            this.essid = essid;
            this.encryption = encryption;
            this.strength = strength;
            this.password = password;
        }

        boolean isOpen() {
            return "none".equalsIgnoreCase(encryption);
        }
    }

    private String hotspotSsid = "NUBO_0A1B2C";
    private String serialNumber = "NB0123456789";
    private String firmwareVersion = "19.2.1";
    private String imei = "356938035643809";
    private String cameraSecret;
    private String clientSecret;
    private String lastClientSecretHeader;
    private JsonArray carriers;
    private boolean modemEnabled;
    // SIM: null imsi = no SIM card.
    private String imsi = "204080000000201";
    private String iccid = "8931080000000000201";
    private String simStatus = "Ready";
    private JsonObject simCarrier = carrier("OtherTel", "204", "08", "nl");
    private JsonObject simApn;
    private final Map<String, Wifi> visible = new LinkedHashMap<>();
    private boolean scanned;
    private final List<String> savedEssids = new ArrayList<>();
    private String connectedEssid;
    private String savedPassword;

    NuboCameraState() {
        addVisibleWifi(new Wifi("HomeNet", "psk2", 82, "home-pass-1"));
        addVisibleWifi(new Wifi("Neighbour 5G", "psk2", 40, "neighbour-pass"));
        addVisibleWifi(new Wifi("Cafe Open", "none", 55, null));
    }

    static JsonObject carrier(String name, String mcc, String mnc, String countryIso) {
        JsonObject c = new JsonObject();
        c.addProperty("name", name);
        c.addProperty("mcc", mcc);
        c.addProperty("mnc", mnc);
        c.addProperty("countryIso", countryIso);
        c.add("accessPointNames", new JsonArray());
        return c;
    }

    // ------------------------------------------------------------------ settings for tests

    /** The name of the camera's hotspot (NUBO_ + six upper-case hex digits), for the phone's Wi-Fi scan results. */
    public synchronized String hotspotSsid() {
        return hotspotSsid;
    }

    public synchronized void setHotspotSsid(String ssid) {
        hotspotSsid = ssid;
    }

    public synchronized String serialNumber() {
        return serialNumber;
    }

    public synchronized void setSerialNumber(String serial) {
        serialNumber = serial;
    }

    public synchronized String firmwareVersion() {
        return firmwareVersion;
    }

    /** The app refuses cameras below 19.2.1. */
    public synchronized void setFirmwareVersion(String version) {
        firmwareVersion = version;
    }

    /** Puts a SIM card in: status "Ready", "PinRequired", ... Its carrier has no APNs until set. */
    public synchronized void setSim(String imsi, String iccid, String status,
                                    String carrierName, String mcc, String mnc, String countryIso) {
        this.imsi = imsi;
        this.iccid = iccid;
        this.simStatus = status;
        this.simCarrier = carrier(carrierName, mcc, mnc, countryIso);
        this.simApn = null;
    }

    /** Takes the SIM card out: /sims/current answers 404, /mobile says "no sim card". */
    public synchronized void removeSim() {
        imsi = null;
        iccid = null;
        simStatus = null;
        simCarrier = null;
        simApn = null;
    }

    public synchronized String imsi() {
        return imsi;
    }

    public synchronized String simStatus() {
        return simStatus;
    }

    /** The APN the app chose for the SIM (PUT /sims/{imsi}), or null. */
    public synchronized String simApnName() {
        return simApn == null || !simApn.has("name") ? null : simApn.get("name").getAsString();
    }

    /** Adds (or replaces, by name) a network the camera sees. */
    public synchronized void addVisibleWifi(Wifi wifi) {
        visible.put(wifi.essid, wifi);
    }

    public synchronized void removeVisibleWifi(String essid) {
        visible.remove(essid);
    }

    public synchronized void clearVisibleWifi() {
        visible.clear();
    }

    // ------------------------------------------------------------------ what the app did

    /** True once the app registered the secrets (POST /registration). */
    public synchronized boolean isRegistered() {
        return clientSecret != null;
    }

    public synchronized String cameraSecret() {
        return cameraSecret;
    }

    public synchronized String clientSecret() {
        return clientSecret;
    }

    /** The X-ClientSecret header of the last request. */
    public synchronized String lastClientSecretHeader() {
        return lastClientSecretHeader;
    }

    /** Carriers the app sent (PUT /carriers/), or null. */
    public synchronized JsonArray carriers() {
        return carriers == null ? null : carriers.deepCopy();
    }

    public synchronized boolean isModemEnabled() {
        return modemEnabled;
    }

    /** True once a Wi-Fi scan was triggered (GET /wifi/scan). */
    public synchronized boolean wasScanned() {
        return scanned;
    }

    /** Networks saved by the app (POST /wifi/saved), oldest first. */
    public synchronized List<String> savedWifi() {
        return new ArrayList<>(savedEssids);
    }

    /** The network the camera joined after a save with the right password, or null. */
    public synchronized String connectedWifi() {
        return connectedEssid;
    }

    /** The password of the last save. */
    public synchronized String savedPassword() {
        return savedPassword;
    }

    /** Back to the start: not registered, nothing saved, default SIM and networks. */
    public synchronized void reset() {
        NuboCameraState fresh = new NuboCameraState();
        hotspotSsid = fresh.hotspotSsid;
        serialNumber = fresh.serialNumber;
        firmwareVersion = fresh.firmwareVersion;
        cameraSecret = null;
        clientSecret = null;
        lastClientSecretHeader = null;
        carriers = null;
        modemEnabled = false;
        imsi = fresh.imsi;
        iccid = fresh.iccid;
        simStatus = fresh.simStatus;
        simCarrier = fresh.simCarrier;
        simApn = null;
        visible.clear();
        visible.putAll(fresh.visible);
        scanned = false;
        savedEssids.clear();
        connectedEssid = null;
        savedPassword = null;
    }

    // ------------------------------------------------------------------ used by the stand-in

    /** Records the header; false when the camera is registered and the secret differs. */
    synchronized boolean acceptClientSecret(String header) {
        lastClientSecretHeader = header;
        return clientSecret == null || clientSecret.equals(header);
    }

    synchronized JsonObject device() {
        JsonObject o = new JsonObject();
        o.addProperty("serialNumber", serialNumber);
        return o;
    }

    synchronized JsonObject firmware() {
        JsonObject o = new JsonObject();
        o.addProperty("version", firmwareVersion);
        return o;
    }

    synchronized void register(String cameraSecret, String clientSecret) {
        this.cameraSecret = cameraSecret;
        this.clientSecret = clientSecret;
    }

    synchronized void setCarriers(JsonArray carriers) {
        this.carriers = carriers;
        // The SIM's carrier takes its APNs from the list, as the camera's own lookup would.
        if (simCarrier != null) {
            for (JsonElement e : carriers) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "mcc").equals(str(simCarrier, "mcc")) && str(c, "mnc").equals(str(simCarrier, "mnc"))) {
                    simCarrier = c.deepCopy();
                }
            }
        }
    }

    /** The modem on or off (as PUT /mobile sets it). */
    public synchronized void setModem(boolean enabled) {
        modemEnabled = enabled;
    }

    private String mobileState() {
        if (imsi == null) {
            return "no sim card";
        }
        if (!modemEnabled) {
            return "disabled";
        }
        if ("PinRequired".equals(simStatus)) {
            return "locked";
        }
        return simApn != null ? "connected" : "registered";
    }

    synchronized JsonObject mobile() {
        JsonObject o = new JsonObject();
        if (simApn != null) {
            o.addProperty("apn", str(simApn, "name"));
        }
        o.addProperty("enabled", modemEnabled);
        o.addProperty("imei", imei);
        if (imsi != null) {
            o.addProperty("imsi", imsi);
        }
        o.addProperty("online", "connected".equals(mobileState()));
        o.addProperty("state", mobileState());
        return o;
    }

    synchronized JsonObject mobileStatus() {
        JsonObject o = new JsonObject();
        o.addProperty("state", mobileState());
        o.addProperty("online", "connected".equals(mobileState()));
        o.addProperty("connected", "connected".equals(mobileState()));
        return o;
    }

    /** The SIM as /sims/current gives it, or null when there is none. */
    synchronized JsonObject sim() {
        if (imsi == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("imsi", imsi);
        o.addProperty("iccid", iccid);
        if (simCarrier != null) {
            o.add("carrier", simCarrier.deepCopy());
        }
        if (simApn != null) {
            o.add("apn", simApn.deepCopy());
        }
        o.addProperty("status", simStatus);
        return o;
    }

    /** Applies PUT /sims/{imsi}; null when the SIM is not this one. */
    synchronized JsonObject updateSim(String id, JsonObject update) {
        if (imsi == null || !imsi.equals(id)) {
            return null;
        }
        if (update.has("apn") && update.get("apn").isJsonObject()) {
            simApn = update.getAsJsonObject("apn").deepCopy();
        }
        if (update.has("status") && !update.get("status").isJsonNull()) {
            simStatus = update.get("status").getAsString();
        }
        return sim();
    }

    synchronized void scan() {
        scanned = true;
    }

    synchronized JsonArray visibleWifi() {
        JsonArray a = new JsonArray();
        for (Wifi w : visible.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("essid", w.essid);
            o.addProperty("encryption", w.encryption);
            o.addProperty("strengthPercentage", w.strength);
            o.addProperty("state", w.essid.equals(connectedEssid) ? "online" : "offline");
            a.add(o);
        }
        return a;
    }

    /** 0 when the camera can join the network with this password, else an error number. */
    synchronized int validate(String essid, String password) {
        Wifi w = visible.get(essid);
        if (w == null) {
            return ERR_NETWORK_NOT_FOUND;
        }
        if (w.isOpen() || (w.password != null && w.password.equals(password))) {
            return 0;
        }
        return ERR_WRONG_PASSWORD;
    }

    synchronized void save(String essid, String password) {
        savedEssids.add(essid);
        savedPassword = password;
        if (validate(essid, password) == 0) {
            connectedEssid = essid;
        }
    }

    static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
