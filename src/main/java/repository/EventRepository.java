/*
 * Keeps camera events in a TreeSet ordered by CameraEventComparator, and every access holds one
 * lock object. Lookups and removals by id scan the whole set, because the set is ordered by the
 * comparator and not by id. getEvents hands back a copy so callers can iterate outside the lock.
 */
package repository;

import com.norlenex.nubo.data.model.events.CameraEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import comparator.CameraEventComparator;

public class EventRepository {

    /**
     * An event that the comparator ranks equal to one already present is not added.
     */
    public final Set<CameraEvent> events = new TreeSet<>(new CameraEventComparator());

    public final Object lock = new Object();

    public void addEvent(CameraEvent event) {
        synchronized (lock) {
            events.add(event);
        }
    }

    public void addEvents(Collection<CameraEvent> events) {
        synchronized (lock) {
            this.events.addAll(events);
        }
    }

    public void clearEvents() {
        synchronized (lock) {
            events.clear();
        }
    }

    public boolean containsEvent(long eventId) {
        synchronized (lock) {
            for (CameraEvent event : events) {
                if (event.getId() == eventId) {
                    return true;
                }
            }
        }

        return false;
    }

    public CameraEvent getEvent(long eventId) {
        synchronized (lock) {
            for (CameraEvent event : events) {
                if (event.getId() == eventId) {
                    return event;
                }
            }
        }

        return null;
    }

    public List<CameraEvent> getEvents() {
        synchronized (lock) {
            return new ArrayList<>(events);
        }
    }

    /**
     * The loop breaks right after remove, so the for-each iterator never advances over the changed
     * set.
     */
    public void removeEvent(long eventId) {
        synchronized (lock) {
            for (CameraEvent event : events) {
                if (event.getId() == eventId) {
                    events.remove(event);
                    break;
                }
            }
        }
    }

    /**
     * Removes matches through the iterator and deletes each matched id from eventIds, so the
     * caller's collection is changed and must support remove; the scan stops early once eventIds
     * is empty. Example: ids {4, 9} with no event 9 leave {9} in the caller's collection after a
     * full pass.
     */
    public void removeEvents(Collection<Long> eventIds) {
        synchronized (lock) {
            Iterator<CameraEvent> iterator = events.iterator();
            while (iterator.hasNext() && !eventIds.isEmpty()) {
                CameraEvent event = iterator.next();
                if (eventIds.contains(event.getId())) {
                    eventIds.remove(event.getId());
                    iterator.remove();
                }
            }
        }
    }

    public int getEventCount() {
        synchronized (lock) {
            return events.size();
        }
    }

}
