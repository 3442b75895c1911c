/*
 * Keeps the number of the last walkthrough seen as an int in the walkthrough preferences, and
 * reads 0 when nothing is stored.
 */
package app.walkthrough;

import com.norlenex.nubo.application.M2Application;

public class WalkthroughPrefs {

    public static final String LAST_SEEN_KEY = "LAST_WALKTHROUGH_SEEN";

    public static int getLastWalkthroughSeen() {
        return M2Application.getWalkthroughPreferences().getInt(LAST_SEEN_KEY, 0);
    }

    // Returns the stored value and marks walkthrough 8 as seen.
    public static int consumeLastWalkthroughSeen() {
        int seen = getLastWalkthroughSeen();
        setLastWalkthroughSeen(8);
        return seen;
    }

    public static boolean hasPendingWalkthrough() {
        // Any value other than 8 counts as pending, including the default 0.
        return getLastWalkthroughSeen() != 8;
    }

    public static void setLastWalkthroughSeen(int lastWalkthroughSeen) {
        M2Application.getWalkthroughPreferences().edit().putInt(LAST_SEEN_KEY, lastWalkthroughSeen).apply();
    }
}
