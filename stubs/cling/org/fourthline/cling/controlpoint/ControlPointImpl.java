/*
 * Stand-in for the unserved Cling UPnP library (org.fourthline.cling): the registry does not serve
 * it, so the project carries this small replacement with only the members its code calls.
 */
package org.fourthline.cling.controlpoint;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.ManufacturerDetails;
import org.fourthline.cling.model.meta.ModelDetails;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.RemoteDeviceIdentity;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.InvalidValueException;
import org.fourthline.cling.model.types.UDN;
import org.fourthline.cling.registry.Registry;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Searches by reading the device description of each host in a configured list (no SSDP
 * multicast here): the system property {@value #SEARCH_HOSTS_PROPERTY} holds comma-separated
 * description URLs ("http://127.0.0.1:8080/upnp_device_desc.xml") or host:port pairs (the path
 * {@value #DEFAULT_DESCRIPTION_PATH} is then used). Empty by default: a search finds nothing. Each
 * description read goes into the registry (added, or updated when known); hosts that do not
 * answer are skipped.
 */
public class ControlPointImpl implements ControlPoint {

    public static final String SEARCH_HOSTS_PROPERTY = "upnp.search.hosts";
    public static final String DEFAULT_DESCRIPTION_PATH = "/upnp_device_desc.xml";
    /** Wait before the answers come in, as a search's MX delay would (ms). */
    public static final long SEARCH_DELAY_MS = 100;
    private static final int TIMEOUT_MS = 3000;
    private static final Logger log = Logger.getLogger(ControlPointImpl.class.getName());

    private final Registry registry;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "upnp-search");
        t.setDaemon(true);
        return t;
    });

    public ControlPointImpl(Registry registry) {
        this.registry = registry;
    }

    @Override
    public Registry getRegistry() {
        return registry;
    }

    @Override
    public void search() {
        final List<URL> targets = searchTargets();
        if (targets.isEmpty()) {
            return;
        }
        executor.execute(() -> {
            try {
                Thread.sleep(SEARCH_DELAY_MS);
            } catch (InterruptedException e) {
                return;
            }
            for (URL url : targets) {
                try {
                    registry.addDevice(readDescription(url));
                } catch (Exception e) {
                    log.log(Level.FINE, "No device description at " + url, e);
                }
            }
        });
    }

    public void shutdown() {
        executor.shutdownNow();
    }

    /** The description URLs of the configured hosts. */
    public static List<URL> searchTargets() {
        List<URL> urls = new ArrayList<>();
        String hosts = System.getProperty(SEARCH_HOSTS_PROPERTY, "");
        for (String entry : hosts.split(",")) {
            String host = entry.trim();
            if (host.isEmpty()) {
                continue;
            }
            try {
                if (!host.contains("://")) {
                    host = "http://" + host;
                }
                URL url = new URL(host);
                if (url.getPath().isEmpty() || url.getPath().equals("/")) {
                    url = new URL(url, DEFAULT_DESCRIPTION_PATH);
                }
                urls.add(url);
            } catch (Exception e) {
                log.warning("Bad search host: " + entry);
            }
        }
        return urls;
    }

    /** Reads and parses the UPnP device description at the URL. */
    static RemoteDevice readDescription(URL url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        Document document;
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            }
        } finally {
            connection.disconnect();
        }
        Element root = document.getDocumentElement();
        Element device = child(root, "device");
        if (device == null) {
            throw new IllegalStateException("No device element");
        }
        String base = text(root, "URLBase");
        URL baseURL = base != null ? new URL(base) : url;

        String udn = text(device, "UDN");
        if (udn == null) {
            throw new IllegalStateException("No UDN");
        }
        DeviceType type = null;
        String typeString = text(device, "deviceType");
        if (typeString != null) {
            try {
                type = DeviceType.valueOf(typeString);
            } catch (InvalidValueException e) {
                log.fine("Unparsable device type: " + typeString);
            }
        }
        DeviceDetails details = new DeviceDetails(baseURL,
                text(device, "friendlyName"),
                new ManufacturerDetails(text(device, "manufacturer"), uri(baseURL, text(device, "manufacturerURL"))),
                new ModelDetails(text(device, "modelName"), text(device, "modelDescription"),
                        text(device, "modelNumber"), uri(baseURL, text(device, "modelURL"))),
                text(device, "serialNumber"),
                text(device, "UPC"),
                uri(baseURL, text(device, "presentationURL")));
        return new RemoteDevice(new RemoteDeviceIdentity(UDN.valueOf(udn), url), type, details);
    }

    private static Element child(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                String local = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
                if (local.contains(":")) {
                    local = local.substring(local.indexOf(':') + 1);
                }
                if (local.equals(name)) {
                    return (Element) n;
                }
            }
        }
        return null;
    }

    private static String text(Element parent, String name) {
        Element e = child(parent, name);
        if (e == null) {
            return null;
        }
        String value = e.getTextContent().trim();
        return value.isEmpty() ? null : value;
    }

    /** The value as a URI, resolved against the base when relative; null when absent or bad. */
    private static URI uri(URL base, String value) {
        if (value == null) {
            return null;
        }
        try {
            URI uri = URI.create(value);
            return uri.isAbsolute() ? uri : base.toURI().resolve(uri);
        } catch (Exception e) {
            return null;
        }
    }
}
