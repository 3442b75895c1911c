/*
 * Subclasses build an Intent for an Activity, and launch then starts it from that Activity.
 */
package app.launcher;

import android.app.Activity;
import android.content.Intent;

public abstract class IntentLauncher {

    public abstract Intent createIntent(Activity activity);

    public void launch(Activity activity) {
        Intent i = createIntent(activity);
        activity.startActivity(i);
    }
}
