/*
 * Stand-in for the cloud service the app talks to (test support, not app code). That service
 * commands the cameras and so is not rebuilt. This file: the STOMP
 * endpoint at /stomp/v2.0. The real service pushes camera, zone and job changes over it; here
 * every change made to the stand-in's state (through HTTP or by a test) is sent as a MESSAGE frame
 * to the sessions whose subscriptions match, with destinations of the form
 * /exchange/cameramanager/{accountId}.{cameras|zones|jobs}.{id}.{action}.
 */
package stubs.server;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** The STOMP 1.2 side: CONNECT, SUBSCRIBE, UNSUBSCRIBE, SEND, DISCONNECT; MESSAGE on changes. */
final class StandInStomp implements StandInState.Announcer {

    static final String EXCHANGE_PREFIX = "/exchange/cameramanager/";

    private final StandInState state;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final AtomicLong messageIds = new AtomicLong();
    /** Every destination announced, in order (for tests). */
    final List<String> announced = new CopyOnWriteArrayList<>();

    StandInStomp(StandInState state) {
        this.state = state;
    }

    WebSocketListener newSession(String upgradeToken) {
        Session s = new Session(upgradeToken);
        sessions.add(s);
        return s;
    }

    int connectedSessions() {
        int n = 0;
        for (Session s : sessions) {
            if (s.connected) {
                n++;
            }
        }
        return n;
    }

    /** All live subscriptions as "id destination". */
    List<String> subscriptions() {
        List<String> l = new ArrayList<>();
        for (Session s : sessions) {
            for (Map.Entry<String, String> e : s.subscriptions.entrySet()) {
                l.add(e.getKey() + " " + e.getValue());
            }
        }
        return l;
    }

    void closeAll() {
        for (Session s : sessions) {
            WebSocket ws = s.webSocket;
            if (ws != null) {
                ws.close(1001, "stand-in stopped");
            }
        }
        sessions.clear();
    }

    @Override
    public void announce(String destinationSuffix, JsonElement body) {
        String destination = EXCHANGE_PREFIX + state.accountId() + "." + destinationSuffix;
        announced.add(destination);
        String json = StandInState.GSON.toJson(body);
        for (Session s : sessions) {
            if (!s.connected) {
                continue;
            }
            for (Map.Entry<String, String> sub : s.subscriptions.entrySet()) {
                if (matches(sub.getValue(), destination)) {
                    Map<String, String> h = new LinkedHashMap<>();
                    h.put("destination", destination);
                    h.put("message-id", "m-" + messageIds.incrementAndGet());
                    h.put("subscription", sub.getKey());
                    h.put("content-type", "application/json;charset=UTF-8");
                    s.send("MESSAGE", h, json);
                }
            }
        }
    }

    /** AMQP topic matching on the part after the exchange: '*' one word, '#' zero or more. */
    static boolean matches(String subscription, String destination) {
        if (subscription.equals(destination)) {
            return true;
        }
        if (!subscription.startsWith(EXCHANGE_PREFIX) || !destination.startsWith(EXCHANGE_PREFIX)) {
            return false;
        }
        String[] p = subscription.substring(EXCHANGE_PREFIX.length()).split("\\.");
        String[] d = destination.substring(EXCHANGE_PREFIX.length()).split("\\.");
        return match(p, 0, d, 0);
    }

    private static boolean match(String[] p, int i, String[] d, int j) {
        if (i == p.length) {
            return j == d.length;
        }
        if (p[i].equals("#")) {
            for (int k = j; k <= d.length; k++) {
                if (match(p, i + 1, d, k)) {
                    return true;
                }
            }
            return false;
        }
        if (j == d.length) {
            return false;
        }
        return (p[i].equals("*") || p[i].equals(d[j])) && match(p, i + 1, d, j + 1);
    }

    /** One websocket connection. */
    final class Session extends WebSocketListener {
        final String upgradeToken;
        volatile WebSocket webSocket;
        volatile boolean connected;
        final Map<String, String> subscriptions = new java.util.concurrent.ConcurrentHashMap<>();
        private final StringBuilder pending = new StringBuilder();

        Session(String upgradeToken) {
            this.upgradeToken = upgradeToken;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            this.webSocket = webSocket;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            this.webSocket = webSocket;
            synchronized (pending) {
                pending.append(text);
                int end;
                // A frame ends at the first NUL here, even when the client sent a content-length
                // header, whereas STOMP 1.2 has the receiver read that many bytes of body, NULs
                // included, before the frame ends.
                while ((end = pending.indexOf("\0")) >= 0) {
                    String frame = pending.substring(0, end);
                    pending.delete(0, end + 1);
                    handle(frame);
                }
                // Heart-beats and stray newlines between frames.
                if (pending.toString().trim().isEmpty()) {
                    pending.setLength(0);
                }
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, okio.ByteString bytes) {
            onMessage(webSocket, bytes.utf8());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            drop();
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            drop();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            drop();
        }

        private void drop() {
            connected = false;
            subscriptions.clear();
            sessions.remove(this);
        }

        private void handle(String raw) {
            String frame = raw.replace("\r\n", "\n");
            while (frame.startsWith("\n")) {
                frame = frame.substring(1);
            }
            if (frame.isEmpty()) {
                return;
            }
            int headerEnd = frame.indexOf("\n\n");
            String head = headerEnd < 0 ? frame : frame.substring(0, headerEnd);
            String body = headerEnd < 0 ? "" : frame.substring(headerEnd + 2);
            String[] lines = head.split("\n");
            String command = lines[0].trim();
            Map<String, String> headers = new LinkedHashMap<>();
            for (int i = 1; i < lines.length; i++) {
                int c = lines[i].indexOf(':');
                if (c > 0) {
                    // Keys and values are unescaped for every command, CONNECT included, whereas
                    // STOMP 1.2 leaves CONNECT headers unescaped. A passcode or token holding a
                    // backslash is therefore read differently than a STOMP 1.2 server would read
                    // it.
                    String k = unescape(lines[i].substring(0, c));
                    if (!headers.containsKey(k)) {
                        headers.put(k, unescape(lines[i].substring(c + 1)));
                    }
                }
            }
            switch (command) {
                case "CONNECT":
                case "STOMP":
                    onConnect(headers);
                    break;
                case "SUBSCRIBE":
                    if (requireConnected()) {
                        String id = headers.getOrDefault("id", "sub-" + subscriptions.size());
                        subscriptions.put(id, headers.getOrDefault("destination", ""));
                        receipt(headers);
                    }
                    break;
                case "UNSUBSCRIBE":
                    if (requireConnected()) {
                        subscriptions.remove(headers.getOrDefault("id", ""));
                        receipt(headers);
                    }
                    break;
                case "SEND":
                case "ACK":
                case "NACK":
                case "BEGIN":
                case "COMMIT":
                case "ABORT":
                    if (requireConnected()) {
                        receipt(headers);
                    }
                    break;
                case "DISCONNECT":
                    receipt(headers);
                    connected = false;
                    subscriptions.clear();
                    webSocket.close(1000, "bye");
                    break;
                default:
                    // The socket stays open after this ERROR frame, and also after those from
                    // requireConnected. STOMP 1.2 has the server close the connection right after
                    // sending any ERROR frame, as onConnect does here.
                    error("unknown command " + command, "Unknown STOMP command: " + command);
                    break;
            }
        }

        private void onConnect(Map<String, String> headers) {
            String token = bearer(headers.get("Authorization"));
            if (token == null) {
                token = bearer(headers.get("authorization"));
            }
            if (token == null) {
                token = headers.get("access_token");
            }
            if (token == null) {
                token = headers.get("passcode");
            }
            if (token == null) {
                token = upgradeToken;
            }
            if (!state.isIssuedAccessToken(token)) {
                error("UNAUTHORIZED", "401 Unauthorized: the access token is missing or unknown");
                webSocket.close(1008, "UNAUTHORIZED");
                return;
            }
            connected = true;
            Map<String, String> h = new LinkedHashMap<>();
            h.put("version", "1.2");
            h.put("heart-beat", "0,0");
            h.put("server", "stand-in/1.0");
            h.put("session", "session-" + Integer.toHexString(System.identityHashCode(this)));
            send("CONNECTED", h, "");
        }

        private boolean requireConnected() {
            if (!connected) {
                error("not connected", "Send CONNECT first");
                return false;
            }
            return true;
        }

        private void receipt(Map<String, String> headers) {
            String r = headers.get("receipt");
            if (r != null) {
                Map<String, String> h = new LinkedHashMap<>();
                h.put("receipt-id", r);
                send("RECEIPT", h, "");
            }
        }

        private void error(String message, String body) {
            Map<String, String> h = new LinkedHashMap<>();
            h.put("message", message);
            h.put("content-type", "text/plain");
            send("ERROR", h, body);
        }

        void send(String command, Map<String, String> headers, String body) {
            WebSocket ws = webSocket;
            if (ws == null) {
                return;
            }
            StringBuilder sb = new StringBuilder(command).append('\n');
            for (Map.Entry<String, String> e : headers.entrySet()) {
                sb.append(escape(e.getKey())).append(':').append(escape(e.getValue())).append('\n');
            }
            if (!body.isEmpty()) {
                sb.append("content-length:").append(body.getBytes(StandardCharsets.UTF_8).length).append('\n');
            }
            sb.append('\n').append(body).append('\0');
            ws.send(sb.toString());
        }
    }

    static String bearer(String header) {
        if (header == null) {
            return null;
        }
        String h = header.trim();
        return h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : null;
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\n", "\\n").replace(":", "\\c").replace("\r", "\\r");
    }

    private static String unescape(String s) {
        if (s.indexOf('\\') < 0) {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                // An escape other than \n, \c, \r or \\ yields the bare following character, and a
                // trailing lone backslash is kept as it is. STOMP 1.2 treats any undefined escape
                // sequence as a fatal protocol error.
                sb.append(n == 'n' ? '\n' : n == 'c' ? ':' : n == 'r' ? '\r' : n);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
