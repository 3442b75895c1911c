package events;

/**
 * Posted on the event bus when the user has renamed a zone.
 */
public class ZoneRenamedEvent {

    public final String zoneName;

    public ZoneRenamedEvent(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getZoneName() {
        return zoneName;
    }
}
