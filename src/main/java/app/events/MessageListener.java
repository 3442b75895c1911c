/*
 * Callback interface whose onMessage method receives a SimCard2 object.
 */
package app.events;

import sim.SimCard2;

public interface MessageListener {
  void onMessage(SimCard2 message);
}
