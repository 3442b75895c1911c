/*
 * Wraps a received STOMP message's headers and body and, at construction, derives a camera id and
 * a message type from its destination header. parseDestination leaves cameraId at 0 and type null
 * when the header is missing, when it has fewer than four dot-separated segments, or when its
 * second segment is not "cameras" ignoring case.
 */
package app.stomp2;

import java.util.Map;

/**
 * Class for STOMP-messages.
 * Also knows what the message type is, and its camera-id,
 * which is determined based on the message destination.
 */

public class CameraStompMessage {
    /**
     * Indices into the dot-split destination; SEGMENT_FOUR also serves as the minimum segment
     * count.
     */
    public final static int SEGMENT_ONE = 1;
    public final static int SEGMENT_TWO = 2;
    public final static int SEGMENT_THREE = 3;
    public final static int SEGMENT_FOUR = 4;

    public final static String CAMERAS_SEGMENT = "cameras";
    public final static String DESTINATION_HEADER = "destination";

    public Map<String, String> headers;
    public String body;

    // Destination, based items:
    public int cameraId;
    public String type;

    public CameraStompMessage(Map<String, String> headers, String body) {
        this.headers = headers;
        this.body = body;

        parseDestination();
    }

    /**
     * Example: "/topic.cameras.42.motion" splits into four items, so cameraId becomes 42 and type
     * becomes "motion". A non-numeric id segment makes Integer.parseInt throw
     * NumberFormatException out of the constructor.
     */
    public final void parseDestination() {
        if (!headers.containsKey(DESTINATION_HEADER)) return;
        final String destination = headers.get(DESTINATION_HEADER);

        String[] items = destination.split("\\.");
        if (items.length < SEGMENT_FOUR) return;

        final String conditionIdentifier = items[SEGMENT_ONE];
        if (!conditionIdentifier.equalsIgnoreCase(CAMERAS_SEGMENT)) return;

        final String cameraId = items[SEGMENT_TWO];
        this.cameraId = Integer.parseInt(cameraId);

        type = items[SEGMENT_THREE];
    }

    public String getBody() {
        return body;
    }

    public String getType() {
        return type;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void setBody(String _body) {
        this.body = _body;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    /**
     * Does not re-run parseDestination, so cameraId and type keep the values derived from the
     * earlier headers.
     */
    public void setHeaders(Map<String, String> _headers) {
        this.headers = _headers;
    }

    public void setType(String _type) {
        this.type = _type;
    }

    @Override
    public String toString() {
        return "StompMessage{" +
                "_headers=" + headers +
                ", _body='" + body + '\'' +
                '}';
    }
}
