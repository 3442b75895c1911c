/*
 * Declares a cache of SD card info keyed by zone id.
 */
package zone;

import java.util.Map;

import app.api.model.SdCardInfo;

public interface ZoneCache {
    Map<Long, SdCardInfo> getEntries();
    int size();

    SdCardInfo get(long zoneId);
    void put(long zoneId, SdCardInfo value);
}
