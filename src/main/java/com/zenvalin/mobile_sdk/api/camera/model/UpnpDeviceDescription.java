/*
 * Simple XML mapping of a UPnP description: a root element holding one device element, whose four
 * child elements are read as strings. Because strict is false, unmapped elements are ignored.
 */
package com.zenvalin.mobile_sdk.api.camera.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class UpnpDeviceDescription {

    @Element(name = "device")
    public Device device;

    @Root(name = "device", strict = false)
    public static class Device {

        @Element(name = "serialNumber")
        public String serialNumber;

        @Element(name = "modelNumber")
        public String modelNumber;

        @Element(name = "presentationURL")
        public String presentationUrl;

        @Element(name = "manufacturer")
        public String manufacturer;
    }
}
