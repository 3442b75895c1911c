/*
 * Defines the event type strings used in JSON and maps one event's type, translated labels and
 * priority. DETECTION_EVENT_TYPES gathers the types that count as detections and is filled once
 * when the class loads.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventInfo {
    public static final String VMD_DETECTED = "vmdDetected";

    public static final String AUDIO_DETECTED = "audioDetected";
    public static final String PIR_DETECTED = "pirDetected";

    public static final String OBJECT_IN_AREA_DETECTED = "objectInAreaDetected";
    public static final String OBJECT_TRIPWIRE_DETECTED = "objectTripwireDetected";
    public static final String PERSON_IN_AREA_DETECTED = "personInAreaDetected";
    public static final String PERSON_TRIPWIRE_DETECTED = "personTripwireDetected";
    public static final String OBJECT_DETECTED = "objectDetected";
    public static final String PERSON_DETECTED = "personDetected";
    public static final String DOORBELL_DETECTED = "doorbellDetected";

    public static final String AUDIO_CATEGORIZED = "audioCategorized";

    public static final String CAMERA_AVAILABLE = "cameraAvailable";
    public static final String CAMERA_UNAVAILABLE = "cameraUnavailable";

    public static final String BUTTON_PRESSED = "buttonPressed";
    public static final String EMERGENCY_BUTTON_PRESSED = "emergencyButtonPressed";

    /**
     * A public, mutable list: code elsewhere can add to it. The static block fills it with ten
     * detection types.
     */
    public static List<String> DETECTION_EVENT_TYPES = new ArrayList<>();

    static {
        // Only the detection constants are added. AUDIO_CATEGORIZED, the camera availability types
        // and the button types stay out, so a membership check on this list is false for them.
        DETECTION_EVENT_TYPES.add(VMD_DETECTED);

        DETECTION_EVENT_TYPES.add(AUDIO_DETECTED);
        DETECTION_EVENT_TYPES.add(PIR_DETECTED);

        DETECTION_EVENT_TYPES.add(OBJECT_IN_AREA_DETECTED);
        DETECTION_EVENT_TYPES.add(OBJECT_TRIPWIRE_DETECTED);
        DETECTION_EVENT_TYPES.add(OBJECT_DETECTED);
        DETECTION_EVENT_TYPES.add(PERSON_IN_AREA_DETECTED);
        DETECTION_EVENT_TYPES.add(PERSON_TRIPWIRE_DETECTED);
        DETECTION_EVENT_TYPES.add(PERSON_DETECTED);
        DETECTION_EVENT_TYPES.add(DOORBELL_DETECTED);
    }

    @SerializedName("eventType")
    public String eventType;
    @SerializedName("eventTypeTranslated")
    public String eventTypeTranslated;
    /**
     * Gson fills this as a HashMap because the field is declared with that concrete type.
     */
    @SerializedName("categoriesTranslated")
    public HashMap<String, String> categoriesTranslated;
    /**
     * Boxed, so it stays null when the JSON carries no priority.
     */
    @SerializedName("priority")
    public Integer priority;

    public HashMap<String, String> getCategoriesTranslated() {
        return categoriesTranslated;
    }

    public String getEventType() {
        return eventType;
    }

    public String getEventTypeTranslated() {
        return eventTypeTranslated;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setCategoriesTranslated(final HashMap<String, String> categoriesTranslated) {
        this.categoriesTranslated = categoriesTranslated;
    }

    public void setEventType(final String eventType) {
        this.eventType = eventType;
    }

    public void setEventTypeTranslated(final String eventTypeTranslated) {
        this.eventTypeTranslated = eventTypeTranslated;
    }

    public void setPriority(final Integer priority) {
        this.priority = priority;
    }
}
