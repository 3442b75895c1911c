/*
 * Holds a UDN and a DeviceType as one value. parse splits text of the form UDN::DeviceType and
 * hands each side to the matching valueOf, and toString joins them the same way. equals and
 * hashCode both use the two fields, so two identifiers with equal parts compare and hash alike.
 */
package org.fourthline.cling.model.types;

/**
 * Pairs a device's UDN with a device type, written as <tt>UDN::DeviceType</tt>.
 */
public class DeviceTypeIdentifier {

    public UDN udn;
    public DeviceType deviceType;

    public DeviceTypeIdentifier(UDN udn, DeviceType deviceType) {
        this.udn = udn;
        this.deviceType = deviceType;
    }

    public static DeviceTypeIdentifier parse(String udnAndDeviceType) throws InvalidValueException {
        // split drops trailing empty strings, so "uuid:x::" yields one chunk and is rejected, and
        // any extra "::" yields three or more chunks, which is also rejected.
        String[] chunks = udnAndDeviceType.split("::");
        if (chunks.length != 2)
            throw new InvalidValueException("Can't parse UDN::DeviceType from: " + udnAndDeviceType);

        UDN udn;
        try {
            udn = UDN.valueOf(chunks[0]);
        } catch (Exception ex) {
            // Any failure from UDN.valueOf is reported as InvalidValueException naming the first
            // chunk. DeviceType.valueOf below is not wrapped, so its exceptions reach the caller
            // as thrown.
            throw new InvalidValueException("Can't parse UDN: " + chunks[0]);
        }

        DeviceType type = DeviceType.valueOf(chunks[1]);

        return new DeviceTypeIdentifier(udn, type);
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public UDN getUdn() {
        return udn;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || !(o instanceof DeviceTypeIdentifier))
            return false;

        DeviceTypeIdentifier that = (DeviceTypeIdentifier) o;

        if (!deviceType.equals(that.deviceType))
            return false;
        if (!udn.equals(that.udn))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = udn.hashCode();
        result = 31 * result + deviceType.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return getUdn().toString() + "::" + getDeviceType().toString();
    }
}
