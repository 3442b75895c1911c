package app.stomp2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Representative model for Stomp messages.
 * Also takes care of parsing from/to string.
 */

public class StompFrame {

    public static class Delimiters {
        public final static String LINE_FEED = "\n";
        public final static String NULL_CHAR = "\0";
    }

    public String command;
    public Map<String, String> headers;
    public String body;

    /**
     * A null header map or body is replaced with an empty one, so serialize never writes "null".
     */
    public StompFrame(String command, Map<String, String> headers, String body) {
        this.command = command;
        this.headers = headers != null ? headers : new HashMap<String, String>();
        this.body = body != null ? body : "";
    }

    /**
     * Splits on "\n" only, so a "\r" before a newline stays in the line. Input without any
     * non-empty line throws IndexOutOfBoundsException at the command lookup.
     */
    public static StompFrame parse(String data) {
        List<String> lines = new ArrayList<>(Arrays.asList(data.split("\n")));

        // Remove any leading empty lines:
        while (lines.size() > 0 && lines.get(0).equals("")) {
            lines.remove(0);
        }

        // First line is the command:
        String command = lines.get(0);
        Map<String, String> headers = new HashMap<>();
        StringBuilder body = new StringBuilder();

        // Remove the first line:
        lines.remove(0);

        // Set to true when we begin parsing the body:
        boolean hasHeaders = false;
        int bodyLines = 0;

        for (String line : lines) {
            // The NUL that ends a frame is dropped here, together with any other NUL in the body.
            if (hasHeaders) {
                if (bodyLines++ > 0) {
                    body.append(Delimiters.LINE_FEED);
                }
                for (int i = 0; i < line.length(); i++) {
                    Character c = line.charAt(i);
                    if (c.equals('\0')) {
                        continue;
                    }
                    body.append(c);
                }
            } else {
                // An empty line separates the headers from the body:
                if (line.equals("")) {
                    hasHeaders = true;
                } else {
                    // Header line in key:value form:
                    final String[] headerItems = line.split(":", 2);
                    // A repeated key keeps its last value. A line without ':' throws
                    // ArrayIndexOutOfBoundsException.
                    headers.put(headerItems[0], headerItems[1]);
                }
            }
        }

        return new StompFrame(command, headers, body.toString());
    }

    public static String encode(String command, Map<String, String> headers, String body) {
        return new StompFrame(command, headers, body).serialize();
    }

    /**
     * Output is "command\nkey:value\n...\n\nbody\0"; SEND with destination:/x and body hi gives
     * "SEND\ndestination:/x\n\nhi\0". Header order follows the map's iteration order, and values
     * are not escaped.
     */
    public final String serialize() {
        final StringBuilder out = new StringBuilder(this.command);
        out.append(Delimiters.LINE_FEED);

        for (Map.Entry<String, String> header: this.headers.entrySet()) {
            out.append(String.format("%s:%s", header.getKey(), header.getValue()));
            out.append(Delimiters.LINE_FEED);
        }

        // Headers will be followed by a newline:
        out.append(Delimiters.LINE_FEED);

        // Body
        out.append(this.body);

        // Null char as delimiter:
        out.append(Delimiters.NULL_CHAR);
        return out.toString();
    }

    public String getBody() {
        return body;
    }

    public String getCommand() {
        return command;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
