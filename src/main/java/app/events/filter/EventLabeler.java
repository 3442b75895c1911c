/*
 * Maps a raw event type string to a display label.
 */
package app.events.filter;

public interface EventLabeler {

    String label(String eventType);
}
