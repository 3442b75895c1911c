/*
 * Stand-in for the cloud service the app talks to (test support, not app code). This file: the
 * talk-back audio endpoint the streams answer hands out (audioPushHttp). The SDK opens a raw
 * socket, sends "PUT /rest/v2.3/cameras/{id}/audio" with a bearer token and a chunked body, then
 * writes one chunk per encoded audio frame for as long as the user talks, and ends the stream by
 * closing the socket (it never sends the last chunk and never reads an answer). The camera plays
 * the audio as it arrives, so this endpoint counts each chunk as it comes in rather than waiting
 * for the end of the body (MockWebServer only dispatches a finished body).
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Raw HTTP/1.1 listener for streamed talk-back audio. */
final class StandInAudioSink {

    private static final Pattern PATH = Pattern.compile("/rest/v2\\.3/cameras/(\\d+)/audio");

    private final StandInState state;
    private final ServerSocket socket;
    /** Audio bytes received per camera since the last reset. */
    private final Map<Long, ByteArrayOutputStream> received = new HashMap<>();

    StandInAudioSink(StandInState state) throws IOException {
        this.state = state;
        socket = new ServerSocket(0, 50, InetAddress.getByName(StandInServer.HOST));
        Thread accept = new Thread(this::acceptLoop, "stand-in-audio");
        accept.setDaemon(true);
        accept.start();
    }

    /** URL template with "{cameraId}", for {@link StandInState#setAudioPushUrl}. */
    String urlTemplate() {
        return "http://" + StandInServer.HOST + ":" + socket.getLocalPort() + "/rest/v2.3/cameras/{cameraId}/audio";
    }

    synchronized byte[] received(long cameraId) {
        ByteArrayOutputStream b = received.get(cameraId);
        return b == null ? new byte[0] : b.toByteArray();
    }

    synchronized void reset() {
        received.clear();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing
        }
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "stand-in-audio-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket c = s; InputStream in = c.getInputStream(); OutputStream out = c.getOutputStream()) {
            String[] requestLine = line(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) {
                    headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
                }
            }
            Matcher m = requestLine.length == 3 ? PATH.matcher(requestLine[1]) : null;
            String auth = headers.getOrDefault("authorization", "");
            String token = auth.toLowerCase(Locale.ROOT).startsWith("bearer ") ? auth.substring(7).trim() : null;
            if (m == null || !m.matches() || !"PUT".equals(requestLine[0])) {
                answer(out, "404 Not Found");
                return;
            }
            if (!state.isIssuedAccessToken(token)) {
                answer(out, "401 Unauthorized");
                return;
            }
            if (!"chunked".equalsIgnoreCase(headers.get("transfer-encoding"))
                    || !"application/octet-stream".equalsIgnoreCase(headers.get("content-type"))) {
                answer(out, "400 Bad Request");
                return;
            }
            long cameraId = Long.parseLong(m.group(1));
            while (true) {
                String size = line(in);
                if (size.isEmpty()) {
                    return; // the client closed the stream
                }
                int n = Integer.parseInt(size.trim(), 16);
                if (n == 0) {
                    answer(out, "204 No Content");
                    return;
                }
                byte[] chunk = in.readNBytes(n);
                line(in);
                synchronized (this) {
                    received.computeIfAbsent(cameraId, k -> new ByteArrayOutputStream()).write(chunk, 0, chunk.length);
                }
                synchronized (state) {
                    state.audioReceived.merge(cameraId, (long) chunk.length, Long::sum);
                }
                if (chunk.length < n) {
                    return;
                }
            }
        } catch (IOException | RuntimeException e) {
            // the client went away mid-chunk: what arrived is kept
        }
    }

    private static void answer(OutputStream out, String status) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    /** One CRLF-terminated line; "" at the end of the stream. */
    private static String line(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int ch = in.read(); ch != -1; ch = in.read()) {
            if (ch == '\n') {
                int len = b.length();
                return len > 0 && b.charAt(len - 1) == '\r' ? b.substring(0, len - 1) : b.toString();
            }
            b.append((char) ch);
        }
        return b.toString();
    }
}
