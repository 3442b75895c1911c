/*
 * Caches SD card info per camera id in a ConcurrentHashMap, as a ZoneCache. getEntries exposes the
 * live map, and put with a null value throws NullPointerException, since ConcurrentHashMap allows
 * no nulls.
 */
package repository;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.api.model.SdCardInfo;
import zone.ZoneCache;

public class SdCardRepository implements ZoneCache {

    public Map<Long, SdCardInfo> sdCardInfoMap = new ConcurrentHashMap<>();

    @Override
    public Map<Long, SdCardInfo> getEntries() {
        return sdCardInfoMap;
    }

    @Override
    public int size() {
        return sdCardInfoMap.size();
    }

    @Override
    public SdCardInfo get(long cameraId) {
        return sdCardInfoMap.get(cameraId);
    }

    @Override
    public void put(long cameraId, SdCardInfo sdCardInfo) {
        sdCardInfoMap.put(cameraId, sdCardInfo);
    }
}
