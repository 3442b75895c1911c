/*
 * Callback interface whose onItem method receives one Recording2 per call.
 */
package app.events;

import data.recordings.Recording2;

public interface ItemListener {
  void onItem(Recording2 item);
}
