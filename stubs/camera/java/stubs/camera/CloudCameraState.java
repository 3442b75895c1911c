/*
 * State of the cloud camera stand-in (test support, not app code): what a LAN cloud camera keeps -
 * its UPnP identity (manufacturer, model, serial number = MAC), its login (factory admin/12345),
 * and the PnP channel settings the app writes through configManager.cgi.
 */
package stubs.camera;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** In-memory state of one cloud camera. All methods are thread-safe. */
public final class CloudCameraState {

    private String manufacturer = "Generic";
    private String modelName = "C1";
    private String modelNumber = "C1";
    private String serialNumber = "001A2B3C4D5E";
    private String friendlyName = "Cloud Camera C1";
    private String udn = "uuid:5f9ec1b6-0000-4000-8000-001a2b3c4d5e";
    private String username = "admin";
    private String password = "12345";
    private boolean descriptionServed = true;
    private boolean pnpRefused;
    // panasonic.Kind1.* as set by the app
    private String pnpHost;
    private int pnpPort;
    private int pnpMode = -1;
    private String pnpFileName;
    private long pnpCameraId = -1;
    private String pnpPassword;
    private final List<String> setConfigs = new ArrayList<>();
    private Consumer<CloudCameraState> onPnpConfigured;

    CloudCameraState() {
    }

    // ------------------------------------------------------------------ settings for tests

    public synchronized String manufacturer() {
        return manufacturer;
    }

    public synchronized String modelName() {
        return modelName;
    }

    public synchronized String modelNumber() {
        return modelNumber;
    }

    /**
     * Brand and model as the UPnP description gives them. The app keeps a found camera only when
     * the service's deviceTypes (includeSniffer) list a type whose sniffer.brand/model equal
     * manufacturer/modelNumber and whose localConnection.apiFamilyId is a supported family
     * (CloudCamera, Sunell, Alibi, DahuaV2, CameraSpecV20).
     */
    public synchronized void setModel(String manufacturer, String modelName, String modelNumber) {
        this.manufacturer = manufacturer;
        this.modelName = modelName;
        this.modelNumber = modelNumber;
    }

    /** The serial number, which the app reads as the camera's MAC (12 hex digits). */
    public synchronized String serialNumber() {
        return serialNumber;
    }

    public synchronized void setSerialNumber(String serial) {
        serialNumber = serial;
    }

    /** The MAC as "00:1A:2B:3C:4D:5E". */
    public synchronized String mac() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i + 2 <= serialNumber.length(); i += 2) {
            if (b.length() > 0) {
                b.append(':');
            }
            b.append(serialNumber, i, i + 2);
        }
        return b.toString().toUpperCase();
    }

    public synchronized String friendlyName() {
        return friendlyName;
    }

    public synchronized void setFriendlyName(String name) {
        friendlyName = name;
    }

    public synchronized String udn() {
        return udn;
    }

    /** The camera's login (Basic auth on its CGI); the app tries admin/12345. */
    public synchronized void setLogin(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /** When false, the UPnP description paths answer 404 (the camera is not there). */
    public synchronized void setDescriptionServed(boolean served) {
        descriptionServed = served;
    }

    public synchronized boolean isDescriptionServed() {
        return descriptionServed;
    }

    /** When true, setConfig answers 500 and the PnP channel stays unset. */
    public synchronized void setPnpRefused(boolean refused) {
        pnpRefused = refused;
    }

    synchronized boolean isPnpRefused() {
        return pnpRefused;
    }

    /** Called (on the server thread) each time the app has set the PnP channel. */
    public synchronized void setOnPnpConfigured(Consumer<CloudCameraState> listener) {
        onPnpConfigured = listener;
    }

    // ------------------------------------------------------------------ what the app did

    /** True once the app set the PnP channel (configManager.cgi setConfig panasonic.Kind1.*). */
    public synchronized boolean isPnpConfigured() {
        return pnpCameraId >= 0;
    }

    public synchronized String pnpHost() {
        return pnpHost;
    }

    public synchronized int pnpPort() {
        return pnpPort;
    }

    /** 0 = http, 1 = https. */
    public synchronized int pnpMode() {
        return pnpMode;
    }

    public synchronized String pnpFileName() {
        return pnpFileName;
    }

    /** The cloud camera id the app registered (panasonic.Kind1.RID), -1 before. */
    public synchronized long pnpCameraId() {
        return pnpCameraId;
    }

    /** The camera key (panasonic.Kind1.RPassword). */
    public synchronized String pnpPassword() {
        return pnpPassword;
    }

    public synchronized List<String> setConfigs() {
        return new ArrayList<>(setConfigs);
    }

    public synchronized void reset() {
        CloudCameraState fresh = new CloudCameraState();
        manufacturer = fresh.manufacturer;
        modelName = fresh.modelName;
        modelNumber = fresh.modelNumber;
        serialNumber = fresh.serialNumber;
        friendlyName = fresh.friendlyName;
        username = fresh.username;
        password = fresh.password;
        descriptionServed = true;
        pnpRefused = false;
        pnpHost = null;
        pnpPort = 0;
        pnpMode = -1;
        pnpFileName = null;
        pnpCameraId = -1;
        pnpPassword = null;
        setConfigs.clear();
        onPnpConfigured = null;
    }

    // ------------------------------------------------------------------ used by the stand-in

    synchronized boolean checkLogin(String user, String pass) {
        return username.equals(user) && password.equals(pass);
    }

    synchronized String description(String baseUrl) {
        return "<?xml version=\"1.0\"?>\r\n"
                + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\r\n"
                + "<specVersion><major>1</major><minor>0</minor></specVersion>\r\n"
                + "<URLBase>" + baseUrl + "</URLBase>\r\n"
                + "<device>\r\n"
                + "<deviceType>urn:schemas-upnp-org:device:Basic:1</deviceType>\r\n"
                + "<friendlyName>" + xml(friendlyName) + "</friendlyName>\r\n"
                + "<manufacturer>" + xml(manufacturer) + "</manufacturer>\r\n"
                + "<manufacturerURL>http://camera.example/</manufacturerURL>\r\n"
                + "<modelDescription>Network camera</modelDescription>\r\n"
                + "<modelName>" + xml(modelName) + "</modelName>\r\n"
                + "<modelNumber>" + xml(modelNumber) + "</modelNumber>\r\n"
                + "<serialNumber>" + xml(serialNumber) + "</serialNumber>\r\n"
                + "<UDN>" + xml(udn) + "</UDN>\r\n"
                + "<presentationURL>" + baseUrl + "</presentationURL>\r\n"
                + "</device>\r\n"
                + "</root>\r\n";
    }

    Consumer<CloudCameraState> pnpConfigured(String query, String fileName, String host, int port, int mode,
                                             long cameraId, String cameraKey) {
        synchronized (this) {
            setConfigs.add(query);
            pnpFileName = fileName;
            pnpHost = host;
            pnpPort = port;
            pnpMode = mode;
            pnpCameraId = cameraId;
            pnpPassword = cameraKey;
            return onPnpConfigured;
        }
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
