/*
 * Maps a raw camera event type to a localized label for alarm-style listings. Both audio types
 * share one label, and all area and tripwire analytics types share another. Any other type falls
 * back to CameraEventTypes.
 */
package app.events.filter;

import android.content.Context;

import com.norlenex.nubo.R;

import app.events3.CameraEventTypes;

public class AlarmEventLabeler implements EventLabeler {

    public Context context;

    public AlarmEventLabeler(Context context) {
        this.context = context;
    }

    @Override
    public String label(String eventType) {
        // A String switch compares with equals, so matching is case-sensitive and a null eventType
        // throws NullPointerException.
        switch (eventType) {
            case "audioCategorized":
            case "audioDetected":
                return context.getString(R.string.ANDROID_ALARM_AUDIO);
            case "objectInAreaDetected":
            case "objectTripwireDetected":
            case "personInAreaDetected":
            case "personTripwireDetected":
                return context.getString(R.string.ANDROID_ANALYTICS_EVENT);
            case "vmdDetected":
                return context.getString(R.string.ANDROID_ALARM_MOTION);
            case "pirDetected":
                return context.getString(R.string.ANDROID_ALARM_PIR);
            case "doorbellDetected":
                return context.getString(R.string.VideoDoorbell);
            // Types without a case here, such as "personDetected", get their name from
            // CameraEventTypes instead of a resource string.
            default:
                return CameraEventTypes.getDisplayName(eventType);
        }
    }
}
