/*
 * Maps a usage summary for mobile events from JSON: the count, the limit and the reset date, kept
 * as text. getResetDate parses that text with DATE_FORMAT on each call.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import app.logging.LogUtil;

import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SubscriptionInfo
{
    public static final String TYPE_NAME = "SubscriptionInfo";
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    @SerializedName("mobileEventsLimit")
    public int mobileEventsLimit;
    @SerializedName("mobileEvents")
    public int mobileEvents;
    @SerializedName("resetDate")
    public String resetDate;

    public int getMobileEvents()
    {
        return mobileEvents;
    }

    public int getMobileEventsLimit()
    {
        return mobileEventsLimit;
    }

    @Nullable
    public Date getResetDate()
    {
        // Returns null both when the date is missing and, below, when it cannot be parsed, so
        // callers cannot tell these cases apart.
        if (resetDate == null) return null;
        try
        {
            // A new formatter is made on every call, using the device's default locale.
            final SimpleDateFormat dateFormatter = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
            return dateFormatter.parse(resetDate);
        }
        catch (final ParseException e)
        {
            // A parse failure is logged and not thrown, and the method then falls through to
            // return null.
            LogUtil.logError(TYPE_NAME, "getResetDate: ", e);
        }

        return null;
    }

    public String getResetDateString()
    {
        return resetDate;
    }
}
