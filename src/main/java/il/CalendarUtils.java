package il;

import java.util.Calendar;

/**
 * Calendar arithmetic of the timeline.
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * Sets the calendar to the start (00:00:00.000) of the day that holds the given time, in the
     * calendar's own time zone, and returns it.
     */
    public static Calendar startOfDay(Calendar calendar, long timeMillis) {
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
