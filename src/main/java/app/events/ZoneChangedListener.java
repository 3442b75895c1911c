/*
 * Callback interface whose onZoneChanged method receives the changed Zone.
 */
package app.events;

import com.norlenex.nubo.data.model.zone.Zone;

public interface ZoneChangedListener {
  void onZoneChanged(Zone zone);
}
