/*
 * Pairs a subscription id and destination with the callback that receives each matching message's
 * headers and body; only the id has a setter after construction.
 */
package app.stomp2;

import java.util.Map;

public class Subscription {
    public interface MessageCallback {
        public void onMessage(Map<String, String> headers, String body);
    }

    public String id;
    public String destination;
    public MessageCallback callback;

    public Subscription(String id, String destination, MessageCallback messageCallback) {
        this.id = id;
        this.destination = destination;
        this.callback = messageCallback;
    }

    public MessageCallback getCallback() {
        return callback;
    }

    public String getDestination() {
        return destination;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
