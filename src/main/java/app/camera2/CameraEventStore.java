package app.camera2;

import com.norlenex.nubo.data.model.events.CameraEvent;

import java.util.List;

import app.events.filter.EventFilter;

public interface CameraEventStore {
    void setEvents(List<CameraEvent> events);

    void showAllEvents();

    void showNoStorage();

    void showNoEvents();

    void hideEvents();

    void showNoStorageWithoutEvents();

    void showServerError();

    void showOffline();

    void showLoading();

    void showEvents();

    /**
     * getEvent takes a position in the shown list, while scrollToEvent and notifyEventChanged take
     * an event id.
     */
    CameraEvent getEvent(int position);

    void applyFilter(EventFilter filter);

    void setFilter(EventFilter filter);

    void scrollToTop();

    void scrollToEvent(long eventId);

    void notifyEventChanged(long eventId);
}
