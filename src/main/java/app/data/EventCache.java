/*
 * Declares a store of CameraEvent records keyed by long event id. Records are fed one at a time or
 * in lists, and are read back by id, by latest time or as an Observable list. It also holds
 * event-type lists, a String-to-EventInfo map, camera-name updates and per-camera deletion. Unlike
 * most interfaces here, it does not extend BaseRepository.
 */
package app.data;

import com.norlenex.nubo.data.model.events.CameraEvent;
import app.api.model.EventInfo;
import io.reactivex.Observable;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface EventCache {

    void clear();

    void addEvent(CameraEvent event);

    void deleteEvent(long eventId);

    long getLatestEventTime();

    CameraEvent getEvent(long eventId);

    void fetchEventsForCameras(List<Long> cameraIds);

    boolean hasCameras(List<Long> cameraIds);

    void updateDownloadedEvents(List<CameraEvent> downloadingEvents);

    Map<String, EventInfo> getEventTypeMap();

    void setEventTypes(List<String> eventTypes);

    void setEventTypeMap(Map<String, EventInfo> eventTypeMap);

    Observable<List<CameraEvent>> observeEvents();

    void addEvents(List<CameraEvent> events);

    void updateCameraName(long cameraId, String cameraName);

    void updateCameraNames();

    void deleteEventsForCamera(long cameraId);

    void cleanRedundantEvents();

    Date getLastUpdated();

    List<Integer> getPositions();

    List<String> getEventTypes();
}
