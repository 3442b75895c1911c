/*
 * Callback interface whose onData method is handed a Camera2 object.
 */
package app.events;

import app.api.model.Camera2;

public interface DataListener {
  void onData(Camera2 camera);
}
