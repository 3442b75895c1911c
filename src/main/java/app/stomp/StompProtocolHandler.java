/*
 * Drives a STOMP session from two threads. The caller blocks in connect on a one-count latch,
 * while OkHttp's listener thread sends CONNECT on open and releases that latch on CONNECTED or
 * through fail. Incoming text is parsed into frames and routed by command; MESSAGE frames reach
 * their callback through the subscriptions map, keyed by the subscription header. Volatile fields
 * carry the socket, latch, first connect error and disconnect request between threads. connect has
 * to run first, because subscribe and unsubscribe throw while no socket exists.
 */
package app.stomp;

import com.norlenex.nubo.data.stomp.socket.WebSocketException;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.events.ConnectionStateListener;
import app.logging.LogUtil;
import app.stomp2.StompFrame;
import app.stomp2.Subscription;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * STOMP 1.2 over one websocket: connects with the given headers, subscribes destinations and
 * hands each MESSAGE frame to the callback of its subscription. Every change of the connection is
 * reported to the state listener.
 */
public class StompProtocolHandler {

    public static final String TAG = "StompProtocolHandler";
    public static final long CONNECT_TIMEOUT_SECONDS = 15;
    public static final int NORMAL_CLOSURE = 1000;

    public static final String COMMAND_CONNECT = "CONNECT";
    public static final String COMMAND_CONNECTED = "CONNECTED";
    public static final String COMMAND_SUBSCRIBE = "SUBSCRIBE";
    public static final String COMMAND_UNSUBSCRIBE = "UNSUBSCRIBE";
    public static final String COMMAND_DISCONNECT = "DISCONNECT";
    public static final String COMMAND_MESSAGE = "MESSAGE";
    public static final String COMMAND_ERROR = "ERROR";

    /**
     * Shared by every handler. A read timeout of zero means none, so an idle socket is not dropped
     * for silence, which matters because onConnect turns heart-beats off.
     */
    public static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build();

    public final String url;
    public final Map<String, String> headers;
    public final ConnectionStateListener stateListener;
    /**
     * Written by the caller while the listener thread reads it for each MESSAGE, hence the
     * concurrent map.
     */
    public final Map<String, Subscription> subscriptions = new ConcurrentHashMap<>();

    public volatile WebSocket webSocket;
    public volatile boolean disconnectCalled;
    public volatile CountDownLatch connectedLatch;
    public volatile WebSocketException connectError;

    public StompProtocolHandler(String url, Map<String, String> headers, ConnectionStateListener stateListener) {
        this.url = url;
        // A null headers map becomes an empty one, so connect and onOpen can iterate it without
        // checks.
        this.headers = headers != null ? headers : new HashMap<>();
        this.stateListener = stateListener;
    }

    /**
     * Opens the websocket and waits until the server has answered the CONNECT frame; throws
     * WebSocketException when it refuses or does not answer in time.
     */
    public void connect() {
        // Reset on every call, with a new latch each time, so a CONNECTED or error from an earlier
        // session cannot release this wait.
        disconnectCalled = false;
        connectError = null;
        connectedLatch = new CountDownLatch(1);
        notifyState(ConnectionStateListener.ConnectionState.CONNECTING);

        Request.Builder request = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        // newWebSocket returns at once; the handshake and the CONNECT frame happen on OkHttp's
        // thread.
        webSocket = CLIENT.newWebSocket(request.build(), new SocketListener());

        boolean answered;
        try {
            answered = connectedLatch.await(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new WebSocketException("Interrupted while connecting", e);
        }
        // The error is checked before the timeout, because fail also counts the latch down, which
        // makes await return true for a refusal.
        if (connectError != null) {
            webSocket.cancel();
            throw connectError;
        }
        if (!answered) {
            webSocket.cancel();
            throw new WebSocketException("No answer to CONNECT from " + url);
        }
    }

    public void subscribe(Subscription subscription) {
        // Stored before the frame is sent, so a MESSAGE that arrives right after SUBSCRIBE finds
        // its callback.
        subscriptions.put(subscription.getId(), subscription);
        Map<String, String> frameHeaders = new HashMap<>();
        frameHeaders.put("id", subscription.getId());
        frameHeaders.put("destination", subscription.getDestination());
        frameHeaders.put("ack", "auto");
        send(COMMAND_SUBSCRIBE, frameHeaders);
    }

    public void unsubscribe(String subscriptionId) {
        // An unknown or already removed id sends nothing, so unsubscribing the same id twice sends
        // one frame.
        if (subscriptions.remove(subscriptionId) == null) {
            return;
        }
        Map<String, String> frameHeaders = new HashMap<>();
        frameHeaders.put("id", subscriptionId);
        send(COMMAND_UNSUBSCRIBE, frameHeaders);
    }

    public void disconnect() {
        // Set first, so that the close this triggers is not reported as a server close or an
        // error.
        disconnectCalled = true;
        WebSocket socket = webSocket;
        if (socket != null) {
            socket.send(StompFrame.encode(COMMAND_DISCONNECT, new HashMap<>(), null));
            socket.close(NORMAL_CLOSURE, null);
        }
        subscriptions.clear();
        notifyState(ConnectionStateListener.ConnectionState.DISCONNECTED);
    }

    private void send(String command, Map<String, String> frameHeaders) {
        WebSocket socket = webSocket;
        // OkHttp's send returns false when it will not queue the frame, for example once the
        // socket is closing or its outgoing buffer is full. Either case becomes an exception.
        if (socket == null || !socket.send(StompFrame.encode(command, frameHeaders, null))) {
            throw new WebSocketException("Not connected: " + command + " was not sent");
        }
    }

    private void notifyState(ConnectionStateListener.ConnectionState state) {
        if (stateListener != null) {
            stateListener.onConnectionStateChanged(state);
        }
    }

    private void onFrame(StompFrame frame) {
        switch (frame.getCommand()) {
            case COMMAND_CONNECTED:
                // The state is reported before the latch opens, so the CONNECTED callback comes
                // before connect returns.
                notifyState(ConnectionStateListener.ConnectionState.CONNECTED);
                connectedLatch.countDown();
                break;
            case COMMAND_MESSAGE:
                Subscription subscription = subscriptions.get(frame.getHeaders().get("subscription"));
                if (subscription != null && subscription.getCallback() != null) {
                    subscription.getCallback().onMessage(frame.getHeaders(), frame.getBody());
                }
                break;
            case COMMAND_ERROR:
                LogUtil.logError(TAG, "ERROR frame: " + frame.getHeaders().get("message"), null);
                fail(new WebSocketException("STOMP error: " + frame.getHeaders().get("message")));
                break;
            default:
                break;
        }
    }

    private void fail(WebSocketException error) {
        // Only a failure before CONNECTED is stored as connectError, which the thread waiting in
        // connect then rethrows. Later failures only change the state.
        if (connectedLatch.getCount() > 0) {
            connectError = error;
            connectedLatch.countDown();
        }
        // No ERROR state follows a disconnect the caller asked for.
        if (!disconnectCalled) {
            notifyState(ConnectionStateListener.ConnectionState.ERROR);
        }
    }

    private class SocketListener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // The connection headers are repeated in the CONNECT frame, with version 1.2 and
            // heart-beats off in both directions.
            Map<String, String> frameHeaders = new HashMap<>(headers);
            frameHeaders.put("accept-version", "1.2");
            frameHeaders.put("heart-beat", "0,0");
            webSocket.send(StompFrame.encode(COMMAND_CONNECT, frameHeaders, null));
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // A bare line feed is a heart-beat.
            if (text.trim().isEmpty()) {
                return;
            }
            try {
                onFrame(StompFrame.parse(text));
            } catch (RuntimeException e) {
                LogUtil.logError(TAG, "Unreadable frame", e);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answers the server's close with a normal closure so the close handshake finishes and
            // onClosed fires.
            webSocket.close(NORMAL_CLOSURE, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            if (!disconnectCalled) {
                fail(new WebSocketException("Closed by the server: " + code + " " + reason));
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            WebSocketException.ErrorType type = WebSocketException.ErrorType.UNKNOWN;
            // The status of a failed handshake picks the error type; for example, 401 gives
            // UNAUTHORIZED. A failure with no response, or with any other status, stays UNKNOWN.
            if (response != null) {
                if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    type = WebSocketException.ErrorType.UNAUTHORIZED;
                } else if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                    type = WebSocketException.ErrorType.NOT_FOUND;
                } else if (response.code() == HttpURLConnection.HTTP_PROXY_AUTH) {
                    type = WebSocketException.ErrorType.PROXY_AUTH;
                }
            }
            // String.valueOf turns a null message into the text "null" instead of passing null on.
            fail(new WebSocketException(String.valueOf(t.getMessage()), type));
        }
    }
}
