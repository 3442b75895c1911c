/*
 * Holds header fields where one name may carry several values, stored in a ListMap under a
 * normalized name. Every method that takes a name passes it through format first, so lookups
 * ignore case, and "cseq" and "CSeq" reach the same entry. Raw lines are split into name and value
 * before being added, and toString renders all values for logs.
 */
package com.zenvalin.mobile_sdk.input.audio.rtsp.net;

import com.zenvalin.mobile_sdk.input.audio.rtsp.util.ListMap;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class Headers {
    ListMap<String, String> _map = new ListMap<String, String>(30, 10);

    public void add(String key, String value) {
        add(key, value, false);
    }

    public void addRawHeaderLine(String header) {
        addRawHeaderLine(header, false);
    }

    public void add(String key, String value, boolean overwrite) {
        // With overwrite set, values already stored under the normalized name are cleared before
        // the new value is put.
        if (overwrite && _map.get(format(key)) != null) {
            _map.get(format(key)).clear();
        }
        _map.put(format(key), value);
    }

    public void addRawHeaderLine(String header, boolean overwrite) {
        // Splits at the first colon only, so in "Range: npt=0:00" the value keeps its own colon.
        String[] split = header.split(":", 2);
        // A blank line, or one beginning with a colon, has an empty name and is ignored; a line
        // with no colon becomes a name with an empty value.
        if (split.length > 0 && split[0].length() == 0) {
            return;
        }
        if (split.length == 2) {
            add(split[0].trim(), split[1].trim(), overwrite);
        } else if (split.length == 1) {
            add(split[0].trim(), "", overwrite);
        }
    }

    private String clipLineIfNeeded(String message) {
        // Values of 300 characters or more are cut to their first 300 followed by a marker; this
        // is used only when printing.
        if (message.length() < 300) {
            return message;
        }
        return message.substring(0, 300) + "... <clipped>";
    }

    // Capitalizes the first letter and every letter after '-', lowercases the rest
    private static String format(String key) {
        char[] chars = key.toCharArray();
        StringBuilder rtn = new StringBuilder();

        boolean capitalizedNext = true;

        for (char c : chars) {
            char nC;
            if (capitalizedNext) {
                nC = Character.toUpperCase(c);
            } else {
                nC = Character.toLowerCase(c);
            }
            rtn.append(nC);
            // Example: "content-LENGTH" becomes "Content-Length", while "CSEQ" becomes "Cseq"
            // since no dash precedes the S.
            capitalizedNext = (c == '-');
        }
        return rtn.toString();
    }

    public boolean containsKey(String key) {
        return _map.containsKey(format(key));
    }

    public Set<Map.Entry<String, List<String>>> entrySet() {
        return _map.entrySet();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Headers other = (Headers) obj;
        // Equality and hashCode depend only on the stored map, so two instances holding the same
        // names and values compare equal.
        if (_map == null) {
            if (other._map != null)
                return false;
        } else if (!_map.equals(other._map))
            return false;
        return true;
    }

    public List<String> get(String key) {
        return _map.get(format(key));
    }

    public String getFirst(String key) {
        // Returns null both for a missing name and for a name whose value list is empty.
        List<String> vals = _map.get(format(key));
        if (vals == null)
            return null;
        if (vals.size() == 0)
            return null;
        return vals.get(0);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_map == null) ? 0 : _map.hashCode());
        return result;
    }

    public Set<String> keySet() {
        return _map.keySet();
    }

    public void set(String key, String value) {
        _map.set(format(key), value);
    }

    @Override
    public String toString() {
        StringBuilder rtn = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : entrySet()) {
            String key = entry.getKey();
            for (String value : entry.getValue()) {
                // Each value gets its own line, with the quoted name right-aligned in 15 columns
                // and CRLF line endings.
                rtn.append(String.format("%15s : \"%s\"", ("\"" + key + "\""), clipLineIfNeeded(value)));
                rtn.append("\r\n");
            }
        }
        return rtn.toString();
    }
}
