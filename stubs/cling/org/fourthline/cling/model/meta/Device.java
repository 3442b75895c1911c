/*
 * Stand-in for the unserved Cling UPnP library (org.fourthline.cling): the registry does not serve
 * it, so the project carries this small replacement with only the members its code calls.
 */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;

/**
 * A UPnP device: identity, type and details. (The library's class is generic over identity,
 * device and service types; services are not used here.)
 */
public abstract class Device {

    private final DeviceIdentity identity;
    private final DeviceType type;
    private final DeviceDetails details;

    protected Device(DeviceIdentity identity, DeviceType type, DeviceDetails details) {
        this.identity = identity;
        this.type = type;
        this.details = details;
    }

    public DeviceIdentity getIdentity() {
        return identity;
    }

    public DeviceType getType() {
        return type;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    public boolean isRoot() {
        return true;
    }

    /**
     * Manufacturer, model name and model number, as far as the details give them; else the
     * friendly name or the UDN.
     */
    public String getDisplayString() {
        StringBuilder sb = new StringBuilder();
        if (details != null) {
            append(sb, details.getManufacturerDetails().getManufacturer());
            append(sb, details.getModelDetails().getModelName());
            append(sb, details.getModelDetails().getModelNumber());
            if (sb.length() == 0) {
                append(sb, details.getFriendlyName());
            }
        }
        if (sb.length() == 0) {
            append(sb, String.valueOf(identity.getUdn()));
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String part) {
        if (part != null && !part.trim().isEmpty()) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part.trim());
        }
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o != null && getClass() == o.getClass() && identity.equals(((Device) o).identity));
    }

    @Override
    public int hashCode() {
        return identity.hashCode();
    }

    @Override
    public String toString() {
        return "(" + getClass().getSimpleName() + ") Identity: " + identity + ", Root: " + isRoot();
    }
}
