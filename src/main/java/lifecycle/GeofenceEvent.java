package lifecycle;

/**
 * Whether the app is in the foreground or in the background.
 */
public enum GeofenceEvent {
    FOREGROUND,
    BACKGROUND
}
