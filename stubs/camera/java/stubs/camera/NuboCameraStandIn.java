/*
 * Stand-in for a Nubo (BrabeVo) camera's local API (test support, not app code). The real camera
 * serves it over HTTPS at 192.168.200.1 on its own hotspot (NUBO_XXXXXX); the app pins the
 * camera's certificate (raw resource nubo_cam) and sends the header X-ClientSecret
 * (com.zenvalin.mobile_sdk.nubo.network.api.ServiceClientImpl, camera/service/CameraService).
 * This stand-in serves the same endpoints over HTTPS on 127.0.0.1 (port chosen at start) with the
 * key made for the project (stubs/certs/nubo_cam.key) that matches that certificate, answering
 * from NuboCameraState:
 *   GET /device, GET /device/firmware, POST /registration, PUT /carriers/, PUT /mobile, GET /mobile,
 *   GET /mobile/status, GET /sims/current (404 without SIM), PUT /sims/{imsi}, GET /wifi/scan,
 *   GET /wifi/visible, POST /wifi/validate ({"err":0} or {"err":1,"msg":...} for a wrong password,
 *   {"err":2,...} for an unknown network), POST /wifi/saved.
 * After registration a request with another X-ClientSecret gets 401.
 *
 *   NuboCameraStandIn cam = NuboCameraStandIn.start();
 *   cam.url();                 // https://127.0.0.1:P/
 *   cam.state().connectedWifi();
 *   cam.close();
 */
package stubs.camera;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** The Nubo camera stand-in: start, port, url, state, close. */
public final class NuboCameraStandIn extends DeviceStandIn {

    /** The camera's fixed address in the app. */
    public static final String CAMERA_ADDRESS = "192.168.200.1";

    private static final Pattern SIM_PATH = Pattern.compile("/sims/([^/?]+)");

    private final NuboCameraState state = new NuboCameraState();

    private NuboCameraStandIn() {
        super(tls());
    }

    /** Starts on 127.0.0.1 at a free port (or the port in system property "nubo.camera.port"). */
    public static NuboCameraStandIn start() {
        return start(Integer.getInteger("nubo.camera.port", 0));
    }

    public static NuboCameraStandIn start(int port) {
        NuboCameraStandIn s = new NuboCameraStandIn();
        s.listen(port);
        return s;
    }

    public NuboCameraState state() {
        return state;
    }

    /** The certificate the stand-in serves (the app's pinned nubo_cam). */
    public static Certificate certificate() {
        try (InputStream in = new ByteArrayInputStream(read("nubo.camera.cert", "nubo_cam.crt",
                "src/main/res/raw/nubo_cam.crt"))) {
            return CertificateFactory.getInstance("X.509").generateCertificate(in);
        } catch (Exception e) {
            throw new IllegalStateException("nubo_cam certificate", e);
        }
    }

    private static SSLSocketFactory tls() {
        try {
            String pem = new String(read("nubo.camera.key", "nubo_cam.key", "stubs/certs/nubo_cam.key"),
                    StandardCharsets.US_ASCII);
            String base64 = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64)));
            char[] password = "stand-in".toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setKeyEntry("nubo_cam", key, password, new Certificate[]{certificate()});
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException("nubo_cam key", e);
        }
    }

    /** A file named by the system property, else the class-path resource, else the path from cwd or its parent. */
    private static byte[] read(String property, String resource, String path) {
        try {
            String named = System.getProperty(property);
            if (named != null) {
                return Files.readAllBytes(new File(named).toPath());
            }
            try (InputStream in = NuboCameraStandIn.class.getClassLoader().getResourceAsStream(resource)) {
                if (in != null) {
                    return in.readAllBytes();
                }
            }
            for (File f : new File[]{new File(path), new File("..", path), new File("/work/main", path)}) {
                if (f.isFile()) {
                    return Files.readAllBytes(f.toPath());
                }
            }
            throw new IOException("not found: " + path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    protected MockResponse answer(RecordedRequest request) {
        if (!state.acceptClientSecret(request.getHeader("X-ClientSecret"))) {
            return json(401, "{\"err\":401,\"msg\":\"Unauthorized\"}");
        }
        String method = request.getMethod();
        String path = request.getRequestUrl() != null ? request.getRequestUrl().encodedPath() : request.getPath();
        String body = request.getBody().readUtf8();
        switch (method + " " + path) {
            case "GET /device":
                return json(200, state.device().toString());
            case "GET /device/firmware":
                return json(200, state.firmware().toString());
            case "POST /registration": {
                JsonObject o = JsonParser.parseString(body).getAsJsonObject();
                state.register(NuboCameraState.str(o, "cameraSecret"), NuboCameraState.str(o, "clientSecret"));
                return empty(200);
            }
            case "PUT /carriers/":
            case "PUT /carriers": {
                JsonArray carriers = JsonParser.parseString(body).getAsJsonArray();
                state.setCarriers(carriers);
                return empty(200);
            }
            case "PUT /mobile": {
                JsonObject o = JsonParser.parseString(body).getAsJsonObject();
                state.setModem(o.has("enabled") && o.get("enabled").getAsBoolean());
                return empty(200);
            }
            case "GET /mobile":
                return json(200, state.mobile().toString());
            case "GET /mobile/status":
                return json(200, state.mobileStatus().toString());
            case "GET /sims/current": {
                JsonObject sim = state.sim();
                return sim == null ? json(404, "{\"err\":404,\"msg\":\"no sim card\"}") : json(200, sim.toString());
            }
            case "GET /wifi/scan":
                state.scan();
                return empty(200);
            case "GET /wifi/visible":
                return json(200, state.visibleWifi().toString());
            case "POST /wifi/validate": {
                JsonObject o = JsonParser.parseString(body).getAsJsonObject();
                int err = state.validate(NuboCameraState.str(o, "essid"),
                        o.has("password") && !o.get("password").isJsonNull() ? o.get("password").getAsString() : null);
                JsonObject r = new JsonObject();
                r.addProperty("err", err);
                r.addProperty("msg", err == 0 ? "OK"
                        : err == NuboCameraState.ERR_WRONG_PASSWORD ? "Wrong password" : "Network not found");
                return json(200, r.toString());
            }
            case "POST /wifi/saved": {
                JsonObject o = JsonParser.parseString(body).getAsJsonObject();
                state.save(NuboCameraState.str(o, "essid"),
                        o.has("password") && !o.get("password").isJsonNull() ? o.get("password").getAsString() : null);
                return empty(200);
            }
            default:
                break;
        }
        Matcher sim = SIM_PATH.matcher(path);
        if ("PUT".equals(method) && sim.matches()) {
            JsonObject updated = state.updateSim(sim.group(1), JsonParser.parseString(body).getAsJsonObject());
            return updated == null ? json(404, "{\"err\":404,\"msg\":\"unknown sim\"}") : json(200, updated.toString());
        }
        return json(404, "{\"err\":404,\"msg\":\"not found\"}");
    }
}
