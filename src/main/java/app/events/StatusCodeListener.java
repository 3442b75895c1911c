/*
 * Callback receiving an int id together with a RecordingStatus.
 */
package app.events;

import app.api.model.RecordingStatus;

public interface StatusCodeListener {
  void onStatusCode(int id, RecordingStatus status);
}
