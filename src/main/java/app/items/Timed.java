/*
 * Contract for items that expose a start time, an end time and a long id.
 */
package app.items;

public interface Timed {
    long getStartMs();
    long getEndMs();
    long getId();
}
