/*
 * Turns a raw event type into the short category label that CameraEventFilter compares with its
 * selected type labels. Object and person types, both with and without area or tripwire variants,
 * collapse into one label each.
 */
package app.events.filter;

import android.content.Context;

import com.norlenex.nubo.R;

import app.events3.CameraEventTypes;

public class ContextEventLabeler implements EventLabeler {

    public Context context;

    public ContextEventLabeler(Context context) {
        this.context = context;
    }

    @Override
    public String label(String eventType) {
        // Unlike AlarmEventLabeler, "audioCategorized" has no case here and goes to the
        // CameraEventTypes fallback.
        switch (eventType) {
            case "audioDetected":
                return context.getString(R.string.Sound);
            case "objectInAreaDetected":
            case "objectTripwireDetected":
            case "objectDetected":
                return context.getString(R.string.Object);
            case "personDetected":
            case "personInAreaDetected":
            case "personTripwireDetected":
                return context.getString(R.string.Person);
            case "vmdDetected":
                return context.getString(R.string.VideoMotion);
            case "doorbellDetected":
                return context.getString(R.string.VideoDoorbell);
            case "pirDetected":
                return context.getString(R.string.Infrared);
            default:
                return CameraEventTypes.getDisplayName(eventType);
        }
    }
}
