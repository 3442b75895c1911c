package app.util;

import com.norlenex.nubo.data.model.zone.Zone;

import java.util.Comparator;

/**
 * Orders zones by name, ignoring case, with unnamed zones last; zones of the same name are ordered
 * by id, so distinct zones never compare equal.
 */
public class ZoneComparator implements Comparator<Zone> {

    @Override
    public int compare(Zone first, Zone second) {
        String firstName = first.getName();
        String secondName = second.getName();
        int byName;
        if (firstName == null) {
            byName = secondName == null ? 0 : 1;
        } else if (secondName == null) {
            byName = -1;
        } else {
            byName = firstName.compareToIgnoreCase(secondName);
        }
        if (byName != 0) {
            return byName;
        }
        long firstId = first.getZoneId() == null ? 0 : first.getZoneId();
        long secondId = second.getZoneId() == null ? 0 : second.getZoneId();
        return Long.compare(firstId, secondId);
    }
}
