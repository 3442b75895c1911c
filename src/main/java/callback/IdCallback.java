package callback;

/**
 * The home screen as its presenter sees it: it shows the zone's name, opens a camera's setup or
 * edit screen, and supplies the zone id.
 */
public interface IdCallback {
    void showZoneName(String zoneName);
    void openCameraSetup(long cameraId);
    void openCameraEdit(long cameraId);
    long getZoneId();
}
