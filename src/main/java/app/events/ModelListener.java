/*
 * Callback interface whose onModel method receives a ServerJob object.
 */
package app.events;

import jobs.ServerJob;

public interface ModelListener {
  void onModel(ServerJob model);
}
