package app.zone.filter;

import com.norlenex.nubo.data.model.zone.Zone;

import java.util.ArrayList;
import java.util.List;

import dashboard.ZoneDashboardModel2;

/**
 * Keeps only the zones that hold at least one of the model's cameras.
 */
public class CamerasInZoneFilter implements ZonesFilter {

    @Override
    public ZoneDashboardModel2 apply(ZoneDashboardModel2 model) {
        List<Zone> kept = new ArrayList<>();
        for (Zone zone : model.getZones()) {
            if (zone.getZoneId() != null && !model.getCamerasForZone(zone.getZoneId()).isEmpty()) {
                kept.add(zone);
            }
        }
        return new ZoneDashboardModel2(kept, model.cameras);
    }
}
