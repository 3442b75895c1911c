package app.camera2;

import com.norlenex.nubo.data.model.events.CameraEvent;

import java.util.List;

import app.events.filter.EventFilter;

public interface CameraEventStore {
    void setEvents(List<CameraEvent> events);

    void clearEvents();

    void refresh();

    void load();

    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void release();

    void reset();

    /**
     * getEvent takes an int timestamp, while seekTo and setTimestamp take a long. Callers passing
     * a long must narrow it to int range.
     */
    CameraEvent getEvent(int timestamp);

    void addListener(EventFilter filter);

    void removeListener(EventFilter listener);

    void notifyChanged();

    void seekTo(long timestamp);

    void setTimestamp(long timestamp);
}
