/*
 * Stand-in for the unserved Cling UPnP library (org.fourthline.cling): the registry does not serve
 * it, so the project carries this small replacement with only the members its code calls.
 */
package org.fourthline.cling.model.meta;

import java.net.URI;
import java.net.URL;

/**
 * The descriptive part of a device description: names, manufacturer, model, serial number and
 * the presentation page.
 */
public class DeviceDetails {

    private final URL baseURL;
    private final String friendlyName;
    private final ManufacturerDetails manufacturerDetails;
    private final ModelDetails modelDetails;
    private final String serialNumber;
    private final String upc;
    private final URI presentationURI;

    public DeviceDetails(URL baseURL, String friendlyName, ManufacturerDetails manufacturerDetails,
                         ModelDetails modelDetails, String serialNumber, String upc, URI presentationURI) {
        this.baseURL = baseURL;
        this.friendlyName = friendlyName;
        this.manufacturerDetails = manufacturerDetails != null ? manufacturerDetails : new ManufacturerDetails(null, null);
        this.modelDetails = modelDetails != null ? modelDetails : new ModelDetails(null, null, null, null);
        this.serialNumber = serialNumber;
        this.upc = upc;
        this.presentationURI = presentationURI;
    }

    public URL getBaseURL() {
        return baseURL;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public ManufacturerDetails getManufacturerDetails() {
        return manufacturerDetails;
    }

    public ModelDetails getModelDetails() {
        return modelDetails;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getUpc() {
        return upc;
    }

    public URI getPresentationURI() {
        return presentationURI;
    }
}
