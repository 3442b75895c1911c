/*
 * parse splits at the first '=' into key and value, strips one pair of surrounding double quotes
 * and records that in quoted, and toHeaderString writes the same shape back.
 */
package org.fourthline.cling.model.types;

/**
 * A value with an optional key, written as <tt>value</tt>, <tt>key=value</tt> or <tt>key="value"</tt>.
 */
public class KeyValueRange {

    public String key;
    public String value;
    public boolean quoted;

    public KeyValueRange(String key, String value, boolean quoted) {
        this.key = key;
        this.value = value;
        this.quoted = quoted;
    }

    /**
     * Leaves quoted false, so toHeaderString writes the value without quotes.
     */
    public KeyValueRange(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public KeyValueRange(String value) {
        this.key = null;
        this.value = value;
    }

    public static KeyValueRange parse(String headerValue) throws InvalidValueException {
        // Only the empty string is rejected; a null argument fails with NullPointerException on
        // length().
        if (headerValue.length() == 0)
            throw new InvalidValueException("Can't parse Bytes Range: " + headerValue);

        String key = null;
        String value = null;
        boolean quoted = false;

        // A limit of 2 splits only at the first '=', so "k=a=b" gives key k and value a=b.
        String[] chunks = headerValue.split("=", 2);

        // Text with no '=', or with nothing after it, is kept whole as the value with a null key;
        // for example, "abc=" gives value "abc=".
        if (chunks.length > 1 && chunks[1].length() > 0) {
            key = chunks[0];
            value = chunks[1];
            // Look for a double quoted value
            if (value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
                quoted = true;
            }
        } else {
            value = headerValue;
        }

        return new KeyValueRange(key, value, quoted);
    }

    public String toHeaderString() {
        String headerString = key != null ? key + "=" : "";
        // Example: key "name", value x and quoted true give name="x"; a null key gives just the
        // value.
        headerString += quoted ? "\"" + value + "\"" : value;
        return headerString;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

}
