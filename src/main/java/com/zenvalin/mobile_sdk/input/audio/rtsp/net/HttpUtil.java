/*
 * Writes an HTTP/1.1 request head by hand to a plain or TLS socket and returns the open socket, so
 * the caller can stream a body and read the reply. For https the default SSL context connects, the
 * handshake runs and the default hostname verifier checks the host before anything is sent. Any
 * failure while handshaking or writing closes the socket before the error is rethrown.
 */
package com.zenvalin.mobile_sdk.input.audio.rtsp.net;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

/**
 * Opens a raw HTTP connection whose request body the caller writes itself.
 */
public final class HttpUtil {

    private static final int HTTP_PORT = 80;
    private static final int HTTPS_PORT = 443;

    private HttpUtil() {
    }

    /**
     * Connects to the URL's host (TLS for https), sends the request line, the Host header and the
     * given headers, and returns the socket ready for the body.
     */
    public static Socket openSocket(URL url, Headers headers, String method)
            throws IOException, GeneralSecurityException {
        boolean secure = "https".equalsIgnoreCase(url.getProtocol());
        // A port in the URL wins; otherwise an https URL uses 443 and any other scheme uses 80.
        int port = url.getPort() != -1 ? url.getPort() : (secure ? HTTPS_PORT : HTTP_PORT);

        Socket socket;
        if (secure) {
            SSLSocket sslSocket = (SSLSocket) SSLContext.getDefault().getSocketFactory()
                    .createSocket(url.getHost(), port);
            socket = sslSocket;
        } else {
            socket = new Socket(url.getHost(), port);
        }

        // getFile returns path plus query, so a URL with no path sends "/" as the request target.
        String path = url.getFile().isEmpty() ? "/" : url.getFile();
        StringBuilder request = new StringBuilder();
        request.append(method).append(' ').append(path).append(" HTTP/1.1\r\n");
        request.append("Host: ").append(url.getHost());
        // Host carries a port only when the URL named one, so a default port is left out of the
        // header.
        if (url.getPort() != -1) {
            request.append(':').append(url.getPort());
        }
        request.append("\r\n");
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            for (String value : entry.getValue()) {
                request.append(entry.getKey()).append(": ").append(value).append("\r\n");
            }
        }
        request.append("\r\n");

        try {
            if (secure) {
                SSLSocket sslSocket = (SSLSocket) socket;
                sslSocket.startHandshake();
                // A socket from SSLSocketFactory does not check the host name itself, so the
                // session's certificate is checked against the URL's host right after the
                // handshake.
                if (!HttpsURLConnection.getDefaultHostnameVerifier()
                        .verify(url.getHost(), sslSocket.getSession())) {
                    throw new SSLPeerUnverifiedException("Host name mismatch: " + url.getHost());
                }
            }
            OutputStream output = socket.getOutputStream();
            output.write(request.toString().getBytes(StandardCharsets.UTF_8));
            output.flush();
        } catch (IOException | RuntimeException e) {
            try {
                socket.close();
            } catch (IOException closeError) {
                // A failure to close is attached as suppressed, so the original error is the one
                // thrown.
                e.addSuppressed(closeError);
            }
            throw e;
        }
        return socket;
    }
}
