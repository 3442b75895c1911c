/*
 * Callback interface whose onStatus method receives a Camera2 object.
 */
package app.events;

import app.api.model.Camera2;

public interface StatusListener {
  void onStatus(Camera2 status);
}
