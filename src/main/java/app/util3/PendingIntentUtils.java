/*
 * Creates activity, broadcast and service PendingIntents that are always immutable, whatever flags
 * the caller passes. Each method forwards its arguments to the matching PendingIntent factory.
 */
package app.util3;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Utility methods to help create {@link android.app.PendingIntent}.
 * <p>
 * It adds {@link android.app.PendingIntent#FLAG_IMMUTABLE} to the existing flags.
 */
public class PendingIntentUtils {
    public static PendingIntent getActivityIntent(Context context, int requestCode,
                                                  Intent intent, int flags) {
        // The OR keeps the caller's flags; for example, FLAG_UPDATE_CURRENT becomes
        // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE.
        return PendingIntent.getActivity(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent getBroadcastIntent(Context context, int requestCode,
                                                   Intent intent, int flags) {
        return PendingIntent.getBroadcast(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent getServiceIntent(Context context, int requestCode,
                                                 Intent intent, int flags) {
        return PendingIntent.getService(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }
}
