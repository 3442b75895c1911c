package app.items;

import java.util.Date;

/**
 * A month of the timeline's month picker, given by its first day.
 */
public class MonthItem {

    public final Date date;

    public MonthItem(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
