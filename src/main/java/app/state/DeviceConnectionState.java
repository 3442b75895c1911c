/*
 * Three device link states: connected, disconnected, or firmware being updated.
 */
package app.state;

public enum DeviceConnectionState {
    Connected,
    Disconnected,
    UpdatingFirmware;
}
