/*
 * Stand-in for the cloud service the app talks to (test support, not app code): the HTTP side.
 * The real service commands the cameras and so is not rebuilt; this dispatcher answers, by method
 * and path, the endpoints of the app's Retrofit interfaces (oauth, ping, users, push, events,
 * firmware, jobs, wizard, zones, cameras, capabilities, detectors, SIMs, recordings and the SDK's
 * server calls) and the URLs the app builds itself (snapshots, event .jpg/.mp4, recording media,
 * firmware changelog), from and into StandInState. Paths are matched after the host, with any
 * API version ("/rest/v2.2/...", "/rest/v2.4.1/...").
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

final class StandInRoutes extends Dispatcher {

    /** What a route asks of the caller's token. */
    enum Auth {
        /** Nothing is checked (oauth/token uses the device's Basic header). */
        NONE,
        /** No token is fine; a Bearer token that the stand-in did not issue gets 401. */
        OPTIONAL,
        /** A token the stand-in issued, user or device. */
        ANY,
        /** A user token the stand-in issued. */
        USER
    }

    interface Handler {
        MockResponse handle(Call c) throws Exception;
    }

    static final class Route {
        final String method;
        final Pattern pattern;
        final Auth auth;
        final Handler handler;

        Route(String method, String regex, Auth auth, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** One request being answered. */
    static final class Call {
        final RecordedRequest request;
        final HttpUrl url;
        final String path;
        final Matcher match;
        String token;
        private String body;

        Call(RecordedRequest request, HttpUrl url, String path, Matcher match) {
            this.request = request;
            this.url = url;
            this.path = path;
            this.match = match;
        }

        long id(int group) {
            return Long.parseLong(match.group(group));
        }

        String group(int group) {
            return URLDecoder.decode(match.group(group), StandardCharsets.UTF_8);
        }

        String query(String name) {
            return url.queryParameter(name);
        }

        String body() {
            if (body == null) {
                Buffer b = request.getBody();
                body = b == null ? "" : b.clone().readUtf8();
            }
            return body;
        }

        JsonElement json() {
            String b = body();
            return b.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(b);
        }

        JsonObject jsonObject() {
            JsonElement e = json();
            if (!e.isJsonObject()) {
                throw new JsonSyntaxException("a JSON object is expected");
            }
            return e.getAsJsonObject();
        }

        /** Form fields of the body, then query parameters for names the body lacks. */
        Map<String, String> form() {
            Map<String, String> m = new LinkedHashMap<>();
            String b = body();
            if (!b.isEmpty() && !b.trim().startsWith("{")) {
                for (String pair : b.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
                }
            } else if (b.trim().startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(b).getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        m.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
            for (String name : url.queryParameterNames()) {
                m.putIfAbsent(name, url.queryParameter(name));
            }
            return m;
        }
    }

    static final String V = "/rest/v[0-9][0-9.]*";
    static final String CAM = V + "/cameras/(\\d+)";

    private final StandInServer server;
    private final StandInState state;
    private final StandInStomp stomp;
    private final List<Route> routes = new ArrayList<>();
    /** "METHOD /path?query status" of every request answered, in order. */
    final List<String> log = new CopyOnWriteArrayList<>();

    StandInRoutes(StandInServer server, StandInState state, StandInStomp stomp) {
        this.server = server;
        this.state = state;
        this.stomp = stomp;
        oauth();
        account();
        zones();
        cameras();
        cameraSettings();
        wifiAndMobile();
        events();
        recordings();
        jobsAndFirmware();
        catalogue();
    }

    // ================================================================== dispatch

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url == null ? request.getPath() : url.encodedPath();
        path = path.replaceAll("/{2,}", "/");
        String method = request.getMethod();
        String query = url == null || url.encodedQuery() == null ? "" : "?" + url.encodedQuery();
        MockResponse response;
        try {
            response = route(request, url, method, path);
        } catch (JsonSyntaxException | IllegalStateException | NumberFormatException | ClassCastException
                 | UnsupportedOperationException e) {
            response = error(400, "Bad Request", String.valueOf(e.getMessage()));
        } catch (Exception e) {
            response = error(500, "Internal Server Error", e.toString());
        }
        log.add(method + " " + path + query + " " + response.getStatus().replaceAll("^HTTP/1.1 (\\d+).*$", "$1"));
        return response;
    }

    private MockResponse route(RecordedRequest request, HttpUrl url, String method, String path) throws Exception {
        if (path.equals("/stomp/v2.0") || path.startsWith("/stomp/v2.0/")) {
            String auth = request.getHeader("Authorization");
            String token = StandInStomp.bearer(auth);
            if (token == null && url != null) {
                token = url.queryParameter("access_token");
            }
            if (token != null && !state.isIssuedAccessToken(token)) {
                return unauthorized("the access token is unknown");
            }
            if (!"websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
                return error(400, "Bad Request", "a websocket upgrade is expected");
            }
            return new MockResponse().withWebSocketUpgrade(stomp.newSession(token));
        }
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!r.method.equals(method)) {
                continue;
            }
            Call c = new Call(request, url, path, m);
            c.token = tokenOf(request, url);
            if (r.auth != Auth.NONE) {
                boolean issued;
                boolean user;
                synchronized (state) {
                    StandInState.Grant g = c.token == null ? null : state.accessTokens.get(c.token);
                    issued = g != null;
                    user = g != null && g.user;
                }
                if (c.token != null && !issued) {
                    return unauthorized("the access token is unknown or expired");
                }
                if (c.token == null && (r.auth == Auth.ANY || r.auth == Auth.USER)) {
                    return unauthorized("full authentication is required");
                }
                if (r.auth == Auth.USER && !user) {
                    return json(403, errorBody(403, "Forbidden", "a user token is required", "insufficient_scope"));
                }
            }
            synchronized (state) {
                return r.handler.handle(c);
            }
        }
        return pathKnown ? error(405, "Method Not Allowed", method + " " + path)
                : error(404, "Not Found", "no endpoint " + method + " " + path);
    }

    private static String tokenOf(RecordedRequest request, HttpUrl url) {
        String t = StandInStomp.bearer(request.getHeader("Authorization"));
        if (t == null && url != null) {
            t = url.queryParameter("access_token");
        }
        return t;
    }

    private void on(String method, String regex, Auth auth, Handler h) {
        routes.add(new Route(method, regex, auth, h));
    }

    // ================================================================== responses

    static MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json;charset=UTF-8")
                .setBody(StandInState.GSON.toJson(body));
    }

    static MockResponse ok(JsonElement body) {
        return json(200, body);
    }

    static MockResponse noContent() {
        return new MockResponse().setResponseCode(204);
    }

    static MockResponse text(int code, String contentType, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", contentType).setBody(body);
    }

    static MockResponse bytes(String contentType, byte[] data) {
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", contentType)
                .setBody(new Buffer().write(data));
    }

    /** Error body in the shape of the app's ErrorResponse classes (code/title/detail and error). */
    static JsonObject errorBody(int code, String title, String detail, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("title", title);
        o.addProperty("detail", detail);
        o.addProperty("error", error);
        o.addProperty("error_description", detail);
        return o;
    }

    static MockResponse error(int code, String title, String detail) {
        return json(code, errorBody(code, title, detail, title.toLowerCase(Locale.ROOT).replace(' ', '_')));
    }

    static MockResponse notFound(String what) {
        return error(404, "Not Found", what + " not found");
    }

    static MockResponse unauthorized(String detail) {
        JsonObject o = errorBody(401, "Unauthorized", detail, "invalid_token");
        return json(401, o).setHeader("WWW-Authenticate", "Bearer error=\"invalid_token\"");
    }

    // ================================================================== oauth

    private void oauth() {
        on("POST", "/oauth/token", Auth.NONE, c -> {
            Map<String, String> f = c.form();
            String grant = f.getOrDefault("grant_type", "");
            String scope = f.get("scope");
            switch (grant) {
                case "password": {
                    String user = f.getOrDefault("username", "");
                    String pass = f.getOrDefault("password", "");
                    // Only the one account held by StandInState can sign in: the username is
                    // compared, ignoring case, with its single e-mail address. Any other username
                    // gets "unknown user" before the blocked flag or the password is looked at.
                    if (!user.equalsIgnoreCase(state.email())) {
                        return json(400, oauthError("unknown user", "No user with this e-mail address"));
                    }
                    if (state.isBlocked()) {
                        return json(400, oauthError("blocked_account", "The account is blocked"));
                    }
                    if (!pass.equals(state.password())) {
                        return json(400, oauthError("invalid_grant", "Bad credentials"));
                    }
                    return ok(state.issue(true, scope));
                }
                case "authorization_code": {
                    String code = f.get("code");
                    if (code == null || state.authCodes.remove(code) == null) {
                        return json(400, oauthError("invalid_grant", "Invalid authorization code"));
                    }
                    return ok(state.issue(true, scope));
                }
                case "refresh_token": {
                    JsonObject t = state.refresh(f.get("refresh_token"));
                    return t == null ? json(400, oauthError("invalid_grant", "Invalid refresh token")) : ok(t);
                }
                // Neither this grant nor any other reads the client's Basic Authorization header,
                // so any caller gets tokens. A client_credentials request needs nothing else at
                // all and always receives a device (non-user) token for the requested scope.
                case "client_credentials":
                    return ok(state.issue(false, scope));
                default:
                    return json(400, oauthError("unsupported_grant_type", "Unsupported grant type: " + grant));
            }
        });
        // The login page the app opens for the code grant: hands out a code at once.
        on("GET", "/oauth/authorize", Auth.NONE, c -> {
            String redirect = c.query("redirect_uri");
            if (redirect == null) {
                return error(400, "Bad Request", "redirect_uri is missing");
            }
            StringBuilder to = new StringBuilder(redirect).append(redirect.contains("?") ? '&' : '?')
                    .append("code=").append(state.issueAuthCode());
            if (c.query("state") != null) {
                to.append("&state=").append(java.net.URLEncoder.encode(c.query("state"), StandardCharsets.UTF_8));
            }
            return new MockResponse().setResponseCode(302).setHeader("Location", to.toString());
        });
    }

    static JsonObject oauthError(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return o;
    }

    // ================================================================== user and account

    private void account() {
        on("GET", V + "/ping", Auth.OPTIONAL, c -> {
            JsonObject o = new JsonObject();
            o.addProperty("pong", true);
            o.addProperty("status", "ok");
            o.addProperty("serverTime", StandInState.formatTime(System.currentTimeMillis()));
            o.addProperty("version", "stand-in");
            return ok(o);
        });
        on("POST", V + "/passwordResets", Auth.OPTIONAL, c -> {
            String email = StandInState.str(c.jsonObject(), "email", null);
            if (email == null) {
                return error(400, "Bad Request", "email is missing");
            }
            state.passwordResets.add(email);
            return noContent();
        });
        on("GET", V + "/users/self", Auth.USER, c -> ok(accountJson()));
        on("PATCH", V + "/users/self", Auth.USER, c -> {
            JsonObject p = c.jsonObject();
            for (String k : new String[]{"email", "firstName", "lastName"}) {
                if (p.has(k) && !p.get(k).isJsonNull()) {
                    state.account.add(k, p.get(k));
                }
            }
            return noContent();
        });
        on("GET", V + "/users/self/details", Auth.USER, c -> {
            JsonObject d = state.account.getAsJsonObject("details").deepCopy();
            d.addProperty("accountId", state.accountId());
            d.add("userId", state.account.get("userId"));
            return ok(d);
        });
        on("PATCH", V + "/users/self/details", Auth.USER, c -> {
            JsonObject p = c.jsonObject();
            p.remove("accountId");
            p.remove("userId");
            StandInState.merge(state.account.getAsJsonObject("details"), p);
            return noContent();
        });
        on("GET", V + "/users/self/credentials", Auth.USER, c -> {
            if (!state.password().equals(c.query("password"))) {
                // UserServiceImpl.checkPassword reads code 8 (LoginRequest.LOCKED_ERROR_CODE) as a wrong password.
                JsonObject wrong = errorBody(400, "Bad Request", "Current password is wrong.", "current password is wrong.");
                wrong.addProperty("code", 8);
                return json(400, wrong);
            }
            JsonObject cred = new JsonObject();
            cred.addProperty("email", state.email());
            cred.add("userId", state.account.get("userId"));
            JsonObject o = new JsonObject();
            o.add("usernameAndPassword", cred);
            return ok(o);
        });
        on("PATCH", V + "/users/self/credentials", Auth.USER, c -> {
            JsonObject body = c.jsonObject();
            JsonObject cred = body.has("usernameAndPassword") ? body.getAsJsonObject("usernameAndPassword") : body;
            String email = StandInState.str(cred, "email", null);
            String password = StandInState.str(cred, "password", null);
            if (email != null && !email.isEmpty()) {
                state.account.addProperty("email", email);
            }
            if (password != null && !password.isEmpty()) {
                state.setPassword(password);
            }
            return noContent();
        });
        on("GET", V + "/users/self/status", Auth.USER, c -> ok(state.account.getAsJsonObject("helpdesk")));
        on("PATCH", V + "/users/self/status", Auth.USER, c -> {
            StandInState.merge(state.account.getAsJsonObject("helpdesk"), c.jsonObject());
            return noContent();
        });
        on("GET", V + "/users/self/featureFlags", Auth.USER, c -> ok(state.account.getAsJsonObject("featureFlags")));
        on("GET", V + "/users/self/rights", Auth.USER, c -> ok(state.account.getAsJsonObject("rights")));
        on("DELETE", V + "/users/self/tokens/current", Auth.ANY, c -> {
            state.revoke(c.token);
            return noContent();
        });
        // GeneralService.unregisterDevice: no body, so the account's registrations are all dropped.
        on("DELETE", V + "/users/self/push/devices/?", Auth.USER, c -> {
            state.pushDevices.clear();
            return noContent();
        });
        on("POST", V + "/users/self/push/devices/?", Auth.USER, c -> {
            JsonObject d = c.jsonObject();
            d.addProperty("deviceId", state.ids.incrementAndGet());
            state.pushDevices.removeIf(x -> StandInState.str(x, "registrationId", "")
                    .equals(StandInState.str(d, "registrationId", null)));
            state.pushDevices.add(d);
            return text(201, "application/json;charset=UTF-8", StandInState.GSON.toJson(d));
        });
        on("GET", V + "/accounts/self/subscription/cameraslots", Auth.USER, c -> {
            JsonObject o = new JsonObject();
            int slots = state.account.get("cameraSlots").getAsInt();
            o.addProperty("slots", slots);
            o.addProperty("used", state.cameras.size());
            o.addProperty("available", Math.max(0, slots - state.cameras.size()));
            o.addProperty("total", slots);
            return ok(o);
        });
        on("GET", V + "/accounts/self/subscription/capabilities", Auth.USER,
                c -> ok(state.account.getAsJsonObject("subscriptionCapabilities")));
        on("GET", V + "/accounts/self/secret", Auth.USER, c -> text(200, "text/plain", "client-secret-" + state.accountId()));
    }

    private JsonObject accountJson() {
        JsonObject a = new JsonObject();
        a.addProperty("accountId", state.accountId());
        a.add("userId", state.account.get("userId"));
        a.addProperty("email", state.email());
        a.add("firstName", state.account.get("firstName"));
        a.add("lastName", state.account.get("lastName"));
        return a;
    }

    // ================================================================== zones

    private void zones() {
        on("GET", V + "/zones", Auth.USER, c -> {
            boolean embed = "true".equalsIgnoreCase(c.query("embedCameras"));
            JsonArray a = new JsonArray();
            for (JsonObject z : state.zones.values()) {
                a.add(state.zoneJson(z, embed));
            }
            return ok(a);
        });
        on("POST", V + "/zones", Auth.USER, c -> {
            JsonObject body = c.jsonObject();
            if (StandInState.str(body, "name", "").trim().isEmpty()) {
                return error(400, "Bad Request", "name is missing");
            }
            long id = state.createZone(body);
            return json(201, state.zone(id));
        });
        on("GET", V + "/zones/(\\d+)", Auth.USER, c -> {
            JsonObject z = state.zone(c.id(1));
            return z == null ? notFound("zone") : ok(z);
        });
        on("PATCH", V + "/zones/(\\d+)", Auth.USER, c -> {
            JsonObject body = c.jsonObject();
            if (body.has("name") && !body.get("name").isJsonNull() && body.get("name").getAsString().trim().isEmpty()) {
                return error(400, "Bad Request", "name is empty");
            }
            return state.patchZone(c.id(1), body) ? noContent() : notFound("zone");
        });
        on("DELETE", V + "/zones/(\\d+)", Auth.USER, c -> state.deleteZone(c.id(1)) ? noContent() : notFound("zone"));
        on("GET", V + "/zones/(\\d+)/cameras", Auth.USER, c -> {
            long zoneId = c.id(1);
            if (!state.zones.containsKey(zoneId)) {
                return notFound("zone");
            }
            JsonArray a = new JsonArray();
            for (JsonObject cam : state.cameras.values()) {
                if (cam.has("zoneId") && !cam.get("zoneId").isJsonNull() && cam.get("zoneId").getAsLong() == zoneId) {
                    a.add(state.cameraJson(cam));
                }
            }
            return ok(a);
        });
        on("PATCH", V + "/zones/(\\d+)/cameraIds", Auth.USER, c -> {
            List<Long> ids = new ArrayList<>();
            JsonElement body = c.json();
            JsonArray arr = body.isJsonArray() ? body.getAsJsonArray()
                    : body.getAsJsonObject().getAsJsonArray("cameraIds");
            for (JsonElement e : arr) {
                ids.add(e.getAsLong());
            }
            for (Long id : ids) {
                if (!state.cameras.containsKey(id)) {
                    return notFound("camera " + id);
                }
            }
            return state.setZoneCameras(c.id(1), ids) ? noContent() : notFound("zone");
        });
    }

    // ================================================================== cameras

    private JsonObject cam(Call c) {
        return state.cameras.get(c.id(1));
    }

    private void cameras() {
        on("GET", V + "/cameras", Auth.USER, c -> {
            JsonArray a = new JsonArray();
            for (JsonObject cam : state.cameras.values()) {
                a.add(state.cameraJson(cam));
            }
            return ok(a);
        });
        on("GET", CAM, Auth.USER, c -> {
            JsonObject cam = cam(c);
            return cam == null ? notFound("camera") : ok(state.cameraJson(cam));
        });
        on("PATCH", CAM, Auth.USER, c -> {
            long id = c.id(1);
            if (cam(c) == null) {
                return notFound("camera");
            }
            JsonObject patch = new JsonObject();
            for (Map.Entry<String, JsonElement> e : c.jsonObject().entrySet()) {
                patch.add(e.getKey(), typed(e.getKey(), e.getValue()));
            }
            if (patch.has("name") && (patch.get("name").isJsonNull() || patch.get("name").getAsString().trim().isEmpty())) {
                return error(400, "Bad Request", "name is empty");
            }
            if (patch.has("zoneId")) {
                JsonElement z = patch.remove("zoneId");
                if (!state.moveCamera(id, z.isJsonNull() ? null : z.getAsLong())) {
                    return notFound("zone");
                }
            }
            if (patch.size() > 0) {
                state.patchCamera(id, patch);
            }
            return noContent();
        });
        on("DELETE", CAM, Auth.USER, c -> {
            if (cam(c) == null) {
                return notFound("camera");
            }
            String password = c.query("password");
            if (password != null && !password.equals(state.password())) {
                return json(403, errorBody(403, "Forbidden", "Current password is wrong.", "current password is wrong."));
            }
            state.deleteCamera(c.id(1));
            return noContent();
        });
        // Adding a camera: the app's v1 call, and the SDK's v2.3 (device type) and v2.4 (MAC) calls.
        on("POST", "/rest/v1/camera/?", Auth.USER, c -> {
            JsonObject body = c.jsonObject();
            JsonObject camera = body.has("camera") ? body.getAsJsonObject("camera") : new JsonObject();
            String imsi = StandInState.str(body, "imsi", null);
            MockResponse full = slotsFull();
            if (full != null) {
                return full;
            }
            long id = state.addCamera(StandInState.str(camera, "name", null), imsi != null ? 20 : 10, null, imsi);
            return json(201, state.camera(id));
        });
        on("POST", V + "/cameras", Auth.USER, c -> {
            JsonObject body = c.jsonObject();
            MockResponse full = slotsFull();
            if (full != null) {
                return full;
            }
            int type = body.has("deviceTypeId") ? body.get("deviceTypeId").getAsInt() : 10;
            if (state.deviceType(type) == null) {
                return error(400, "Bad Request", "unknown deviceTypeId " + type);
            }
            Long zoneId = body.has("zoneId") && body.get("zoneId").getAsLong() > 0 ? body.get("zoneId").getAsLong() : null;
            if (zoneId != null && !state.zones.containsKey(zoneId)) {
                return notFound("zone");
            }
            long id = state.addCamera(StandInState.str(body, "name", null), type, zoneId, null);
            JsonObject hardware = body.has("hardwareId") && body.get("hardwareId").isJsonObject()
                    ? body.getAsJsonObject("hardwareId") : new JsonObject();
            if (hardware.has("mac")) {
                state.cameras.get(id).add("ethMacAddress", hardware.get("mac"));
            }
            JsonObject o = state.camera(id);
            o.addProperty("id", id);
            return json(201, o);
        });
        on("POST", V + "/cameras/new/secret", Auth.USER,
                c -> text(200, "text/plain", "camera-secret-" + state.ids.incrementAndGet()));
        on("GET", V + "/cameras/all/mode", Auth.USER, c -> {
            JsonArray a = new JsonArray();
            for (JsonObject cam : state.cameras.values()) {
                a.add(modeJson(cam));
            }
            return ok(a);
        });
        on("GET", V + "/cameras/all/status", Auth.USER, c -> {
            JsonArray a = new JsonArray();
            for (JsonObject cam : state.cameras.values()) {
                a.add(statusJson(cam));
            }
            return ok(a);
        });
        on("GET", V + "/cameras/all/location", Auth.USER, c -> {
            JsonArray a = new JsonArray();
            for (JsonObject cam : state.cameras.values()) {
                a.add(locationJson(cam));
            }
            return ok(a);
        });
        on("GET", CAM + "/location", Auth.USER, c -> cam(c) == null ? notFound("camera") : ok(locationJson(cam(c))));
        on("GET", CAM + "/mode", Auth.USER, c -> cam(c) == null ? notFound("camera") : ok(modeJson(cam(c))));
        on("PATCH", CAM + "/mode", Auth.USER, c -> {
            JsonObject cam = cam(c);
            if (cam == null) {
                return notFound("camera");
            }
            JsonObject body = c.jsonObject();
            String mode = StandInState.str(body, "mode", null);
            String rec = StandInState.str(body, "recordingMode", null);
            if (mode != null && !mode.toLowerCase(Locale.ROOT).matches("disarmed|armed|silent|custom|private")) {
                return error(400, "Bad Request", "unknown mode " + mode);
            }
            if (rec != null && !rec.matches("continuous|eventBased")) {
                return error(400, "Bad Request", "unknown recordingMode " + rec);
            }
            if (mode != null) {
                cam.add("previousMode", cam.get("mode"));
                cam.addProperty("mode", mode.toLowerCase(Locale.ROOT));
            }
            if (rec != null) {
                cam.addProperty("recordingMode", rec);
                cam.addProperty("recordingOnCloud", "continuous".equals(rec) || StandInState.bool(cam, "recordingOnCloud"));
            }
            state.announceCamera(c.id(1), "mode");
            return noContent();
        });
        on("GET", CAM + "/status", Auth.USER, c -> cam(c) == null ? notFound("camera") : ok(statusJson(cam(c))));
        on("GET", CAM + "/status/poll", Auth.USER, c -> cam(c) == null ? notFound("camera") : ok(statusJson(cam(c))));
        on("GET", CAM + "/additionStatus/poll", Auth.USER, c -> {
            JsonObject cam = cam(c);
            if (cam == null) {
                return notFound("camera");
            }
            // A long poll in the real service; answered at once here. A test may set "additionStatus" and
            // "additionSubStatus" on the camera (patchCamera) to make the addition fail.
            boolean online = StandInState.bool(cam, "online");
            JsonObject o = new JsonObject();
            o.add("cameraId", cam.get("cameraId"));
            o.addProperty("status", StandInState.str(cam, "additionStatus", online ? "added" : "failed"));
            o.addProperty("subStatus", StandInState.str(cam, "additionSubStatus", online ? "none" : "notOnline"));
            return ok(o);
        });
        on("GET", CAM + "/pnpDetails", Auth.USER, c -> {
            JsonObject cam = cam(c);
            if (cam == null) {
                return notFound("camera");
            }
            JsonObject o = new JsonObject();
            o.add("cameraId", cam.get("cameraId"));
            o.addProperty("pnpUrl", state.baseUrl() + "/pnp/" + c.id(1));
            o.addProperty("cameraKey", "camera-key-" + c.id(1));
            return ok(o);
        });
        on("GET", CAM + "/subscriptionRights", Auth.USER, c -> {
            JsonObject cam = cam(c);
            if (cam == null) {
                return notFound("camera");
            }
            JsonObject o = state.cameraJson(cam);
            o.addProperty("liveViewAllowed", true);
            o.addProperty("playbackAllowed", StandInState.bool(cam, "recordingOnCloud") || StandInState.bool(cam, "recordingOnSd"));
            o.addProperty("settingsAllowed", true);
            return ok(o);
        });
        on("GET", CAM + "/deviceInfo", Auth.USER, c -> {
            JsonObject cam = cam(c);
            if (cam == null) {
                return notFound("camera");
            }
            JsonObject t = state.deviceType(cam.get("deviceTypeId").getAsInt());
            JsonObject o = new JsonObject();
            o.add("brand", t == null ? JsonNull.INSTANCE : t.getAsJsonObject("display").get("brand"));
            o.add("model", t == null ? JsonNull.INSTANCE : t.getAsJsonObject("display").get("model"));
            o.add("firmwareVersion", cam.getAsJsonObject("firmware").get("currentVersion"));
            o.add("macAddress", cam.get("ethMacAddress"));
            return ok(o);
        });
        on("POST", CAM + "/ptz", Auth.USER, c -> {
            if (cam(c) == null) {
                return notFound("camera");
            }
            if (!StandInState.bool(state.settings.get(c.id(1)).get("capabilities/ptz"), "panTilt")) {
                return error(400, "Bad Request", "the camera cannot pan or tilt");
            }
            // Nothing is moved and the body is not read or checked. Any camera whose
            // capabilities/ptz setting has panTilt true gets 204, and no camera position is stored
            // or changed.
            return noContent();
        });
        on("PUT", CAM + "/zone/(\\d+)", Auth.USER, c -> {
            if (cam(c) == null) {
                return notFound("camera");
            }
            return state.moveCamera(c.id(1), c.id(2)) ? noContent() : notFound("zone");
        });
        // Live audio level: a plain streamed response, one AudioLevel JSON object per line, ending
        // after about a minute (the app reads every fifth line and treats the end as a disconnect).
        on("GET", "/rest/v1/camera/(\\d+)/detection/audio/live", Auth.USER, c -> {
            if (cam(c) == null) {
                return notFound("camera");
            }
            // The levels are computed here, not measured from any camera's microphone: line i
            // carries (int) (50 + 40 * sin(i / 7)) percent, so i = 0 gives 50 and i = 11 gives
            // about 89, and the values stay between 10 and 90. Timestamps start at the request
            // time and step 100 ms, spanning 60 seconds. Each line is about 48 bytes, and
            // throttleBody sends 45 bytes per 100 ms, so the 600 lines take roughly 64 seconds to
            // arrive.
            StringBuilder lines = new StringBuilder();
            long now = System.currentTimeMillis();
            for (int i = 0; i < 600; i++) {
                lines.append("{\"levelPercent\":").append((int) (50 + 40 * Math.sin(i / 7.0)))
                        .append(",\"timestampMs\":").append(now + i * 100L).append("}\n");
            }
            return text(200, "application/json", lines.toString()).throttleBody(45, 100, java.util.concurrent.TimeUnit.MILLISECONDS);
        });
        // The image is the one StandInMedia draws for the camera id: a flat colour with five bars,
        // not a picture taken by the camera. StandInMedia caches the bytes per id, so repeated
        // snapshots of one camera are identical. Camera ids and event ids share that cache, so
        // camera 5's snapshot and the picture for event 5 are the same bytes.
        on("GET", CAM + "/snapshot", Auth.ANY, c -> cam(c) == null ? notFound("camera")
                : bytes("image/jpeg", StandInMedia.jpeg(c.id(1))));
        on("GET", CAM + "/streams", Auth.USER, c -> {
            JsonObject cam = cam(c);
            if (cam == null) {
                return notFound("camera");
            }
            long id = c.id(1);
            JsonObject urls = new JsonObject();
            urls.addProperty("rtsp", "rtsp://127.0.0.1/live/" + id);
            urls.addProperty("rtsps", "rtsps://127.0.0.1/live/" + id);
            String push = state.audioPushUrl(id);
            urls.addProperty("audioPushHttp", push);
            urls.addProperty("audioPushHttps", push);
            JsonObject s = new JsonObject();
            s.add("urls", urls);
            JsonObject type = state.deviceType(cam.get("deviceTypeId").getAsInt());
            if (type != null && StandInState.bool(type.getAsJsonObject("capabilities"), "speaker")) {
                JsonObject pushStream = new JsonObject();
                pushStream.addProperty("type", "doorbell".equals(state.kindOf(cam)) ? "fullDuplex" : "halfDuplex");
                pushStream.addProperty("codec", "g711PcmULaw");
                s.add("audioPushStream", pushStream);
            }
            JsonObject codecs = new JsonObject();
            codecs.addProperty("audio", "g711PcmULaw");
            s.add("outputStreamCodecs", codecs);
            JsonArray a = new JsonArray();
            a.add(s);
            return ok(a);
        });
        // Talk-back: the SDK PUTs G.711 audio as a chunked body; the stand-in keeps what arrives.
        on("PUT", CAM + "/audio", Auth.ANY, c -> {
            if (cam(c) == null) {
                return notFound("camera");
            }
            // MockWebServer calls this handler only once the whole request body has arrived. The
            // audio is therefore counted after the talk ends, not as it streams in. A chunked
            // stream that the client closes without its last chunk never reaches this handler, so
            // none of its bytes are added to audioReceived.
            byte[] bytes = c.request.getBody().clone().readByteArray();
            state.audioReceived.merge(c.id(1), (long) bytes.length, Long::sum);
            return noContent();
        });
    }

    private MockResponse slotsFull() {
        if (state.cameras.size() >= state.account.get("cameraSlots").getAsInt()) {
            return json(409, errorBody(409, "Conflict", "No free camera slot", "no_camera_slot"));
        }
        return null;
    }

    /** Values sent as strings (Map<String, String> bodies) are stored with their JSON type. */
    private static JsonElement typed(String key, JsonElement v) {
        if (!v.isJsonPrimitive() || !v.getAsJsonPrimitive().isString()) {
            return v;
        }
        String s = v.getAsString();
        if (s.equals("true") || s.equals("false")) {
            return new JsonPrimitive(Boolean.parseBoolean(s));
        }
        if ((key.equals("zoneId") || key.equals("daysOfRecordings") || key.equals("deviceTypeId")) && s.matches("-?\\d+")) {
            return new JsonPrimitive(Long.parseLong(s));
        }
        return v;
    }

    private JsonObject modeJson(JsonObject cam) {
        JsonObject o = new JsonObject();
        o.add("cameraId", cam.get("cameraId"));
        o.add("mode", cam.get("mode"));
        if (cam.has("previousMode")) {
            o.add("previousMode", cam.get("previousMode"));
        }
        o.add("recordingMode", cam.get("recordingMode"));
        return o;
    }

    private JsonObject statusJson(JsonObject cam) {
        JsonObject o = new JsonObject();
        o.add("cameraId", cam.get("cameraId"));
        o.add("online", cam.get("online"));
        o.addProperty("status", StandInState.bool(cam, "online") ? "online" : "offline");
        o.add("recordingOnCloud", cam.get("recordingOnCloud"));
        o.add("recordingOnSd", cam.get("recordingOnSd"));
        o.add("connectionType", cam.get("connectionType"));
        o.addProperty("firmwareStatus", state.firmwareStatus(cam));
        // CameraStatus of the SDK's add-camera polls; a test may set these on the camera (patchCamera).
        o.addProperty("passwordStatus", StandInState.str(cam, "passwordStatus", "ok"));
        o.addProperty("lastConnectionResult", StandInState.str(cam, "lastConnectionResult", "success"));
        return o;
    }

    private JsonObject locationJson(JsonObject cam) {
        JsonObject o = state.cameraJson(cam);
        // The coordinates are made up from the camera id and never change. The latitude is (52370
        // + id % 10) / 1000 and the longitude is always 4.89, so camera 123 reports 52.373 and
        // every camera falls within 0.009 degrees of the others.
        double lat = Math.round(52370 + cam.get("cameraId").getAsLong() % 10) / 1000.0;
        JsonObject loc = new JsonObject();
        loc.addProperty("latitude", lat);
        loc.addProperty("longitude", 4.89);
        o.add("location", loc);
        o.addProperty("latitude", lat);
        o.addProperty("longitude", 4.89);
        return o;
    }

    // ================================================================== per-camera settings

    private static final String READ_ONLY = "footage/capabilities|capabilities|capabilities/wifi|capabilities/ptz"
            + "|capabilities/image|detectors/capabilities|connection/details|connection/credentials";
    private static final String WRITABLE = "footage/settings|video/settings|detectors/audio|detectors/video"
            + "|detectors/pir|detectors/doorbell|detectors/analytics|microphone";

    private void cameraSettings() {
        Handler read = c -> {
            if (cam(c) == null) {
                return notFound("camera");
            }
            JsonObject s = state.settings.get(c.id(1)).get(c.group(2)).deepCopy();
            if (c.group(2).equals("connection/details")) {
                s.addProperty("globalPort", server.port());
            }
            return ok(s);
        };
        Handler write = c -> {
            if (cam(c) == null) {
                return notFound("camera");
            }
            JsonObject body = c.jsonObject();
            String resource = c.group(2);
            if ("PUT".equals(c.request.getMethod()) && resource.startsWith("detectors/") || resource.equals("microphone")) {
                if (!body.has("enabled") || !body.get("enabled").isJsonPrimitive()) {
                    return error(400, "Bad Request", "enabled is missing");
                }
            }
            StandInState.merge(state.settings.get(c.id(1)).get(resource), body);
            if (resource.equals("microphone")) {
                JsonObject p = new JsonObject();
                p.add("audioEnabled", body.get("enabled"));
                state.patchCamera(c.id(1), p);
            }
            return noContent();
        };
        on("GET", CAM + "/(" + READ_ONLY + "|" + WRITABLE + ")", Auth.USER, read);
        on("PATCH", CAM + "/(" + WRITABLE + ")", Auth.USER, write);
        on("PUT", CAM + "/(" + WRITABLE + ")", Auth.USER, write);
        on("DELETE", CAM + "/(video/settings)", Auth.USER, c -> {
            if (cam(c) == null) {
                return notFound("camera");
            }
            state.settings.get(c.id(1)).put("video/settings",
                    state.seed.getAsJsonObject("defaultSettings").getAsJsonObject("video/settings").deepCopy());
            return noContent();
        });
    }

    // ================================================================== Wi-Fi, mobile, SIM

    private JsonObject wifiJson(long cameraId, JsonObject n) {
        JsonObject cam = state.cameras.get(cameraId);
        boolean wifiOn = !cam.has("wifiEnabled") || StandInState.bool(cam, "wifiEnabled");
        boolean current = n.get("ssid").getAsString().equals(StandInState.str(cam, "ssid", null));
        JsonObject o = new JsonObject();
        o.add("id", n.get("id"));
        o.add("ssid", n.get("ssid"));
        o.addProperty("strength", "high");
        o.addProperty("status", !wifiOn || !StandInState.bool(n, "enabled") ? "disabled"
                : current && StandInState.bool(cam, "online") ? "connected" : "disconnected");
        o.addProperty("encrypted", true);
        o.add("enabled", n.get("enabled"));
        o.add("preferred", n.get("preferred"));
        o.addProperty("cameraId", cameraId);
        return o;
    }

    private void wifiAndMobile() {
        on("GET", CAM + "/wifi/saved", Auth.USER, c -> {
            if (cam(c) == null) {
                return notFound("camera");
            }
            JsonArray a = new JsonArray();
            for (JsonObject n : state.savedWifi.get(c.id(1))) {
                a.add(wifiJson(c.id(1), n));
            }
            return ok(a);
        });
        on("POST", CAM + "/wifi/saved", Auth.USER, c -> {
            if (cam(c) == null) {
                return notFound("camera");
            }
            JsonObject body = c.jsonObject();
            if (StandInState.str(body, "ssid", "").isEmpty()) {
                return error(400, "Bad Request", "ssid is missing");
            }
            return ok(state.job(state.startJob(c.id(1), StandInJob.WIFI_ADD, body)));
        });
        on("PUT", CAM + "/wifi/saved/([^/]+)", Auth.USER, c -> {
            if (cam(c) == null) {
                return notFound("camera");
            }
            String networkId = c.group(2);
            JsonObject n = network(c.id(1), networkId);
            if (n == null) {
                return notFound("network");
            }
            JsonObject d = new JsonObject();
            d.addProperty("networkId", networkId);
            d.add("ssid", n.get("ssid"));
            return ok(state.job(state.startJob(c.id(1), StandInJob.WIFI_CONNECT, d)));
        });
        on("DELETE", CAM + "/wifi/saved/([^/]+)", Auth.USER, c -> {
            if (cam(c) == null) {
                return notFound("camera");
            }
            String networkId = c.group(2);
            return state.savedWifi.get(c.id(1)).removeIf(n -> n.get("id").getAsString().equals(networkId))
                    ? noContent() : notFound("network");
        });
        on("GET", CAM + "/wifi/status", Auth.USER, c -> {
            JsonObject cam = cam(c);
            if (cam == null) {
                return notFound("camera");
            }
            String ssid = StandInState.str(cam, "ssid", null);
            for (JsonObject n : state.savedWifi.get(c.id(1))) {
                if (n.get("ssid").getAsString().equals(ssid)) {
                    return ok(wifiJson(c.id(1), n));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("status", "disconnected");
            o.addProperty("strength", "unknown");
            o.addProperty("enabled", !cam.has("wifiEnabled") || StandInState.bool(cam, "wifiEnabled"));
            o.addProperty("cameraId", c.id(1));
            return ok(o);
        });
        on("PATCH", CAM + "/wifi/status", Auth.USER, c -> {
            if (cam(c) == null) {
                return notFound("camera");
            }
            JsonObject body = c.jsonObject();
            if (body.has("networkId") && network(c.id(1), body.get("networkId").getAsString()) == null) {
                return notFound("network");
            }
            return ok(state.job(state.startJob(c.id(1), StandInJob.WIFI_ENABLE, body)));
        });
        on("GET", CAM + "/wifi/visible", Auth.USER, c -> {
            if (cam(c) == null) {
                return notFound("camera");
            }
            JsonArray a = new JsonArray();
            int i = 0;
            for (JsonElement e : state.seed.getAsJsonArray("visibleWifi")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("id", "vis-" + (++i));
                o.addProperty("status", "disconnected");
                o.addProperty("cameraId", c.id(1));
                a.add(o);
            }
            return ok(a);
        });
        on("GET", CAM + "/mobile/network", Auth.USER, c -> {
            JsonObject cam = cam(c);
            if (cam == null || !cam.has("sim")) {
                return notFound("mobile network");
            }
            JsonObject sim = cam.getAsJsonObject("sim");
            JsonObject o = new JsonObject();
            o.add("network", sim.get("carrier"));
            o.addProperty("networkType", "Fourth_Generation");
            // On mobile data once its APN is confirmed (SimCard2.isActive: Confirmed or Auto);
            // MobileConnectionChecker waits for "online".
            String simStatus = StandInState.str(sim, "status", "");
            o.addProperty("state", ("Confirmed".equals(simStatus) || "Auto".equals(simStatus)) && StandInState.bool(cam, "online")
                    ? "online" : "disconnected");
            o.addProperty("strength", "high");
            return ok(o);
        });
        on("GET", CAM + "/sims/current", Auth.USER, c -> {
            JsonObject cam = cam(c);
            return cam == null || !cam.has("sim") ? notFound("SIM") : ok(simJson(c.id(1)));
        });
        on("PUT", CAM + "/sims/current", Auth.USER, c -> {
            JsonObject cam = cam(c);
            if (cam == null || !cam.has("sim")) {
                return notFound("SIM");
            }
            String status = StandInState.str(c.jsonObject(), "status", null);
            if (status == null) {
                return error(400, "Bad Request", "status is missing");
            }
            cam.getAsJsonObject("sim").addProperty("status", status);
            JsonObject sim = simJson(c.id(1));
            stomp.announce("cameras." + c.id(1) + ".simstatus", sim);
            return text(200, "application/json;charset=UTF-8", StandInState.GSON.toJson(sim));
        });
        on("PUT", CAM + "/sims/([^/]+)", Auth.USER, c -> {
            JsonObject cam = cam(c);
            if (cam == null || !cam.has("sim") || !c.group(2).equals(cam.getAsJsonObject("sim").get("imsi").getAsString())) {
                return notFound("SIM");
            }
            JsonObject body = c.jsonObject();
            JsonObject sim = cam.getAsJsonObject("sim");
            if (body.has("status") && !body.get("status").isJsonNull()) {
                sim.add("status", body.get("status"));
            }
            if (body.has("apn") && body.get("apn").isJsonObject()) {
                // A known APN keeps its username/password unless the body gives them.
                JsonObject apn = knownApn(StandInState.str(body.getAsJsonObject("apn"), "name", null));
                apn = apn == null ? new JsonObject() : apn;
                StandInState.merge(apn, body.getAsJsonObject("apn"));
                sim.add("apn", apn.get("name"));
                sim.add("apnDetails", apn);
            }
            if (body.has("carrier") && body.get("carrier").isJsonObject()) {
                sim.add("carrier", body.getAsJsonObject("carrier").get("name"));
            }
            JsonObject out = simJson(c.id(1));
            stomp.announce("cameras." + c.id(1) + ".simstatus", out);
            return ok(out);
        });
        on("GET", V + "/carriers/?", Auth.USER, c -> ok(state.seed.getAsJsonArray("carriers")));
        on("GET", V + "/sims/([^/]+)/dataUsage", Auth.USER, c -> {
            String iccid = c.group(1);
            for (JsonObject cam : state.cameras.values()) {
                if (cam.has("sim") && iccid.equals(cam.getAsJsonObject("sim").get("iccid").getAsString())) {
                    JsonObject o = new JsonObject();
                    o.addProperty("iccid", iccid);
                    // The usage numbers are fixed and nothing tracks real traffic. Every SIM found
                    // by its ICCID reports 1024 MB total, 256 used, 768 remaining and 12 of 30
                    // days left, however the camera has been used.
                    o.addProperty("totalData", 1024);
                    o.addProperty("usedData", 256);
                    o.addProperty("remainingData", 768);
                    o.addProperty("daysLeft", 12);
                    o.addProperty("totalDays", 30);
                    o.addProperty("unit", "MB");
                    return ok(o);
                }
            }
            return notFound("SIM");
        });
    }

    private JsonObject network(long cameraId, String networkId) {
        for (JsonObject n : state.savedWifi.get(cameraId)) {
            if (n.get("id").getAsString().equals(networkId)) {
                return n;
            }
        }
        return null;
    }

    /** A copy of the carriers' APN of that name, or null. */
    private JsonObject knownApn(String name) {
        for (JsonElement e : state.seed.getAsJsonArray("carriers")) {
            for (JsonElement a : e.getAsJsonObject().getAsJsonArray("accessPointNames")) {
                if (a.getAsJsonObject().get("name").getAsString().equals(name)) {
                    return a.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }

    private JsonObject simJson(long cameraId) {
        JsonObject sim = state.cameras.get(cameraId).getAsJsonObject("sim");
        JsonObject o = new JsonObject();
        o.addProperty("cameraId", cameraId);
        o.add("imsi", sim.get("imsi"));
        o.add("iccid", sim.get("iccid"));
        o.add("status", sim.get("status"));
        String carrierName = StandInState.str(sim, "carrier", null);
        String apnName = StandInState.str(sim, "apn", null);
        JsonObject apn = sim.has("apnDetails") ? sim.getAsJsonObject("apnDetails").deepCopy() : null;
        for (JsonElement e : state.seed.getAsJsonArray("carriers")) {
            JsonObject carrier = e.getAsJsonObject();
            if (carrier.get("name").getAsString().equals(carrierName)) {
                o.add("carrier", carrier.deepCopy());
                for (JsonElement a : carrier.getAsJsonArray("accessPointNames")) {
                    if (apn == null && a.getAsJsonObject().get("name").getAsString().equals(apnName)) {
                        apn = a.getAsJsonObject().deepCopy();
                    }
                }
            }
        }
        if (apn == null && apnName != null) {
            apn = new JsonObject();
            apn.addProperty("name", apnName);
        }
        if (apn != null) {
            o.add("apn", apn);
        }
        return o;
    }

    // ================================================================== events

    private void events() {
        on("GET", V + "/events", Auth.USER, c -> {
            int limit = c.query("limit") == null ? 50 : Math.max(1, Math.min(500, Integer.parseInt(c.query("limit"))));
            int offset = c.query("offset") == null ? 0 : Math.max(0, Integer.parseInt(c.query("offset")));
            List<String> cameraIds = StandInState.csv(c.query("cameraIds"));
            List<String> types = StandInState.csv(c.query("types"));
            Long min = StandInState.parseTime(c.query("minTimestamp"));
            Long max = StandInState.parseTime(c.query("maxTimestamp"));
            boolean urls = StandInState.csv(c.query("includeUrlTypes")).stream().anyMatch(t -> t.startsWith("mp4"));
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject e : state.sortedEvents()) {
                long t = e.get("time").getAsLong();
                if ((cameraIds.isEmpty() || cameraIds.contains(e.get("cameraId").getAsString()))
                        && (types.isEmpty() || types.contains(e.get("type").getAsString()))
                        && (min == null || t >= min) && (max == null || t <= max)) {
                    hits.add(e);
                }
            }
            JsonArray page = new JsonArray();
            for (int i = offset; i < Math.min(hits.size(), offset + limit); i++) {
                page.add(state.eventJson(hits.get(i), urls));
            }
            MockResponse r = ok(page);
            if (offset + limit < hits.size()) {
                // Absolute, on the address the stand-in hands out (the request's own host may read "localhost").
                HttpUrl next = HttpUrl.get(state.baseUrl() + c.path).newBuilder().encodedQuery(c.url.encodedQuery())
                        .setQueryParameter("offset", String.valueOf(offset + limit))
                        .setQueryParameter("limit", String.valueOf(limit)).build();
                r.setHeader("Link", "<" + next + ">; rel=\"next\"");
            }
            return r;
        });
        on("GET", V + "/events/availableTypes", Auth.USER, c -> ok(state.seed.getAsJsonArray("eventTypes")));
        on("GET", V + "/events/eventTypeDetails", Auth.USER, c -> {
            JsonArray a = new JsonArray();
            int priority = 1;
            for (JsonElement t : state.seed.getAsJsonArray("eventTypes")) {
                JsonObject o = new JsonObject();
                o.add("eventType", t);
                o.addProperty("eventTypeTranslated", t.getAsString().replaceAll("([A-Z])", " $1").toLowerCase(Locale.ROOT));
                o.add("categoriesTranslated", new JsonObject());
                o.addProperty("priority", priority++);
                a.add(o);
            }
            return ok(a);
        });
        on("GET", V + "/events/(\\d+)", Auth.USER, c -> {
            JsonObject e = event(c.id(1));
            boolean urls = StandInState.csv(c.query("includeUrlTypes")).stream().anyMatch(t -> t.startsWith("mp4"));
            return e == null ? notFound("event") : ok(state.eventJson(e, urls));
        });
        on("PATCH", V + "/events/(\\d+)", Auth.USER, c -> {
            JsonObject e = event(c.id(1));
            if (e == null) {
                return notFound("event");
            }
            JsonObject body = c.jsonObject();
            JsonElement read = body.has("recordingPlayed") ? body.get("recordingPlayed") : body.get("read");
            if (read != null) {
                e.addProperty("read", read.getAsBoolean());
            }
            return noContent();
        });
        on("DELETE", V + "/events/(\\d+)", Auth.USER, c -> {
            long id = c.id(1);
            return state.events.removeIf(e -> e.get("eventId").getAsLong() == id) ? noContent() : notFound("event");
        });
        on("GET", V + "/events/(\\d+)\\.jpg", Auth.ANY, c -> event(c.id(1)) == null ? notFound("event")
                : bytes("image/jpeg", StandInMedia.jpeg(c.id(1))));
        // Every known event gets the same 40-byte MP4: a 32-byte ftyp box and an 8-byte empty moov
        // box. There is no track, so players find nothing to play. The event's own time, camera
        // and type play no part in the bytes.
        on("GET", V + "/events/(\\d+)\\.mp4", Auth.OPTIONAL, c -> event(c.id(1)) == null ? notFound("event")
                : bytes("video/mp4", StandInMedia.mp4()));
    }

    private JsonObject event(long id) {
        for (JsonObject e : state.events) {
            if (e.get("eventId").getAsLong() == id) {
                return e;
            }
        }
        return null;
    }

    // ================================================================== recordings

    private void recordings() {
        on("GET", CAM + "/recordings", Auth.USER, c -> {
            if (cam(c) == null) {
                return notFound("camera");
            }
            long cameraId = c.id(1);
            Long min = StandInState.parseTime(c.query("minTimestamp"));
            Long max = StandInState.parseTime(c.query("maxTimestamp"));
            int limit = c.query("limit") == null ? 50 : Math.max(1, Integer.parseInt(c.query("limit")));
            boolean ascending = "asc".equalsIgnoreCase(c.query("sortByStartTimeOrder"))
                    || "ascending".equalsIgnoreCase(c.query("sortByStartTimeOrder"));
            List<String> urlTypes = StandInState.csv(c.query("includeUrlTypes"));
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject r : state.recordings) {
                if (r.get("cameraId").getAsLong() == cameraId
                        // The app pages backwards with maxTimestamp = the oldest start it holds.
                        && (max == null || r.get("start").getAsLong() < max)
                        && (min == null || r.get("end").getAsLong() >= min)) {
                    hits.add(r);
                }
            }
            hits.sort((a, b) -> ascending ? Long.compare(a.get("start").getAsLong(), b.get("start").getAsLong())
                    : Long.compare(b.get("start").getAsLong(), a.get("start").getAsLong()));
            JsonArray out = new JsonArray();
            for (int i = 0; i < Math.min(limit, hits.size()); i++) {
                out.add(state.recordingJson(hits.get(i), urlTypes));
            }
            return ok(out);
        });
        on("GET", CAM + "/recordings/(\\d+)/chunks", Auth.USER, c -> {
            JsonObject r = recording(c.id(1), c.id(2));
            if (r == null) {
                return notFound("recording");
            }
            long start = r.get("start").getAsLong();
            long end = r.get("end").getAsLong();
            Long slice = StandInState.parseTime(c.query("sliceStartTimestamp"));
            List<String> urlTypes = StandInState.csv(c.query("includeUrlTypes"));
            JsonArray a = new JsonArray();
            int n = 0;
            for (long t = start; t < end; t += 60_000L, n++) {
                if (slice != null && t + 60_000L <= slice) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("recordingId", c.id(2));
                o.addProperty("chunkId", n);
                o.addProperty("cameraId", c.id(1));
                o.addProperty("startTimestamp", StandInState.formatTime(t));
                o.addProperty("endTimestamp", StandInState.formatTime(Math.min(end, t + 60_000L)));
                o.addProperty("ongoing", !StandInState.bool(r, "closed") && t + 60_000L >= end);
                JsonObject urls = new JsonObject();
                String media = state.baseUrl() + "/rest/v2.3/cameras/" + c.id(1) + "/recordings/" + c.id(2) + "/chunks/" + n + ".mp4";
                for (String type : urlTypes.isEmpty() ? List.of("mp4Http", "mp4Https") : urlTypes) {
                    if (type.startsWith("mp4")) {
                        urls.addProperty(type, media);
                    }
                }
                o.add("urls", urls);
                a.add(o);
            }
            return ok(a);
        });
        // Whole recordings and their one-minute chunk files are served with the same 40-byte
        // placeholder MP4. No recorded video exists behind them, and the chunk number in the path
        // is never read.
        on("GET", CAM + "/recordings/(\\d+)\\.mp4", Auth.OPTIONAL, c -> recording(c.id(1), c.id(2)) == null
                ? notFound("recording") : bytes("video/mp4", StandInMedia.mp4()));
        on("GET", CAM + "/recordings/(\\d+)/chunks/(\\d+)\\.mp4", Auth.OPTIONAL, c -> recording(c.id(1), c.id(2)) == null
                ? notFound("recording") : bytes("video/mp4", StandInMedia.mp4()));
    }

    private JsonObject recording(long cameraId, long recordingId) {
        for (JsonObject r : state.recordings) {
            if (r.get("cameraId").getAsLong() == cameraId && r.get("recordingId").getAsLong() == recordingId) {
                return r;
            }
        }
        return null;
    }

    // ================================================================== jobs and firmware

    private void jobsAndFirmware() {
        on("GET", CAM + "/jobs", Auth.USER, c -> {
            if (cam(c) == null) {
                return notFound("camera");
            }
            JsonArray a = new JsonArray();
            for (StandInJob j : state.jobs.values()) {
                if (j.cameraId == c.id(1)) {
                    a.add(j.toJson(state));
                }
            }
            return ok(a);
        });
        // The app creates daily summaries here ({"type": "camera.video.summary", "jobDetails": window});
        // any other job type can be started the same way.
        on("POST", CAM + "/jobs", Auth.USER, c -> {
            if (cam(c) == null) {
                return notFound("camera");
            }
            JsonObject body = c.jsonObject();
            String type = StandInState.str(body, "type", StandInJob.VIDEO_SUMMARY);
            return json(201, state.job(state.startJob(c.id(1), type, body)));
        });
        on("GET", CAM + "/jobs/([^/]+)", Auth.USER, c -> {
            StandInJob j = state.jobs.get(c.group(2));
            if (j == null || j.cameraId != c.id(1)) {
                return notFound("job");
            }
            // A job moves on here only because it was polled, and only when advanceJobsOnPoll is
            // set. No camera runs it. With the flag off, repeated polls return the job unchanged
            // unless something else advances it.
            if (server.advanceJobsOnPoll) {
                state.advance(j);
            }
            return ok(j.toJson(state));
        });
        // The finished daily summary's video (statusDetails.httpsUrl), once the job reached "Success".
        on("GET", CAM + "/jobs/([^/]+)/summary\\.mp4", Auth.OPTIONAL, c -> {
            StandInJob j = state.jobs.get(c.group(2));
            if (j == null || j.cameraId != c.id(1) || !j.hasSummaryVideo()) {
                return notFound("summary video");
            }
            return bytes("video/mp4", StandInMedia.mp4());
        });

        on("GET", CAM + "/firmware", Auth.USER, c -> cam(c) == null ? notFound("camera") : ok(firmwareJson(cam(c))));
        on("POST", CAM + "/firmware", Auth.USER, c -> {
            MockResponse refused = refuseUpgrade(c);
            return refused != null ? refused : ok(state.job(startUpgrade(c).get("jobId").getAsString()));
        });
        on("GET", V + "/cameras/all/firmware", Auth.USER, c -> {
            JsonArray a = new JsonArray();
            for (JsonObject cam : state.cameras.values()) {
                a.add(firmwareJson(cam));
            }
            return ok(a);
        });
        String sessions = V + "/cameras?/(\\d+)/firmware/upgradeSessions";
        on("GET", sessions, Auth.USER, c -> {
            if (cam(c) == null) {
                return notFound("camera");
            }
            JsonArray a = new JsonArray();
            for (JsonObject s : state.upgradeSessions.getOrDefault(c.id(1), List.of())) {
                a.add(sessionJson(s));
            }
            return ok(a);
        });
        on("POST", sessions, Auth.USER, c -> {
            MockResponse refused = refuseUpgrade(c);
            return refused != null ? refused : ok(sessionJson(startUpgrade(c)));
        });
        on("GET", sessions + "/([^/]+)", Auth.USER, c -> {
            if (cam(c) == null) {
                return notFound("camera");
            }
            List<JsonObject> list = state.upgradeSessions.getOrDefault(c.id(1), List.of());
            if (c.group(2).equals("latest")) {
                return list.isEmpty() ? notFound("upgrade session") : ok(polledSessionJson(list.get(list.size() - 1)));
            }
            for (JsonObject s : list) {
                if (s.get("session").getAsString().equals(c.group(2))) {
                    return ok(polledSessionJson(s));
                }
            }
            return notFound("upgrade session");
        });
        on("GET", V + "/firmware/changelog/([^/]+)\\.html", Auth.OPTIONAL, c -> {
            JsonObject logs = state.seed.getAsJsonObject("firmwareChangelog");
            String v = c.group(1);
            return logs.has(v) ? text(200, "text/html;charset=UTF-8", logs.get(v).getAsString())
                    : text(404, "text/html;charset=UTF-8", "<html><body>No release notes for " + v + "</body></html>");
        });
    }

    private JsonObject firmwareJson(JsonObject cam) {
        JsonObject fw = cam.getAsJsonObject("firmware");
        JsonObject o = new JsonObject();
        o.add("cameraId", cam.get("cameraId"));
        o.add("currentVersion", fw.get("currentVersion"));
        o.addProperty("status", state.firmwareStatus(cam));
        o.add("targetVersion", fw.get("targetVersion"));
        return o;
    }

    private MockResponse refuseUpgrade(Call c) {
        JsonObject cam = cam(c);
        if (cam == null) {
            return notFound("camera");
        }
        JsonObject type = state.deviceType(cam.get("deviceTypeId").getAsInt());
        if (type != null && !StandInState.bool(type.getAsJsonObject("capabilities"), "firmwareUpgrade")) {
            return error(400, "Bad Request", "the camera cannot be upgraded");
        }
        String status = state.firmwareStatus(cam);
        if (!"upgradable".equals(status)) {
            return json(409, errorBody(409, "Conflict", "firmware is " + status, "not_upgradable"));
        }
        return null;
    }

    /** Starts an upgrade job and its session; returns the session. */
    private JsonObject startUpgrade(Call c) {
        JsonObject details = c.body().trim().isEmpty() ? new JsonObject() : c.jsonObject();
        String jobId = state.startJob(c.id(1), StandInJob.FIRMWARE_UPGRADE, details);
        JsonObject s = new JsonObject();
        s.addProperty("session", "session-" + state.ids.incrementAndGet());
        s.addProperty("jobId", jobId);
        s.addProperty("cameraId", c.id(1));
        s.addProperty("status", "Initializing");
        s.addProperty("isActive", true);
        state.upgradeSessions.computeIfAbsent(c.id(1), k -> new ArrayList<>()).add(s);
        return s;
    }

    /** A polled session moves its upgrade job on, like a poll of the job itself. */
    private JsonObject polledSessionJson(JsonObject s) {
        StandInJob j = state.jobs.get(StandInState.str(s, "jobId", ""));
        if (j != null && server.advanceJobsOnPoll) {
            state.advance(j);
        }
        return sessionJson(s);
    }

    private JsonObject sessionJson(JsonObject s) {
        JsonObject o = s.deepCopy();
        StandInJob j = state.jobs.get(StandInState.str(s, "jobId", ""));
        if (j != null && !j.isFinished()) {
            o.add("status", j.toJson(state).getAsJsonObject("statusDetails").get("upgradeStatus"));
        }
        return o;
    }

    // ================================================================== device types and wizard

    private void catalogue() {
        on("GET", V + "/deviceTypes", Auth.OPTIONAL, c -> {
            boolean caps = "true".equalsIgnoreCase(c.query("includeCapabilities"));
            boolean sniffer = "true".equalsIgnoreCase(c.query("includeSniffer"));
            boolean local = "true".equalsIgnoreCase(c.query("includeLocalConnection"));
            JsonArray a = new JsonArray();
            for (JsonElement e : state.seed.getAsJsonArray("deviceTypes")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.add("deviceTypeId", t.get("deviceTypeId"));
                o.add("id", t.get("deviceTypeId"));
                o.add("display", t.get("display"));
                o.add("brand", t.getAsJsonObject("display").get("brand"));
                o.add("model", t.getAsJsonObject("display").get("model"));
                // The SDK picks the Nubo type by region ("OLD" on the full wizard path, "EU"/"US" in
                // lite mode): ConnectionConfiguration.getNuboDeviceTypeId matches it exactly.
                o.add("region", t.get("region"));
                o.addProperty("addByMacMandatory", false);
                o.addProperty("doorbell", "doorbell".equals(t.get("kind").getAsString()));
                o.addProperty("nubo", "sim".equals(t.get("kind").getAsString()));
                if (sniffer) {
                    o.add("sniffer", t.get("sniffer"));
                }
                if (local) {
                    o.add("localConnection", t.get("localConnection"));
                }
                if (caps) {
                    o.add("capabilities", t.get("capabilities"));
                }
                a.add(o);
            }
            return ok(a);
        });
        on("GET", V + "/deviceTypes/(\\d+)/credentials", Auth.USER, c -> {
            if (state.deviceType((int) c.id(1)) == null) {
                return notFound("device type");
            }
            JsonObject o = new JsonObject();
            o.addProperty("cloudManagedCredentials", false);
            o.addProperty("username", "admin");
            o.addProperty("password", "default-" + c.id(1));
            return ok(o);
        });
        on("GET", V + "/users/self/wizardCameraModels", Auth.USER, c -> ok(state.seed.getAsJsonArray("wizardCameraModels")));
    }
}
