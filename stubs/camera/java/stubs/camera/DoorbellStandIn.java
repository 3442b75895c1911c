/*
 * Stand-in for a video doorbell's CGI (test support, not app code). The real doorbell serves it at
 * http://192.168.3.10:80 on its own hotspot (Doorbell-XXXX), behind HTTP digest auth
 * (com.zenvalin.mobile_sdk.doorbell.network.cgi.{CameraServiceApi,CameraServiceRetroImpl}).
 * This stand-in serves the same calls on 127.0.0.1 (port chosen at start) from DoorbellState:
 *   GET  cgi-bin/netApp.cgi?action=getInterfaces              netInterface[i].Name/NetCardName/PhysicalAddress...
 *   GET  cgi-bin/wlan.cgi?action=scanWlanDevices               wlanDevice[i].SSID/BSSID/AuthMode/EncrAlgr/Strength...
 *   GET  cgi-bin/configManager.cgi?action=getConfig&name=WLan  table.WLan.eth2.*
 *   GET  cgi-bin/configManager.cgi?action=getConfig&name=Network
 *   POST cgi-bin/configManager.cgi?action=setConfig&WLan.eth2.*  "OK"
 * Every request without a valid digest answer gets 401 with a fresh challenge
 * (WWW-Authenticate: Digest realm, qop="auth", nonce, opaque; MD5).
 *
 *   DoorbellStandIn bell = DoorbellStandIn.start();
 *   bell.url();                  // http://127.0.0.1:P/
 *   bell.state().wlanSsid();
 *   bell.close();
 */
package stubs.camera;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** The doorbell stand-in: start, port, url, state, close. */
public final class DoorbellStandIn extends DeviceStandIn {

    /** The doorbell's fixed address in the app. */
    public static final String CAMERA_ADDRESS = "192.168.3.10";
    public static final String REALM = "Login to Doorbell";

    private static final Pattern PARAMETER = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]*))");

    private final DoorbellState state = new DoorbellState();
    private final Set<String> nonces = Collections.synchronizedSet(new HashSet<>());
    private final SecureRandom random = new SecureRandom();
    private final String opaque = Long.toHexString(new SecureRandom().nextLong());

    private DoorbellStandIn() {
        super(null);
    }

    /** Starts on 127.0.0.1 at a free port (or the port in system property "doorbell.port"). */
    public static DoorbellStandIn start() {
        return start(Integer.getInteger("doorbell.port", 0));
    }

    public static DoorbellStandIn start(int port) {
        DoorbellStandIn s = new DoorbellStandIn();
        s.listen(port);
        return s;
    }

    public DoorbellState state() {
        return state;
    }

    @Override
    protected MockResponse answer(RecordedRequest request) {
        if (!authorized(request)) {
            String nonce = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
            nonces.add(nonce);
            return text(401, "Unauthorized").setHeader("WWW-Authenticate", "Digest realm=\"" + REALM
                    + "\", qop=\"auth\", nonce=\"" + nonce + "\", opaque=\"" + opaque + "\"");
        }
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        String action = url.queryParameter("action");
        String method = request.getMethod();
        if (path.equals("/cgi-bin/netApp.cgi") && "getInterfaces".equals(action)) {
            return text(200, state.interfaces());
        }
        if (path.equals("/cgi-bin/wlan.cgi") && "scanWlanDevices".equals(action)) {
            return text(200, state.scan());
        }
        if (path.equals("/cgi-bin/configManager.cgi") && "getConfig".equals(action)) {
            String name = url.queryParameter("name");
            if ("WLan".equals(name)) {
                return text(200, state.wlanConfig());
            }
            if ("Network".equals(name)) {
                return text(200, state.networkConfig());
            }
            return text(400, "Error\r\nBad Request!\r\n");
        }
        if (path.equals("/cgi-bin/configManager.cgi") && "setConfig".equals(action)
                && ("POST".equals(method) || "GET".equals(method))) {
            state.setWlan(url.encodedQuery(),
                    url.queryParameter("WLan.eth2.SSID"),
                    url.queryParameter("WLan.eth2.Encryption"),
                    url.queryParameter("WLan.eth2.Keys[0]"),
                    !"false".equals(url.queryParameter("WLan.eth2.Enable")));
            return text(200, "OK\r\n");
        }
        return text(404, "Error\r\nNot Found!\r\n");
    }

    /** Checks an RFC 2617 digest answer (MD5, with or without qop=auth) against the state's login. */
    private boolean authorized(RecordedRequest request) {
        String header = request.getHeader("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Digest ", 0, 7)) {
            return false;
        }
        Map<String, String> p = new HashMap<>();
        Matcher m = PARAMETER.matcher(header.substring(7));
        while (m.find()) {
            p.put(m.group(1).toLowerCase(Locale.US), m.group(2) != null ? m.group(2) : m.group(3));
        }
        String nonce = p.get("nonce");
        String uri = p.get("uri");
        String response = p.get("response");
        if (nonce == null || uri == null || response == null || !nonces.contains(nonce)
                || !REALM.equals(p.get("realm")) || !uri.equals(request.getPath())
                || !state.username().equals(p.get("username"))) {
            return false;
        }
        String ha1 = md5(state.username() + ":" + REALM + ":" + state.password());
        String ha2 = md5(request.getMethod() + ":" + uri);
        String expected = p.get("qop") != null
                ? md5(ha1 + ":" + nonce + ":" + p.get("nc") + ":" + p.get("cnonce") + ":" + p.get("qop") + ":" + ha2)
                : md5(ha1 + ":" + nonce + ":" + ha2);
        return expected.equals(response);
    }

    private static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format(Locale.US, "%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
