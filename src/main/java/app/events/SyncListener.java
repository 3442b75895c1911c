/*
 * Callback interface whose onSync method receives a Camera2 object.
 */
package app.events;

import app.api.model.Camera2;

public interface SyncListener {
  void onSync(Camera2 camera);
}
