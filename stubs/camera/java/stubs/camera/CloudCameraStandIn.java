/*
 * Stand-in for a cloud camera on the local network (test support, not app code). The app finds it
 * by UPnP (its device description) or by its IP, checks the factory login through its CGI, and
 * sets its PnP channel to the cloud service (com.zenvalin.mobile_sdk.api.camera.api.CameraServiceApi,
 * wizard/CameraConfigurationManager, sniffer/CameraSniffer). This stand-in serves on 127.0.0.1
 * (port chosen at start), from CloudCameraState:
 *   GET  /upnp_device_desc.xml, /upnpdevicedesc.xml   UPnP device description (root/device:
 *        manufacturer, modelName, modelNumber, serialNumber = MAC, UDN, presentationURL = http://127.0.0.1:P)
 *   GET  /cgi-bin/magicBox.cgi?action=getDeviceType   Basic auth (admin:12345): "type=<model>", else 401
 *   POST /cgi-bin/configManager.cgi?action=setConfig&panasonic.Kind1.*   Basic auth: "OK" (500 while
 *        CloudCameraState.setPnpRefused(true))
 * The UPnP stand-in (org.fourthline.cling in stubs/cling) finds it through descriptionUrl().
 *
 *   CloudCameraStandIn cam = CloudCameraStandIn.start();
 *   System.setProperty("upnp.search.hosts", cam.descriptionUrl());
 *   cam.state().isPnpConfigured();
 *   cam.close();
 */
package stubs.camera;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.Consumer;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** The cloud camera stand-in: start, port, url, descriptionUrl, state, close. */
public final class CloudCameraStandIn extends DeviceStandIn {

    private final CloudCameraState state = new CloudCameraState();

    private CloudCameraStandIn() {
        super(null);
    }

    /**
     * Starts on 127.0.0.1 at a free port (or the port in system property "cloud.camera.port").
     * The app's search by IP probes the ports 80, 49152 and 1900 only: start(49152) lets a test
     * type "127.0.0.1" there.
     */
    public static CloudCameraStandIn start() {
        return start(Integer.getInteger("cloud.camera.port", 0));
    }

    public static CloudCameraStandIn start(int port) {
        CloudCameraStandIn s = new CloudCameraStandIn();
        s.listen(port);
        return s;
    }

    public CloudCameraState state() {
        return state;
    }

    /** "http://127.0.0.1:P" - the camera's presentation URL (the app reads the port from it). */
    public String baseUrl() {
        return "http://" + HOST + ":" + port();
    }

    /** "http://127.0.0.1:P/upnp_device_desc.xml" - what the UPnP stand-in's search fetches. */
    public String descriptionUrl() {
        return baseUrl() + "/upnp_device_desc.xml";
    }

    @Override
    protected MockResponse answer(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        if (path.equals("/upnp_device_desc.xml") || path.equals("/upnpdevicedesc.xml")) {
            if (!state.isDescriptionServed()) {
                return text(404, "Not Found");
            }
            return new MockResponse().setResponseCode(200)
                    .setHeader("Content-Type", "text/xml; charset=\"utf-8\"")
                    .setBody(state.description(baseUrl()));
        }
        if (!path.startsWith("/cgi-bin/")) {
            return text(404, "Not Found");
        }
        if (!basicAuthorized(request.getHeader("Authorization"))) {
            return text(401, "Unauthorized").setHeader("WWW-Authenticate", "Basic realm=\"camera\"");
        }
        String action = url.queryParameter("action");
        if (path.equals("/cgi-bin/magicBox.cgi") && "getDeviceType".equals(action)) {
            return text(200, "type=" + state.modelNumber() + "\r\n");
        }
        if (path.equals("/cgi-bin/configManager.cgi") && "setConfig".equals(action)) {
            if (state.isPnpRefused()) {
                return text(500, "Error\r\n");
            }
            Consumer<CloudCameraState> listener = state.pnpConfigured(url.encodedQuery(),
                    url.queryParameter("panasonic.Kind1.RFileName"),
                    url.queryParameter("panasonic.Kind1.RHttpHost"),
                    integer(url.queryParameter("panasonic.Kind1.RHttpPort"), -1),
                    integer(url.queryParameter("panasonic.Kind1.RHttpMode"), -1),
                    integer(url.queryParameter("panasonic.Kind1.RID"), -1L),
                    url.queryParameter("panasonic.Kind1.RPassword"));
            if (listener != null) {
                listener.accept(state);
            }
            return text(200, "OK\r\n");
        }
        return text(400, "Error\r\nBad Request!\r\n");
    }

    /** Basic credentials, in standard or URL-safe Base64 (the app sends URL-safe). */
    private boolean basicAuthorized(String header) {
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
            return false;
        }
        String value = header.substring(6).trim();
        byte[] decoded;
        try {
            decoded = Base64.getDecoder().decode(value);
        } catch (IllegalArgumentException e) {
            try {
                decoded = Base64.getUrlDecoder().decode(value);
            } catch (IllegalArgumentException e2) {
                return false;
            }
        }
        String pair = new String(decoded, StandardCharsets.UTF_8);
        int colon = pair.indexOf(':');
        return colon > 0 && state.checkLogin(pair.substring(0, colon), pair.substring(colon + 1));
    }

    private static long integer(String s, long fallback) {
        try {
            return s == null ? fallback : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int integer(String s, int fallback) {
        return (int) integer(s, (long) fallback);
    }
}
