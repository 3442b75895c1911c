package events;

/**
 * Posted on the event bus when a whole collection has been reloaded.
 */
public enum CollectionUpdateEvent {
    Camera
}
