package app.data;

import com.norlenex.nubo.data.model.events.CameraEvent;

import app.api.model.EventInfo;

import io.reactivex.Observable;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Does not extend BaseRepository, so it receives no lifecycle callbacks.
 */
public interface EventCache {

    Observable<List<CameraEvent>> observeEvents();

    void addEvent(CameraEvent event);

    void addEvents(List<CameraEvent> events);

    void removeEvent(long eventId);

    void updateEvent(long eventId, String cameraName);

    void removeEvents(List<Long> ids);

    void deleteEvent(long eventId);

    void setEvents(List<CameraEvent> events);

    /**
     * Ids here are strings, while the single-event methods take long ids.
     */
    void setEventIds(List<String> eventIds);

    void clear();

    void refresh();

    void reset();

    CameraEvent getEvent(long eventId);

    /**
     * Returns all event ids.
     */
    List<String> getEventIds();

    void setEventInfos(Map<String, EventInfo> eventInfo);

    Date getLastUpdated();

    Map<String, EventInfo> getEventInfos();

    long getTimestamp();

    boolean containsAll(List<Long> ids);

    List<Integer> getEventTypes();

}
