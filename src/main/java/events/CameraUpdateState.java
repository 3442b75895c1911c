package events;

/**
 * What changed about a camera in a {@link CameraUpdateEvent}.
 */
public enum CameraUpdateState {
    Complete,
    Firmware,
    Recording,
    Snapshot
}
