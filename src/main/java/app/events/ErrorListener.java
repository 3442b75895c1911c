/*
 * Callback interface whose onError method is passed an EventDeletion object.
 */
package app.events;

import app.api.model.EventDeletion;

public interface ErrorListener {
  void onError(EventDeletion error);
}
