package app.push;

import android.content.Context;

import com.norlenex.nubo.R;

import app.events3.CameraEventTypes;

import app.logging.LogUtil;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Utilities for parsing push notification payloads.
 */
public class PushNotificationUtil {

    public static final String TAG = "PushNotificationUtil";

    // Prefix to look up the event description strings
    public static final String PUSH_PREFIX = "PUSH_";
    // Parsed message keys
    public static final String CAMERA_NAME_KEY = "CAMERA_NAME";
    /**
     * Keys of the newer payload format. Their values take precedence over the legacy entry.
     */
    public static final String SOURCE_NAME_KEY = "sourceName";
    public static final String TIMESTAMP_KEY = "timestamp";
    public static final String SOURCE_ID_KEY = "sourceId";
    public static final String EVENT_ID_KEY = "eventId";
    public static final String EVENT_TYPE_KEY = "eventType";
    public static final String NOTIFICATION_TYPE_KEY = "notificationType";

    // Supported event keys
    public static final String ANALYTICS_EVENT = "AnalyticsEvent";
    /**
     * These names serve both as legacy payload keys and as notificationType values. findEventKey
     * and mapNotificationType must both list each one.
     */
    public static final String ALARM_PIR = "ALARM_PIR";
    public static final String ALARM_AUDIO = "ALARM_AUDIO";
    public static final String CAMERA_UP = "CAMERA_UP";
    public static final String CAMERA_DOWN = "CAMERA_DOWN";
    public static final String ALARM_DOORBELL = "ALARM_DOORBELL";
    public static final String ALARM_MOTION = "ALARM_MOTION";
    public static final String BUTTON_PRESSED = "BUTTON_PRESSED";
    public static final String EMERGENCY_BUTTON_PRESSED = "EMERGENCY_BUTTON_PRESSED";

    // Helper separators&indices
    public static final String KEY_SEPARATOR = ":";
    /**
     * Indices into the split legacy value: 0 is the camera id, 1 the timestamp, 2 the event id.
     */
    public static final int ZERO = 0;
    public static final int ONE = 1;
    public static final int TWO = 2;

    /**
     * Enum listing supported types of push events
     */
    public enum PushEventType {
        /**
         * Names match the eventType strings returned by mapNotificationType.
         */
        audioDetected,
        vmdDetected,
        pirDetected,
        doorbellDetected,
        buttonPressed,
        emergencyButtonPressed,
        audioCategorized,
        objectDetected,
        objectInAreaDetected,
        objectTripwireDetected,
        personDetected,
        personInAreaDetected,
        personTripwireDetected,
        animalDetected,
        faceDetected,
        faceRecognized,
        deviceInputTriggered,
        deviceOutputTriggered,
        cameraOnline,
        cameraOffline
    }

    /**
     * Parses the message payload to create a new PushNotificationEvent object
     *
     * @param data   message payload
     * @return event object created using the parsed payload data
     * @throws IllegalArgumentException if data is missing
     */
    public static PushNotificationEvent parseEvent(final Map<String, String> data) throws IllegalArgumentException {

        // Explicit payload fields are read first. The legacy entry only fills in what is still
        // null.
        String sourceName = null;
        if(data.containsKey(SOURCE_NAME_KEY)){
            sourceName = data.get(SOURCE_NAME_KEY);
        }

        Long sourceId = null;
        // Only strings of plain digits are parsed. A value with a sign or other characters stays
        // null and may be filled from the legacy entry.
        if(data.containsKey(SOURCE_ID_KEY) && data.get(SOURCE_ID_KEY)!=null
                && data.get(SOURCE_ID_KEY).matches("\\d+")){
            sourceId = Long.parseLong(data.get(SOURCE_ID_KEY));
        }

        Long eventId = null;
        if(data.containsKey(EVENT_ID_KEY) && data.get(EVENT_ID_KEY)!=null
                && data.get(EVENT_ID_KEY).matches("\\d+")){
            eventId = Long.parseLong(data.get(EVENT_ID_KEY));
        }

        String eventType = null;
        if(data.containsKey(EVENT_TYPE_KEY)){
            eventType = data.get(EVENT_TYPE_KEY);
        }

        Long timestamp = null;
        if(data.containsKey(TIMESTAMP_KEY) && data.get(TIMESTAMP_KEY)!=null
                && data.get(TIMESTAMP_KEY).matches("\\d+")){
            timestamp = Long.parseLong(data.get(TIMESTAMP_KEY));
        }

        String notificationType = null;
        if(data.containsKey(NOTIFICATION_TYPE_KEY)){
            notificationType = data.get(NOTIFICATION_TYPE_KEY);
        }

        PushNotificationEvent legacyEvent = parseLegacyEvent(data);

        if(legacyEvent !=null ) {
            sourceId = (sourceId == null) ? legacyEvent.getCameraId() : sourceId;
            eventId = (eventId == null) ? legacyEvent.getEventId() : eventId;
            timestamp = (timestamp == null) ? legacyEvent.getTimestamp() : timestamp;
            notificationType = (notificationType == null) ? legacyEvent.getNotificationType() : notificationType;
            // The event type is derived from the legacy key. For example, ALARM_PIR becomes
            // "pirDetected".
            eventType = (eventType == null) ? mapNotificationType(legacyEvent.getNotificationType()) : eventType;
        }

        // Fall back to the camera name key when no source name is given
        sourceName = ((sourceName == null) && (data.containsKey(CAMERA_NAME_KEY))) ? data.get(CAMERA_NAME_KEY) : sourceName;

        // -1 marks an unknown event id.
        eventId = (eventId == null) ? -1 : eventId;

        // The source name, event type, source id and timestamp are required. The notification type
        // may still be missing at this point.
        if (sourceName == null || eventType == null || sourceId == null || timestamp == null) {
            throw new IllegalArgumentException("Missing push notification data");
        }

        return new PushNotificationEvent(sourceId, timestamp, eventId, notificationType, eventType, sourceName);
    }

    /**
     * Parses the "cameraId:timestamp[:eventId]" value stored under a supported event key
     *
     * @param data   message payload
     * @return event object created using the parsed value, or null if it cannot be parsed
     */
    public static PushNotificationEvent parseLegacyEvent(final Map<String, String> data) {
        // A payload with no supported key yields null instead of an exception.
        String key;
        try {
            key = findEventKey(data);
        } catch (final Exception e) {
            return null;
        }

        final String value = data.get(key);
        if (value == null) {
            return null;
        }

        final long cameraId;
        final long timestamp;
        final long eventId;

        // Parse the value based on its number of parts
        final String[] values = value.split(KEY_SEPARATOR);
        // "12:345:7" gives camera 12, timestamp 345 and event 7. "12:345" gives event -1.
        if (values.length == 3) {
            try {
                cameraId = Long.parseLong(values[ZERO]);
                timestamp = Long.parseLong(values[ONE]);
                eventId = Long.parseLong(values[TWO]);
            } catch (final NumberFormatException e) {
                return null;
            }
        } else if (values.length == 2) {
            try {
                cameraId = Long.parseLong(values[ZERO]);
                timestamp = Long.parseLong(values[ONE]);
                eventId = -1; // no eventId present in message
            } catch (final NumberFormatException e) {
                return null;
            }
        } else {
            // Any other number of parts, such as one or four, is not parsed.
            return null;
        }

        // The matched key becomes the notification type.
        return new PushNotificationEvent(cameraId, timestamp, eventId, key);
    }

    /**
     * Looks up the string resource named PUSH_ plus the event type, for example PUSH_pirDetected.
     * If none exists, the id is -1, getString throws, and the display name from CameraEventTypes
     * is used instead.
     */
    public static String getEventDescription2(Context context, final String eventType) {
        String description;
        try {
            description = context.getString(getStringResourceId(PUSH_PREFIX + eventType));
        } catch (Exception e) {
            LogUtil.logDebug(TAG, "getEventDescription()::Failed: " + e.getMessage());
            description = CameraEventTypes.toDisplayName(eventType);
        }
        return description;
    }

    /**
     * Returns event type name corresponding to the notification type.
     *
     * @param type  notification type
     * @return event type name or null if no event is associated with that notification type
     */
    public static String mapNotificationType(final String type) {
        // type must not be null, because switching on a null String throws NullPointerException.
        // Every key findEventKey can return maps to a non-null name.
        switch (type) {
            case ANALYTICS_EVENT:
                return "objectDetected";
            case ALARM_PIR:
                return "pirDetected";
            case ALARM_AUDIO:
                return  "audioDetected";
            case ALARM_MOTION:
                return "vmdDetected";
            case CAMERA_UP:
                return "cameraOnline";
            case CAMERA_DOWN:
                return "cameraOffline";
            case ALARM_DOORBELL:
                return "doorbellDetected";
            case BUTTON_PRESSED:
                return "buttonPressed";
            case EMERGENCY_BUTTON_PRESSED:
                return "emergencyButtonPressed";
            default:
                return null;
        }
    }

    /**
     * Look ups the proper key among supported by the application. Throws an exception if not found.
     *
     * @param data key-value data of the event
     * @return proper event key that this notification holds
     */
    public static String findEventKey(final Map<String, String> data) {
        String eventKey;

        // The chain order sets precedence when a payload holds several supported keys; the first
        // match wins.
        if(data.containsKey(ANALYTICS_EVENT)){
            eventKey = ANALYTICS_EVENT;
        }
        else if(data.containsKey(ALARM_PIR)){
            eventKey = ALARM_PIR;
        }
        else if(data.containsKey(ALARM_AUDIO)){
            eventKey = ALARM_AUDIO;
        }
        else if(data.containsKey(ALARM_DOORBELL)){
            eventKey = ALARM_DOORBELL;
        }
        else if (data.containsKey(ALARM_MOTION)) {
            eventKey = ALARM_MOTION;
        }
        else if (data.containsKey(CAMERA_UP)) {
            eventKey = CAMERA_UP;
        }
        else if (data.containsKey(CAMERA_DOWN)) {
            eventKey = CAMERA_DOWN;
        }
        else if (data.containsKey(BUTTON_PRESSED)) {
            eventKey = BUTTON_PRESSED;
        }
        else if (data.containsKey(EMERGENCY_BUTTON_PRESSED)) {
            eventKey = EMERGENCY_BUTTON_PRESSED;
        }
        else {
            // parseLegacyEvent catches this and returns null.
            throw new IllegalArgumentException("Unsupported event message");
        }

        return eventKey;
    }

    /**
     * Utility method to find R.strings.stringResourceName values defined in app strings.xml
     */
    public static int getStringResourceId(final String stringResourceName) {
        // Stays -1 when no field of that name exists. The stack trace is printed and nothing is
        // thrown.
        int valueId = -1;
        try {
            final Class<R.string> strings = R.string.class;
            final Field f = strings.getDeclaredField(stringResourceName);
            // The fields of R.string are static, so the object argument to getInt is ignored.
            valueId = f.getInt(f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valueId;
    }

}
