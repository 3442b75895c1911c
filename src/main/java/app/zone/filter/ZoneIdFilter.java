/*
 * Removes the zone whose id equals zoneId from a zones dashboard model and returns a new model
 * holding the remaining zones and the same cameras.
 */
package app.zone.filter;

import com.norlenex.nubo.data.model.zone.Zone;

import java.util.ArrayList;
import java.util.List;

import dashboard.ZoneDashboardModel2;

/**
 * Keeps every zone except the one with the given id.
 */
public class ZoneIdFilter implements ZonesFilter {

    public final long zoneId;

    public ZoneIdFilter(long zoneId) {
        this.zoneId = zoneId;
    }

    @Override
    public ZoneDashboardModel2 apply(ZoneDashboardModel2 model) {
        List<Zone> kept = new ArrayList<>();
        for (Zone zone : model.getZones()) {
            // The null test must come first, because comparing with the primitive zoneId unboxes
            // getZoneId(); zones without an id are kept.
            if (zone.getZoneId() == null || zone.getZoneId() != zoneId) {
                kept.add(zone);
            }
        }
        return new ZoneDashboardModel2(kept, model.cameras);
    }
}
