package app.data;

import app.api.model.Camera2;

import app.firmware.model.FirmwareVersionInfo;

/**
 * Values are looked up by long id or by string key.
 */
public interface LocalStore extends BaseRepository {

    void setLocalValue(long id, boolean isLocal);

    boolean isLocal(long id);

    String getValueForKey(String key);

    String getLocalValue(long id);

    String getLocalName(long cameraId);

    void setFirmwareVersion(long id, FirmwareVersionInfo firmwareVersionInfo);

    void putString(String key, String value);

    /**
     * Takes the whole Camera2, not just its id.
     */
    boolean hasCamera(Camera2 camera);
}
