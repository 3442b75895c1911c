/*
 * Callback interface whose onItemUpdate method receives one Recording2 per call.
 */
package app.events;

import data.recordings.Recording2;

public interface ItemUpdateListener {
  void onItemUpdate(Recording2 item);
}
