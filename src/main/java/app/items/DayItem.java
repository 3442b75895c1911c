package app.items;

import java.util.Date;

/**
 * A day on which the timeline has recordings or events, with the camera's time zone.
 */
public class DayItem {

    public final Date date;
    public final String timeZone;

    public DayItem(Date date, String timeZone) {
        this.date = date;
        this.timeZone = timeZone;
    }

    public Date getDate() {
        return date;
    }

    public String getTimeZone() {
        return timeZone;
    }
}
