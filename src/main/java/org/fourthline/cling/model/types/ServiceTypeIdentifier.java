/*
 * Holds a UDN and a ServiceType as one value. parse accepts text of the form UDN::ServiceType,
 * converts each side with its own valueOf, and toString rebuilds the same form. Equality and
 * hashing combine both fields.
 */
package org.fourthline.cling.model.types;

/**
 * Pairs a device's UDN with a service type, written as <tt>UDN::ServiceType</tt>.
 */
public class ServiceTypeIdentifier {

    public UDN udn;
    public ServiceType serviceType;

    public ServiceTypeIdentifier(UDN udn, ServiceType serviceType) {
        this.udn = udn;
        this.serviceType = serviceType;
    }

    public static ServiceTypeIdentifier parse(String udnAndServiceTYpe) throws InvalidValueException {
        // Splits on the literal "::"; exactly two non-trailing chunks are required, so "uuid:x::"
        // (one chunk after trailing empties are dropped) is rejected.
        String[] chunks = udnAndServiceTYpe.split("::");
        if (chunks.length != 2)
            throw new InvalidValueException("Can't parse UDN::ServiceType from: " + udnAndServiceTYpe);

        UDN udn;
        try {
            udn = UDN.valueOf(chunks[0]);
        } catch (Exception ex) {
            // UDN failures are turned into InvalidValueException naming the first chunk.
            // ServiceType.valueOf below is not wrapped, so its exceptions propagate unchanged.
            throw new InvalidValueException("Can't parse UDN: " + chunks[0]);
        }

        ServiceType type = ServiceType.valueOf(chunks[1]);

        return new ServiceTypeIdentifier(udn, type);
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public UDN getUdn() {
        return udn;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || !(o instanceof ServiceTypeIdentifier))
            return false;

        ServiceTypeIdentifier that = (ServiceTypeIdentifier) o;

        if (!serviceType.equals(that.serviceType))
            return false;
        if (!udn.equals(that.udn))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = udn.hashCode();
        // The usual 31-multiplier combination: the UDN hash is scaled by 31 and the service type's
        // hash is added.
        result = 31 * result + serviceType.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return getUdn().toString() + "::" + getServiceType().toString();
    }
}
