/*
 * Wraps a STOMP message whose destination, after a prefix given by the caller, names a resource
 * type, a resource id and an action. The constructor parses at once. Each failed check logs a
 * fatal entry and returns early, leaving the fields not yet assigned as null.
 */
package app.stomp2;

import app.logging.LogUtil;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Class used for messages that have type and action, included in
 * the destination. Resource-id is also present.
 */

public class GenericExchangeMessage {
    public final static String LOG_TAG = "StompGenericExchangeMes";
    public final static String CAMERAS_TYPE = "cameras";
    public final static String ZONES_TYPE = "zones";
    public final static String JOBS_TYPE = "jobs";

    public final static int SEGMENT_ONE = 1;
    public final static int SEGMENT_TWO = 2;
    public final static int SEGMENT_THREE = 3;
    public final static int SEGMENT_FOUR = 4;

    /**
     * Allowed values for type, compared after lowercasing; the set is static and mutable, so any
     * addition affects every instance.
     */
    public static final Set<String> SUPPORTED_TYPES = new HashSet<String>();
    static {
        SUPPORTED_TYPES.add(CAMERAS_TYPE);
        SUPPORTED_TYPES.add(ZONES_TYPE);
        SUPPORTED_TYPES.add(JOBS_TYPE);
    }

    public final static String DESTINATION_HEADER = "destination";

    public Map<String, String> headers;
    public String body;

    public String resourceId;
    public String type;
    public String action;

    public GenericExchangeMessage(Map<String, String> headers, String body, String destinationIdentifier) {
        this.headers = headers;
        this.body = body;

        this.parseDestination(destinationIdentifier);
    }

    /**
     * The prefix is removed by its length only, without checking that destination starts with it,
     * and a destination shorter than the prefix makes substring throw. Example: prefix
     * "/exchange/x" with destination "/exchange/x.zones.7.updated" leaves ".zones.7.updated". That
     * splits into an empty item followed by zones, 7 and updated, giving type "zones", resourceId
     * "7" and action "updated".
     */
    public final void parseDestination(String destinationIdentifier) {
        if (!headers.containsKey(DESTINATION_HEADER)) {
            LogUtil.logFatal(LOG_TAG, "Headers are missing [" + DESTINATION_HEADER + "] key");
            return;
        }
        final String destination = headers.get(DESTINATION_HEADER);

        String[] items = destination.substring(destinationIdentifier.length()).split("\\.");
        if (items.length < SEGMENT_FOUR) {
            LogUtil.logFatal(LOG_TAG, "Expected destination items: " + SEGMENT_FOUR + "; Actual: at least " + items.length);
            return;
        }

        // type is assigned before the support check, so an unsupported value stays in type while
        // resourceId and action remain null.
        this.type = items[SEGMENT_ONE].toLowerCase();
        if (SUPPORTED_TYPES.contains(this.type) == false) {
            LogUtil.logFatal(LOG_TAG, "Actual identifier is unsupported: " + this.type);
            return;
        }

        this.resourceId = items[SEGMENT_TWO];
        this.action = items[SEGMENT_THREE];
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

    public String getResourceId() {
        return this.resourceId;
    }

    public String getAction() {
        return this.action;
    }

    public void setBody(String _body) {
        this.body = _body;
    }

    public void setHeaders(Map<String, String> _headers) {
        this.headers = _headers;
    }

    public void setAction(String _action) {
        this.action = _action;
    }

    @Override
    public String toString() {
        return "StompMessage{" +
                "_headers=" + headers +
                ", _body='" + body + '\'' +
                '}';
    }
}
