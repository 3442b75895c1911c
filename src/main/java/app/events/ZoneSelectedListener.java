package app.events;

import com.norlenex.nubo.data.model.zone.Zone;

/**
 * Callback interface whose onZoneSelected method receives the selected Zone.
 */
public interface ZoneSelectedListener {
  void onZoneSelected(Zone zone);
}
