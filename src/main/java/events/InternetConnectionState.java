package events;

/**
 * Connection state posted on the event bus when the network or the server changes.
 */
public enum InternetConnectionState {
    Online,
    Offline,
    ServerDown
}
