/*
 * Common ground of the camera stand-ins (test support, not app code). A camera is a device on the
 * local network (or on its own hotspot) that the app talks to directly; it is not rebuilt. Each
 * stand-in is a small web server on 127.0.0.1 (okhttp's MockWebServer, port chosen at start)
 * answering the camera's own API from state kept in memory. This base holds the server, the
 * request log and the start/port/url/close API; the subclasses answer the requests.
 */
package stubs.camera;

import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A camera stand-in: start, address, request log, close. */
public abstract class DeviceStandIn implements Closeable {

    /** The host every stand-in listens on. */
    public static final String HOST = "127.0.0.1";

    private final MockWebServer web = new MockWebServer();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final String scheme;

    protected DeviceStandIn(SSLSocketFactory tls) {
        scheme = tls != null ? "https" : "http";
        if (tls != null) {
            web.useHttps(tls, false);
        }
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse response;
                try {
                    response = answer(request);
                } catch (Exception e) {
                    response = new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
                }
                String status = response.getStatus();
                String[] parts = status.split(" ");
                log.add(request.getMethod() + " " + request.getPath() + " " + (parts.length > 1 ? parts[1] : status));
                return response;
            }
        });
    }

    /** Answers one request from the stand-in's state. */
    protected abstract MockResponse answer(RecordedRequest request) throws Exception;

    /** Binds to 127.0.0.1 at the port (0: a free one). */
    protected final void listen(int port) {
        try {
            web.start(InetAddress.getByName(HOST), port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return web.getPort();
    }

    public String host() {
        return HOST;
    }

    /** "http://127.0.0.1:{port}/" (https for the Nubo camera). */
    public String url() {
        return scheme + "://" + HOST + ":" + port() + "/";
    }

    /** "METHOD /path?query status" of each request answered so far, oldest first. */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** Forgets the request log. */
    public void clearRequests() {
        log.clear();
    }

    @Override
    public void close() {
        try {
            web.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static MockResponse text(int code, String body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "text/plain;charset=utf-8").setBody(body);
    }

    static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json;charset=utf-8").setBody(body);
    }

    static MockResponse empty(int code) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Length", "0");
    }
}
