/*
 * Date formatting helpers. The factory methods return a new SimpleDateFormat on each call, so
 * callers never share those instances. The UTC pattern formatter is one shared static instance,
 * which formatUtc and parseUtc lock before use. The other methods return the Android system date
 * and time formats for a given context.
 */
package app.util3;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static Locale locale;

    public static final String UTC_FORMAT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    public static final String FILE_TIMESTAMP_PATTERN = "yyyy-MM-dd HH-mm-ss.SSS";
    public static final String FILE_MINUTE_PATTERN = "yyyy-MM-dd HH-mm";

    /**
     * SimpleDateFormat is not thread-safe, so every use of this shared instance has to synchronize
     * on it.
     */
    public static final SimpleDateFormat UTC_FORMAT = new SimpleDateFormat(UTC_FORMAT_PATTERN, Locale.US);


    /**
     * The English locale keeps digits and file names stable whatever the device language.
     */
    public static SimpleDateFormat createFileTimestampFormat() {
        return new SimpleDateFormat(FILE_TIMESTAMP_PATTERN, Locale.ENGLISH);
    }

    public static SimpleDateFormat createFileMinuteFormat() {
        return new SimpleDateFormat(FILE_MINUTE_PATTERN, Locale.ENGLISH);
    }

    public static java.text.DateFormat getDateFormat(Context context) {
        return android.text.format.DateFormat.getDateFormat(context);
    }

    public static android.text.format.DateFormat createDateFormatInstance(Context context) {
        return new android.text.format.DateFormat();
    }

    public static java.text.DateFormat getTimeFormat(Context context) {
        return android.text.format.DateFormat.getTimeFormat(context);
    }

    /**
     * Formats time to UTC
     *
     * @param timeInMs time in milliseconds
     * @return Date String
     */
    public static String formatUtc(final long timeInMs) {
        final Date date = new Date(timeInMs);
        synchronized (UTC_FORMAT) {
            return UTC_FORMAT.format(date);
        }
    }

    /**
     * Parses given timestamp into long
     *
     * @param utcTime timestamp in (yyyy-MM-dd'T'HH:mm:constants.SSSZ) format
     * @return long value that represents given time
     */
    public static long parseUtc(final String utcTime) throws ParseException {
        synchronized (UTC_FORMAT) {
            // A string that does not match the pattern throws ParseException rather than returning
            // a default.
            return UTC_FORMAT.parse(utcTime).getTime();
        }
    }
}
