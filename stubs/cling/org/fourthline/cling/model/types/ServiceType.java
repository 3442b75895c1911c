/*
 * Stand-in for the unserved Cling UPnP library (org.fourthline.cling): the registry does not serve
 * it, so the project carries this small replacement with only the members its code calls.
 */
package org.fourthline.cling.model.types;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * UPnP service type, written as {@code urn:<namespace>:service:<type>:<version>}.
 */
public class ServiceType {

    public static final Pattern PATTERN =
            Pattern.compile("urn:([a-zA-Z0-9\\-\\.]+):service:([a-zA-Z_0-9\\-]{1,64}):([0-9]+).*");

    private final String namespace;
    private final String type;
    private final int version;

    public ServiceType(String namespace, String type, int version) {
        this.namespace = namespace;
        this.type = type;
        this.version = version;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Unlike Cling, whose valueOf first strips all whitespace and then tries looser patterns for
     * some malformed service types, this stub only trims the ends and throws on anything but the
     * strict pattern.
     */
    public static ServiceType valueOf(String s) throws InvalidValueException {
        Matcher matcher = PATTERN.matcher(s.trim());
        if (!matcher.matches()) {
            throw new InvalidValueException("Can't parse service type string (namespace/type/version): " + s);
        }
        try {
            return new ServiceType(matcher.group(1), matcher.group(2), Integer.parseInt(matcher.group(3)));
        } catch (NumberFormatException ex) {
            throw new InvalidValueException("Can't parse service type version: " + s, ex);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ServiceType)) return false;
        ServiceType that = (ServiceType) o;
        return version == that.version && namespace.equals(that.namespace) && type.equals(that.type);
    }

    @Override
    public int hashCode() {
        int result = namespace.hashCode();
        result = 31 * result + type.hashCode();
        result = 31 * result + version;
        return result;
    }

    @Override
    public String toString() {
        return "urn:" + namespace + ":service:" + type + ":" + version;
    }
}
