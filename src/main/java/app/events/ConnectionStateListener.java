/*
 * Callback reporting one of four connection states: connected, connecting, error, disconnected.
 */
package app.events;

public interface ConnectionStateListener {
  void onConnectionStateChanged(ConnectionState connectionState);

  enum ConnectionState {
    CONNECTED,
    CONNECTING,
    ERROR,
    DISCONNECTED
  }
}
