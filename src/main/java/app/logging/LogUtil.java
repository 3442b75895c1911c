/*
 * Static wrappers that send messages to Timber at a fixed priority after setting a tag shortened
 * to MAX_TAG_LENGTH characters. Each log method calls setTag immediately before logging, because a
 * Timber tag applies only to the next log call.
 */
package app.logging;

import timber.log.Timber;

/**
 * Logging utility that sets the tag before each message.
 * Tags are truncated to a maximum length of 23.
 */
public class LogUtil
{
    public static final int MAX_TAG_LENGTH = 23;

    /**
     * A 30-character tag keeps its first 23 characters; null or shorter tags come back unchanged.
     */
    public static String _truncateTag(String tag)
    {
        if (tag != null && tag.length() > MAX_TAG_LENGTH) {
            return tag.substring(0, MAX_TAG_LENGTH);
        }

        return tag;
    }

    public static void logVerbose(String tag, String message)
    {
        setTag(tag);
        Timber.v(message);
    }

    public static void logDebug(String tag, String message)
    {
        setTag(tag);
        Timber.d(message);
    }

    public static void logInfo(String tag, String message)
    {
        setTag(tag);
        Timber.i(message);
    }

    public static void logWarning(String tag, String message)
    {
        setTag(tag);
        Timber.w(message);
    }

    public static void logError(String tag, String message, Throwable exception)
    {
        setTag(tag);
        Timber.e(exception, message);
    }

    public static void logFatal(String tag, String message)
    {
        setTag(tag);
        Timber.wtf(message);
    }

    public static void setTag(String tag)
    {
        Timber.tag(_truncateTag(tag));
    }
}
