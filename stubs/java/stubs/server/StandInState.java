/*
 * Stand-in for the cloud service the app talks to (test support, not app code). That service
 * commands the cameras and so is not rebuilt; this stand-in only keeps, in memory, the state the
 * app reads and writes: the account, zones, cameras and their settings, events, recordings, jobs,
 * firmware, SIMs, carriers and device types, and the tokens it issued. It is seeded from
 * stubs/data/standin-seed.json and never writes anything back.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stand-in's state. Every public method is synchronized on this object; the HTTP handlers
 * hold the same lock while they run, so a test may read and change the state between requests.
 * Changes made here are announced on the STOMP topics (cameras, zones, jobs) like changes made
 * through HTTP.
 */
public final class StandInState {

    /** Name of the seed file on the class path (stubs/data is a test resource root). */
    public static final String SEED_RESOURCE = "standin-seed.json";
    /** Where the seed is looked for when it is not on the class path (the project root as cwd). */
    public static final String SEED_FILE = "stubs/data/standin-seed.json";

    /** The timestamp pattern the app sends and parses ("2026-01-01T10:00:00.000+0000"). */
    public static final String TIMESTAMP_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Receives every change that the STOMP side announces: (destination suffix, JSON body). */
    interface Announcer {
        void announce(String destinationSuffix, JsonElement body);
    }

    final JsonObject seed;
    private Announcer announcer = (d, b) -> { };
    private String baseUrl = "http://127.0.0.1:0";

    long startMillis;
    JsonObject account;
    final LinkedHashMap<Long, JsonObject> zones = new LinkedHashMap<>();
    final LinkedHashMap<Long, JsonObject> cameras = new LinkedHashMap<>();
    final Map<Long, Map<String, JsonObject>> settings = new HashMap<>();
    final Map<Long, List<JsonObject>> savedWifi = new HashMap<>();
    final List<JsonObject> events = new ArrayList<>();
    final List<JsonObject> recordings = new ArrayList<>();
    final LinkedHashMap<String, StandInJob> jobs = new LinkedHashMap<>();
    final Map<Long, List<JsonObject>> upgradeSessions = new HashMap<>();
    final List<JsonObject> pushDevices = new ArrayList<>();
    final List<String> passwordResets = new ArrayList<>();
    final Map<Long, Long> audioReceived = new HashMap<>();
    private String audioPushUrl;
    final AtomicLong ids = new AtomicLong(90000);

    /** Issued tokens: access token → grant, refresh token → grant, auth codes not yet used. */
    final Map<String, Grant> accessTokens = new HashMap<>();
    final Map<String, Grant> refreshTokens = new HashMap<>();
    final Map<String, Long> authCodes = new HashMap<>();

    /** What a token stands for. */
    static final class Grant {
        final boolean user;
        final String scope;
        String refreshToken;

        Grant(boolean user, String scope) {
            this.user = user;
            this.scope = scope;
        }
    }

    StandInState(JsonObject seed) {
        this.seed = seed;
        reset();
    }

    /** Reads the seed from the class path, else from stubs/data under the working directory. */
    static JsonObject loadSeed() {
        InputStream in = StandInState.class.getClassLoader().getResourceAsStream(SEED_RESOURCE);
        try {
            if (in == null) {
                Path p = Paths.get(SEED_FILE);
                if (!Files.exists(p)) {
                    p = Paths.get("..", SEED_FILE);
                }
                in = Files.newInputStream(p);
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in seed not found: " + SEED_RESOURCE, e);
        }
    }

    void setAnnouncer(Announcer announcer) {
        this.announcer = announcer;
    }

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
    }

    /** Base URL without a trailing slash, used in the URLs the stand-in hands out. */
    public synchronized String baseUrl() {
        return baseUrl;
    }

    // ------------------------------------------------------------------ seed / reset

    /** Drops every change and every issued token and loads the seed again. */
    public synchronized void reset() {
        startMillis = System.currentTimeMillis();
        zones.clear();
        cameras.clear();
        settings.clear();
        savedWifi.clear();
        events.clear();
        recordings.clear();
        jobs.clear();
        upgradeSessions.clear();
        pushDevices.clear();
        passwordResets.clear();
        audioReceived.clear();
        accessTokens.clear();
        refreshTokens.clear();
        authCodes.clear();

        account = seed.getAsJsonObject("account").deepCopy();
        for (JsonElement z : seed.getAsJsonArray("zones")) {
            JsonObject zone = z.getAsJsonObject().deepCopy();
            zone.addProperty("accountId", accountId());
            zones.put(zone.get("zoneId").getAsLong(), zone);
        }
        for (JsonElement c : seed.getAsJsonArray("cameras")) {
            addCameraInternal(c.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : seed.getAsJsonArray("events")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject ev = new JsonObject();
            ev.addProperty("eventId", s.get("eventId").getAsLong());
            ev.addProperty("cameraId", s.get("cameraId").getAsLong());
            ev.addProperty("type", s.get("type").getAsString());
            ev.addProperty("time", startMillis - s.get("minutesAgo").getAsLong() * 60_000L);
            ev.addProperty("duration", str(s, "duration", "00:00:10"));
            if (s.has("category")) {
                ev.addProperty("category", s.get("category").getAsString());
            }
            ev.addProperty("read", false);
            events.add(ev);
        }
        for (JsonElement r : seed.getAsJsonArray("recordings")) {
            JsonObject s = r.getAsJsonObject();
            long cameraId = s.get("cameraId").getAsLong();
            long length = s.get("lengthMinutes").getAsLong() * 60_000L;
            long every = s.get("everyMinutes").getAsLong() * 60_000L;
            long id = s.get("firstRecordingId").getAsLong();
            int count = s.get("count").getAsInt();
            for (int i = 0; i < count; i++) {
                long start = startMillis - (i + 1) * every;
                JsonObject rec = new JsonObject();
                rec.addProperty("recordingId", id + i);
                rec.addProperty("cameraId", cameraId);
                rec.addProperty("start", start);
                rec.addProperty("end", start + length);
                rec.addProperty("closed", true);
                recordings.add(rec);
            }
        }
    }

    private void addCameraInternal(JsonObject cam) {
        long id = cam.get("cameraId").getAsLong();
        cam.addProperty("accountId", accountId());
        cameras.put(id, cam);
        Map<String, JsonObject> s = new HashMap<>();
        JsonObject defaults = seed.getAsJsonObject("defaultSettings");
        for (Map.Entry<String, JsonElement> e : defaults.entrySet()) {
            s.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy());
        }
        JsonObject kind = seed.getAsJsonObject("kindSettings").getAsJsonObject(kindOf(cam));
        if (kind != null) {
            for (Map.Entry<String, JsonElement> e : kind.entrySet()) {
                merge(s.computeIfAbsent(e.getKey(), k -> new JsonObject()), e.getValue().getAsJsonObject());
            }
        }
        s.get("microphone").addProperty("enabled", bool(cam, "audioEnabled"));
        settings.put(id, s);
        List<JsonObject> wifi = new ArrayList<>();
        if (cam.has("ssid") && !cam.get("ssid").isJsonNull()) {
            JsonObject n = new JsonObject();
            n.addProperty("id", "net-" + id + "-1");
            n.addProperty("ssid", cam.get("ssid").getAsString());
            n.addProperty("enabled", true);
            n.addProperty("preferred", true);
            wifi.add(n);
        }
        savedWifi.put(id, wifi);
    }

    // ------------------------------------------------------------------ account and tokens

    public synchronized int accountId() {
        return account.get("accountId").getAsInt();
    }

    public synchronized String email() {
        return account.get("email").getAsString();
    }

    public synchronized String password() {
        return account.get("password").getAsString();
    }

    public synchronized void setPassword(String password) {
        account.addProperty("password", password);
    }

    /** A copy of the account as the app last changed it (names, e-mail, details, helpdesk, featureFlags). */
    public synchronized JsonObject account() {
        return account.deepCopy();
    }

    /** A blocked account is refused at login with the error "blocked_account". */
    public synchronized void setBlocked(boolean blocked) {
        account.addProperty("blocked", blocked);
    }

    synchronized boolean isBlocked() {
        return bool(account, "blocked");
    }

    /** Issues a user token pair, as a password login would. Returns the access token. */
    public synchronized String issueUserToken() {
        return issue(true, "write").get("access_token").getAsString();
    }

    /** Issues a one-time code for the authorization_code grant. */
    public synchronized String issueAuthCode() {
        String code = "code-" + UUID.randomUUID();
        authCodes.put(code, System.currentTimeMillis());
        return code;
    }

    /** Makes every access token issued so far unknown (401); refresh tokens keep working. */
    public synchronized void expireAccessTokens() {
        accessTokens.clear();
    }

    /** Forgets every token, access and refresh. */
    public synchronized void revokeAllTokens() {
        accessTokens.clear();
        refreshTokens.clear();
    }

    public synchronized boolean isIssuedAccessToken(String token) {
        return token != null && accessTokens.containsKey(token);
    }

    JsonObject issue(boolean user, String scope) {
        Grant g = new Grant(user, scope == null ? "write" : scope);
        String access = "at-" + UUID.randomUUID();
        accessTokens.put(access, g);
        JsonObject t = new JsonObject();
        t.addProperty("access_token", access);
        t.addProperty("token_type", "bearer");
        if (user) {
            String refresh = "rt-" + UUID.randomUUID();
            g.refreshToken = refresh;
            refreshTokens.put(refresh, g);
            t.addProperty("refresh_token", refresh);
        }
        t.addProperty("expires_in", 3600);
        t.addProperty("scope", g.scope);
        return t;
    }

    /** A new access token for a known refresh token (which stays valid), or null. */
    JsonObject refresh(String refreshToken) {
        Grant g = refreshTokens.get(refreshToken);
        if (g == null) {
            return null;
        }
        String access = "at-" + UUID.randomUUID();
        accessTokens.put(access, g);
        JsonObject t = new JsonObject();
        t.addProperty("access_token", access);
        t.addProperty("token_type", "bearer");
        t.addProperty("refresh_token", refreshToken);
        t.addProperty("expires_in", 3600);
        t.addProperty("scope", g.scope);
        return t;
    }

    void revoke(String accessToken) {
        Grant g = accessTokens.remove(accessToken);
        if (g != null && g.refreshToken != null) {
            refreshTokens.remove(g.refreshToken);
        }
    }

    // ------------------------------------------------------------------ cameras

    public synchronized List<Long> cameraIds() {
        return new ArrayList<>(cameras.keySet());
    }

    /** Copies of the camera's saved Wi-Fi networks (id, ssid, enabled, preferred), as the Wi-Fi jobs left them. */
    public synchronized List<JsonObject> wifiNetworks(long cameraId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : savedWifi.getOrDefault(cameraId, List.of())) {
            l.add(n.deepCopy());
        }
        return l;
    }

    /** A copy of the camera's SIM (imsi, iccid, carrier, apn, status), or null. */
    public synchronized JsonObject sim(long cameraId) {
        JsonObject c = cameras.get(cameraId);
        return c == null || !c.has("sim") ? null : c.getAsJsonObject("sim").deepCopy();
    }

    /** The camera as the app reads it (Camera2 JSON), or null. */
    public synchronized JsonObject camera(long cameraId) {
        JsonObject c = cameras.get(cameraId);
        return c == null ? null : cameraJson(c);
    }

    public synchronized String cameraName(long cameraId) {
        JsonObject c = cameras.get(cameraId);
        return c == null ? null : c.get("name").getAsString();
    }

    /** "cloud", "sim" or "doorbell", from the camera's device type. */
    public synchronized String cameraKind(long cameraId) {
        JsonObject c = cameras.get(cameraId);
        return c == null ? null : kindOf(c);
    }

    public synchronized void renameCamera(long cameraId, String name) {
        JsonObject patch = new JsonObject();
        patch.addProperty("name", name);
        patchCamera(cameraId, patch);
    }

    public synchronized void setCameraOnline(long cameraId, boolean online) {
        JsonObject patch = new JsonObject();
        patch.addProperty("online", online);
        patchCamera(cameraId, patch);
        announceCamera(cameraId, "status");
    }

    /** Merges the given Camera2 fields into the camera and announces the update. */
    public synchronized boolean patchCamera(long cameraId, JsonObject patch) {
        JsonObject c = cameras.get(cameraId);
        if (c == null) {
            return false;
        }
        for (Map.Entry<String, JsonElement> e : patch.entrySet()) {
            String k = e.getKey();
            if (k.equals("cameraId") || k.equals("id") || k.equals("accountId")) {
                continue;
            }
            if (k.equals("connected")) {
                k = "online";
            }
            if (k.equals("recProfile") || k.equals("armStatus")) {
                k = "mode";
            }
            c.add(k, e.getValue());
        }
        if (patch.has("audioEnabled") && patch.get("audioEnabled").isJsonPrimitive()) {
            settings.get(cameraId).get("microphone").addProperty("enabled", patch.get("audioEnabled").getAsBoolean());
        }
        announceCamera(cameraId, "updates");
        return true;
    }

    /** Moves a camera to a zone (null: to no zone) and announces camera and zones. */
    public synchronized boolean moveCamera(long cameraId, Long zoneId) {
        JsonObject c = cameras.get(cameraId);
        if (c == null || (zoneId != null && !zones.containsKey(zoneId))) {
            return false;
        }
        Long old = c.has("zoneId") && !c.get("zoneId").isJsonNull() ? c.get("zoneId").getAsLong() : null;
        if (zoneId == null) {
            c.add("zoneId", JsonNull.INSTANCE);
        } else {
            c.addProperty("zoneId", zoneId);
        }
        announceCamera(cameraId, "updates");
        if (old != null && !old.equals(zoneId)) {
            announceZone(old, "updates");
        }
        if (zoneId != null) {
            announceZone(zoneId, "updates");
        }
        return true;
    }

    /** Adds a camera of the given device type to a zone; returns its id. */
    public synchronized long addCamera(String name, int deviceTypeId, Long zoneId, String imsi) {
        long id = ids.incrementAndGet();
        JsonObject cam = new JsonObject();
        cam.addProperty("cameraId", id);
        cam.addProperty("name", name == null ? "Camera " + id : name);
        if (zoneId == null && !zones.isEmpty()) {
            zoneId = zones.keySet().iterator().next();
        }
        if (zoneId != null) {
            cam.addProperty("zoneId", zoneId);
        }
        cam.addProperty("deviceTypeId", deviceTypeId);
        JsonObject type = deviceType(deviceTypeId);
        String kind = type == null ? "cloud" : type.get("kind").getAsString();
        cam.addProperty("connectionType", "sim".equals(kind) ? "Mobile" : "Wifi");
        cam.addProperty("online", true);
        cam.addProperty("mode", "armed");
        cam.addProperty("recordingMode", "eventBased");
        cam.addProperty("recordingOnCloud", false);
        cam.addProperty("recordingOnSd", false);
        cam.addProperty("audioEnabled", true);
        cam.addProperty("daysOfRecordings", 7);
        cam.addProperty("timeZone", "Europe/Amsterdam");
        cam.addProperty("ethMacAddress", String.format(Locale.ROOT, "02:00:00:00:%02x:%02x", (id >> 8) & 0xff, id & 0xff));
        JsonObject fw = new JsonObject();
        fw.addProperty("currentVersion", "1.0.0");
        fw.addProperty("targetVersion", "1.0.0");
        cam.add("firmware", fw);
        if (imsi != null || "sim".equals(kind)) {
            JsonObject sim = new JsonObject();
            sim.addProperty("imsi", imsi == null ? "20404" + id : imsi);
            sim.addProperty("iccid", "8931" + id);
            sim.addProperty("carrier", "TestMobile");
            sim.addProperty("apn", "internet.test");
            sim.addProperty("status", "Confirmed");
            cam.add("sim", sim);
        }
        addCameraInternal(cam);
        announceCamera(id, "updates");
        if (zoneId != null) {
            announceZone(zoneId, "updates");
        }
        return id;
    }

    public synchronized boolean deleteCamera(long cameraId) {
        JsonObject c = cameras.remove(cameraId);
        if (c == null) {
            return false;
        }
        settings.remove(cameraId);
        savedWifi.remove(cameraId);
        events.removeIf(e -> e.get("cameraId").getAsLong() == cameraId);
        recordings.removeIf(r -> r.get("cameraId").getAsLong() == cameraId);
        announcer.announce("cameras." + cameraId + ".deletes", cameraJson(c));
        if (c.has("zoneId") && !c.get("zoneId").isJsonNull()) {
            announceZone(c.get("zoneId").getAsLong(), "updates");
        }
        return true;
    }

    /** One settings resource of a camera ("footage/settings", "detectors/audio", ...), or null. */
    public synchronized JsonObject cameraSetting(long cameraId, String resource) {
        Map<String, JsonObject> s = settings.get(cameraId);
        return s == null || s.get(resource) == null ? null : s.get(resource).deepCopy();
    }

    JsonObject cameraJson(JsonObject c) {
        JsonObject o = new JsonObject();
        long id = c.get("cameraId").getAsLong();
        o.addProperty("cameraId", id);
        o.add("name", c.get("name"));
        o.add("zoneId", c.has("zoneId") ? c.get("zoneId") : JsonNull.INSTANCE);
        o.add("accountId", c.get("accountId"));
        o.add("deviceTypeId", c.get("deviceTypeId"));
        o.add("connectionType", c.get("connectionType"));
        o.add("online", c.get("online"));
        o.add("mode", c.get("mode"));
        if (c.has("previousMode")) {
            o.add("previousMode", c.get("previousMode"));
        }
        o.add("recordingMode", c.get("recordingMode"));
        o.add("recordingOnCloud", c.get("recordingOnCloud"));
        o.add("recordingOnSd", c.get("recordingOnSd"));
        o.add("audioEnabled", c.get("audioEnabled"));
        o.add("daysOfRecordings", c.get("daysOfRecordings"));
        o.add("timeZone", c.get("timeZone"));
        o.add("ethMacAddress", c.get("ethMacAddress"));
        o.addProperty("firmwareStatus", firmwareStatus(c));
        return o;
    }

    String firmwareStatus(JsonObject c) {
        JsonObject fw = c.getAsJsonObject("firmware");
        if (fw.has("upgradingJob")) {
            return "upgrading";
        }
        return fw.get("currentVersion").getAsString().equals(fw.get("targetVersion").getAsString())
                ? "up-to-date" : "upgradable";
    }

    JsonObject deviceType(int deviceTypeId) {
        for (JsonElement t : seed.getAsJsonArray("deviceTypes")) {
            if (t.getAsJsonObject().get("deviceTypeId").getAsInt() == deviceTypeId) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    String kindOf(JsonObject cam) {
        JsonObject t = deviceType(cam.get("deviceTypeId").getAsInt());
        return t == null ? "cloud" : t.get("kind").getAsString();
    }

    void announceCamera(long cameraId, String action) {
        JsonObject c = cameras.get(cameraId);
        if (c != null) {
            announcer.announce("cameras." + cameraId + "." + action, cameraJson(c));
        }
    }

    // ------------------------------------------------------------------ zones

    public synchronized List<Long> zoneIds() {
        return new ArrayList<>(zones.keySet());
    }

    /** The zone as the app reads it (Zone JSON with cameraIds and embedded cameras), or null. */
    public synchronized JsonObject zone(long zoneId) {
        JsonObject z = zones.get(zoneId);
        return z == null ? null : zoneJson(z, true);
    }

    public synchronized String zoneName(long zoneId) {
        JsonObject z = zones.get(zoneId);
        return z == null ? null : z.get("name").getAsString();
    }

    public synchronized long createZone(JsonObject body) {
        long id = ids.incrementAndGet();
        JsonObject z = new JsonObject();
        z.addProperty("zoneId", id);
        z.addProperty("name", str(body, "name", "Zone " + id));
        z.addProperty("accountId", accountId());
        z.add("address", body.has("address") ? body.get("address") : new JsonObject());
        JsonElement phone = body.get("phone");
        JsonArray phones = new JsonArray();
        if (phone != null && phone.isJsonArray()) {
            phones = phone.getAsJsonArray();
        } else if (phone != null && phone.isJsonPrimitive()) {
            phones.add(phone.getAsString());
        }
        z.add("phone", phones);
        z.addProperty("email", str(body, "email", email()));
        z.addProperty("status", str(body, "status", "active"));
        zones.put(id, z);
        announceZone(id, "updates");
        return id;
    }

    public synchronized boolean patchZone(long zoneId, JsonObject patch) {
        JsonObject z = zones.get(zoneId);
        if (z == null) {
            return false;
        }
        for (Map.Entry<String, JsonElement> e : patch.entrySet()) {
            String k = e.getKey();
            if (k.equals("zoneId") || k.equals("accountId") || k.equals("cameras") || k.equals("cameraIds")
                    || k.equals("eventTime") || e.getValue().isJsonNull()) {
                continue;
            }
            z.add(k, e.getValue());
        }
        announceZone(zoneId, "updates");
        return true;
    }

    public synchronized void renameZone(long zoneId, String name) {
        JsonObject p = new JsonObject();
        p.addProperty("name", name);
        patchZone(zoneId, p);
    }

    /** Deletes a zone; its cameras are left without a zone. */
    public synchronized boolean deleteZone(long zoneId) {
        JsonObject z = zones.get(zoneId);
        if (z == null) {
            return false;
        }
        JsonObject last = zoneJson(z, true);
        zones.remove(zoneId);
        for (JsonObject c : cameras.values()) {
            if (c.has("zoneId") && !c.get("zoneId").isJsonNull() && c.get("zoneId").getAsLong() == zoneId) {
                c.add("zoneId", JsonNull.INSTANCE);
                announceCamera(c.get("cameraId").getAsLong(), "updates");
            }
        }
        announcer.announce("zones." + zoneId + ".deletes", last);
        return true;
    }

    /** Makes the listed cameras the zone's cameras; cameras no longer listed lose their zone. */
    public synchronized boolean setZoneCameras(long zoneId, List<Long> cameraIds) {
        if (!zones.containsKey(zoneId)) {
            return false;
        }
        for (JsonObject c : cameras.values()) {
            long id = c.get("cameraId").getAsLong();
            boolean inZone = c.has("zoneId") && !c.get("zoneId").isJsonNull() && c.get("zoneId").getAsLong() == zoneId;
            if (cameraIds.contains(id) && !inZone) {
                Long old = c.has("zoneId") && !c.get("zoneId").isJsonNull() ? c.get("zoneId").getAsLong() : null;
                c.addProperty("zoneId", zoneId);
                announceCamera(id, "updates");
                if (old != null) {
                    announceZone(old, "updates");
                }
            } else if (!cameraIds.contains(id) && inZone) {
                c.add("zoneId", JsonNull.INSTANCE);
                announceCamera(id, "updates");
            }
        }
        announceZone(zoneId, "updates");
        return true;
    }

    JsonObject zoneJson(JsonObject z, boolean embedCameras) {
        JsonObject o = z.deepCopy();
        long zoneId = z.get("zoneId").getAsLong();
        JsonArray ids = new JsonArray();
        JsonArray cams = new JsonArray();
        for (JsonObject c : cameras.values()) {
            if (c.has("zoneId") && !c.get("zoneId").isJsonNull() && c.get("zoneId").getAsLong() == zoneId) {
                ids.add(c.get("cameraId").getAsLong());
                JsonObject zc = new JsonObject();
                zc.add("cameraId", c.get("cameraId"));
                zc.add("name", c.get("name"));
                zc.add("deviceTypeId", c.get("deviceTypeId"));
                zc.addProperty("zoneId", zoneId);
                zc.add("accountId", c.get("accountId"));
                cams.add(zc);
            }
        }
        o.add("cameraIds", ids);
        if (embedCameras) {
            o.add("cameras", cams);
        }
        Long latest = null;
        for (JsonObject e : events) {
            JsonObject c = cameras.get(e.get("cameraId").getAsLong());
            if (c != null && c.has("zoneId") && !c.get("zoneId").isJsonNull() && c.get("zoneId").getAsLong() == zoneId) {
                long t = e.get("time").getAsLong();
                latest = latest == null ? t : Math.max(latest, t);
            }
        }
        if (latest != null) {
            o.addProperty("eventTime", latest);
        }
        return o;
    }

    void announceZone(long zoneId, String action) {
        JsonObject z = zones.get(zoneId);
        if (z != null) {
            announcer.announce("zones." + zoneId + "." + action, zoneJson(z, true));
        }
    }

    // ------------------------------------------------------------------ events and recordings

    /** Adds an event of the given type, now, and announces it (cameras.{id}.events_v24). */
    public synchronized long addEvent(long cameraId, String type) {
        long id = ids.incrementAndGet();
        JsonObject ev = new JsonObject();
        ev.addProperty("eventId", id);
        ev.addProperty("cameraId", cameraId);
        ev.addProperty("type", type);
        ev.addProperty("time", System.currentTimeMillis());
        ev.addProperty("duration", "00:00:10");
        ev.addProperty("read", false);
        events.add(ev);
        announcer.announce("cameras." + cameraId + ".events_v24", eventJson(ev, true));
        return id;
    }

    public synchronized int eventCount() {
        return events.size();
    }

    public synchronized List<Long> eventIds() {
        List<Long> l = new ArrayList<>();
        for (JsonObject e : sortedEvents()) {
            l.add(e.get("eventId").getAsLong());
        }
        return l;
    }

    /** Adds a closed recording of the camera ending now; returns its id. */
    public synchronized long addRecording(long cameraId, long lengthMillis) {
        long id = ids.incrementAndGet();
        long end = System.currentTimeMillis();
        JsonObject rec = new JsonObject();
        rec.addProperty("recordingId", id);
        rec.addProperty("cameraId", cameraId);
        rec.addProperty("start", end - lengthMillis);
        rec.addProperty("end", end);
        rec.addProperty("closed", true);
        recordings.add(rec);
        announcer.announce("cameras." + cameraId + ".recordings", recordingJson(rec, List.of("mp4Https")));
        return id;
    }

    public synchronized int recordingCount(long cameraId) {
        int n = 0;
        for (JsonObject r : recordings) {
            if (r.get("cameraId").getAsLong() == cameraId) {
                n++;
            }
        }
        return n;
    }

    List<JsonObject> sortedEvents() {
        List<JsonObject> l = new ArrayList<>(events);
        l.sort((a, b) -> {
            int c = Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong());
            return c != 0 ? c : Long.compare(b.get("eventId").getAsLong(), a.get("eventId").getAsLong());
        });
        return l;
    }

    JsonObject eventJson(JsonObject e, boolean withUrls) {
        JsonObject o = new JsonObject();
        long id = e.get("eventId").getAsLong();
        long cameraId = e.get("cameraId").getAsLong();
        o.addProperty("accountId", accountId());
        o.addProperty("eventId", id);
        o.add("type", e.get("type"));
        o.addProperty("timestamp", formatTime(e.get("time").getAsLong()));
        o.add("duration", e.get("duration"));
        JsonObject source = new JsonObject();
        source.addProperty("sourceId", cameraId);
        source.addProperty("type", "camera");
        source.addProperty("accountId", accountId());
        o.add("source", source);
        if (withUrls) {
            JsonObject urls = new JsonObject();
            urls.addProperty("mp4Https", baseUrl + "/rest/v2.4/events/" + id + ".mp4");
            o.add("streamUrls", urls);
        }
        o.add("recordingPlayed", e.get("read"));
        if (e.has("category")) {
            o.add("category", e.get("category"));
        }
        return o;
    }

    JsonObject recordingJson(JsonObject r, List<String> urlTypes) {
        JsonObject o = new JsonObject();
        long id = r.get("recordingId").getAsLong();
        long cameraId = r.get("cameraId").getAsLong();
        o.addProperty("recordingId", id);
        o.addProperty("cameraId", cameraId);
        o.addProperty("startTime", formatTime(r.get("start").getAsLong()));
        o.addProperty("endTime", formatTime(r.get("end").getAsLong()));
        o.add("closed", r.get("closed"));
        JsonObject urls = new JsonObject();
        String media = baseUrl + "/rest/v2.4.1/cameras/" + cameraId + "/recordings/" + id + ".mp4";
        for (String t : urlTypes) {
            switch (t) {
                case "mp4Http":
                case "mp4Https":
                    urls.addProperty(t, media);
                    break;
                case "rtsp":
                case "rtspSsl":
                case "rtspHttp":
                case "rtspHttps":
                    urls.addProperty(t, "rtsp://127.0.0.1/recordings/" + id);
                    break;
                default:
                    break;
            }
        }
        o.add("urls", urls);
        return o;
    }

    // ------------------------------------------------------------------ jobs

    /** Starts a job of one of the types the app knows; returns its id. */
    public synchronized String startJob(long cameraId, String type, JsonObject details) {
        String id = "job-" + UUID.randomUUID();
        StandInJob job = new StandInJob(id, type, cameraId, accountId(), details == null ? new JsonObject() : details);
        if (StandInJob.WIFI_ADD.equals(type) && !job.details.has("networkId")) {
            // The new network's id is known from the start (jobDetails "camera.wifi.network.id").
            job.details.addProperty("networkId", "net-" + cameraId + "-" + ids.incrementAndGet());
        }
        jobs.put(id, job);
        if (StandInJob.FIRMWARE_UPGRADE.equals(type)) {
            JsonObject c = cameras.get(cameraId);
            if (c != null) {
                c.getAsJsonObject("firmware").addProperty("upgradingJob", id);
            }
        }
        announceJob(job);
        return id;
    }

    /** Starts a daily video summary job for the camera (camera.video.summary). */
    public synchronized String startDailySummary(long cameraId) {
        return startJob(cameraId, StandInJob.VIDEO_SUMMARY, new JsonObject());
    }

    /** The job as the app reads it, or null. */
    public synchronized JsonObject job(String jobId) {
        StandInJob j = jobs.get(jobId);
        return j == null ? null : j.toJson(this);
    }

    public synchronized List<String> jobIds() {
        return new ArrayList<>(jobs.keySet());
    }

    /** Moves every unfinished job one step on and announces it. */
    public synchronized void advanceJobs() {
        for (StandInJob j : new ArrayList<>(jobs.values())) {
            advance(j);
        }
    }

    void advance(StandInJob j) {
        if (j.isFinished()) {
            return;
        }
        j.step++;
        j.updated = System.currentTimeMillis();
        if (j.isFinished()) {
            j.finish(this);
        }
        announceJob(j);
    }

    void announceJob(StandInJob j) {
        JsonObject body = j.toJson(this);
        announcer.announce("jobs." + j.id + ".updates", body);
        announcer.announce("cameras." + j.cameraId + ".jobs", body);
    }

    // ------------------------------------------------------------------ misc state read by tests

    public synchronized List<String> passwordResets() {
        return new ArrayList<>(passwordResets);
    }

    /**
     * Where the streams answer sends talk-back audio: a URL template with "{cameraId}", or null for
     * the stand-in's own PUT /rest/v2.3/cameras/{id}/audio (which only sees a body the client
     * ends with the last chunk; a client that just closes the socket is not seen there).
     */
    public synchronized void setAudioPushUrl(String template) {
        audioPushUrl = template;
    }

    synchronized String audioPushUrl(long cameraId) {
        return audioPushUrl == null ? baseUrl + "/rest/v2.3/cameras/" + cameraId + "/audio"
                : audioPushUrl.replace("{cameraId}", String.valueOf(cameraId));
    }

    /** Bytes of talk-back audio received for the camera so far. */
    public synchronized long audioBytesReceived(long cameraId) {
        return audioReceived.getOrDefault(cameraId, 0L);
    }

    /** Number of free camera slots follows from this and the number of cameras. */
    public synchronized void setCameraSlots(int slots) {
        account.addProperty("cameraSlots", slots);
    }

    public synchronized List<JsonObject> pushDevices() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : pushDevices) {
            l.add(d.deepCopy());
        }
        return l;
    }

    // ------------------------------------------------------------------ helpers

    static String formatTime(long millis) {
        SimpleDateFormat f = new SimpleDateFormat(TIMESTAMP_PATTERN, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** Reads the app's pattern, ISO-8601 with 'Z', or epoch milliseconds; null if none fits. */
    static Long parseTime(String s) {
        if (s == null || s.isEmpty()) {
            return null;
        }
        s = s.trim().replace(' ', '+');
        if (s.matches("-?\\d+")) {
            return Long.parseLong(s);
        }
        SimpleDateFormat f = new SimpleDateFormat(TIMESTAMP_PATTERN, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(s).getTime();
        } catch (ParseException ignored) {
            // try ISO-8601 below
        }
        try {
            return Instant.parse(s).toEpochMilli();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static void merge(JsonObject target, JsonObject patch) {
        for (Map.Entry<String, JsonElement> e : patch.entrySet()) {
            JsonElement old = target.get(e.getKey());
            if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
            } else {
                target.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }

    static String str(JsonObject o, String key, String fallback) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    static JsonPrimitive prim(String s) {
        return new JsonPrimitive(s);
    }

    static List<String> csv(String s) {
        if (s == null || s.trim().isEmpty()) {
            return Collections.emptyList();
        }
        List<String> l = new ArrayList<>();
        for (String p : s.split(",")) {
            if (!p.trim().isEmpty()) {
                l.add(p.trim());
            }
        }
        return l;
    }
}
