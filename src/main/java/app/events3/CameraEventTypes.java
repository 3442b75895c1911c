package app.events3;

import com.norlenex.nubo.application.M2Application;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.api.model.EventInfo;

public class CameraEventTypes {
    /**
     * Filters out event types that should be ignored
     * @param cameraEventTypes - all our known camera event types
     * @return a filtered list of event types
     */
    public static List<EventInfo> excludeIgnoredTypes(Collection<EventInfo> cameraEventTypes) {
        // Keeps the iteration order of the input. Empty input gives an empty list.
        List<EventInfo> excludingIgnoredTypes = new ArrayList<>();
        for (EventInfo eventInfo : cameraEventTypes) {
            if (!EventInfo.DETECTION_EVENT_TYPES.contains(eventInfo.getEventType())) {
                excludingIgnoredTypes.add(eventInfo);
            }
        }
        return excludingIgnoredTypes;
    }

    /**
     * Filters out event type names that should be ignored
     * @param cameraEventTypes event type names to filter
     * @return a filtered list of event types
     */
    public static List<String> excludeIgnoredNames(List<String> cameraEventTypes) {
        List<String> excludingIgnoredTypes = new ArrayList<>();
        for (String eventInfo : cameraEventTypes) {
            if (!EventInfo.DETECTION_EVENT_TYPES.contains(eventInfo)) {
                excludingIgnoredTypes.add(eventInfo);
            }
        }
        return excludingIgnoredTypes;
    }

    /**
     * Moves the entries that match the display name of a known, not ignored event type
     * to the end of the set, in sorted order
     * @param cameraEventTypes the set to reorder in place
     */
    public static void moveKnownToEnd(LinkedHashSet<String> cameraEventTypes) {
        // Iterate over a copy, because removing from the set while iterating it directly would
        // throw ConcurrentModificationException.
        LinkedHashSet<String> copy = new LinkedHashSet<>(cameraEventTypes);
        //Our current event types
        Map<String, EventInfo> eventTypes = M2Application.getEventCache().getEventTypeMap();

        //Display names of the known event types, and the entries that match them
        Set<String> displayNameSet = new HashSet<>();
        List<String> previousEventTypes = new ArrayList<>();

        // Only non-ignored types count as known, so an entry matching an ignored type's display
        // name stays where it is.
        List<EventInfo> filteredEventInfos = excludeIgnoredTypes(eventTypes.values());

        for (EventInfo eventInfo: filteredEventInfos) {
            displayNameSet.add(eventInfo.getEventTypeTranslated());
        }

        for (String previousEventType : copy) {
            if (displayNameSet.contains(previousEventType)) {
                cameraEventTypes.remove(previousEventType);
                previousEventTypes.add(previousEventType);
            }
        }

        //Sort for a consistent order
        Collections.sort(previousEventTypes);
        // Matched entries go after all unmatched ones, in sorted order. Unmatched entries keep
        // their original relative order, and because this is a set no entry is duplicated.
        cameraEventTypes.addAll(previousEventTypes);
    }

    public static String toDisplayName(String input) {
        String regex = String.format("%s|%s|%s",
                "(?<=[A-Z])(?=[A-Z][a-z])",
                "(?<=[^A-Z])(?=[A-Z])",
                "(?<=[A-Za-z])(?=[^A-Za-z])");
        // Splits at case and letter/non-letter boundaries: "personInAreaDetected" becomes "person
        // In Area Detected", "HTTPServer" becomes "HTTP Server", and "area2" becomes "area 2".
        String display = input.replaceAll(regex, " ");
        // Convert the first letter to uppercase
        return display.substring(0, 1).toUpperCase() + display.substring(1);
    }

    public static String getDisplayName(String eventType) {
        //If we've seen this event type, remap it
        EventInfo foundEventInfo = M2Application.getEventCache().getEventTypeMap().get(eventType);
        if (foundEventInfo != null) {
            return foundEventInfo.getEventTypeTranslated();
        } else { //Unknown raw event type, so derive a display name from it
            return toDisplayName(eventType);
        }
    }

    public static int getPriority(String eventType) {
        EventInfo eventInfo = M2Application.getEventCache().getEventTypeMap().get(eventType);
        if (eventInfo != null) {
            return eventInfo.getPriority();
        } else { //Unknown raw event type
            // 0 is below every priority in defaultEventTypes, which start at 1.
            return 0;
        }
    }

    public static Map<String, Integer> getPriorities() {
        Map<String, EventInfo> eventTypes = M2Application.getEventCache().getEventTypeMap();
        // A fresh map, so changing it does not alter the application's event types.
        Map<String, Integer>  priorities = new HashMap<>();
        for (Map.Entry<String, EventInfo> e : eventTypes.entrySet()) {
            priorities.put(e.getKey(), e.getValue().getPriority());
        }
        return priorities;
    }

    public static EventInfo createEventType(int priority, String eventType) {
        EventInfo eventInfo = new EventInfo();
        eventInfo.setEventType(eventType);
        eventInfo.setPriority(priority);
        eventInfo.setEventTypeTranslated(toDisplayName(eventType));
        return eventInfo;
    }

    public static ArrayList<EventInfo> defaultEventTypes() {
        ArrayList<EventInfo> events = new ArrayList<>();
        // Several types share a priority: 4, 6 and 11 are each used more than once. Display names
        // come from toDisplayName, so "pirDetected" becomes "Pir Detected".
        events.add(createEventType(1, "emergencyButtonPressed"));
        events.add(createEventType(2, "faceRecognized"));
        events.add(createEventType(3, "faceDetected"));

        // person detection
        events.add(createEventType(4, "personDetected"));
        events.add(createEventType(4, "personInAreaDetected"));
        events.add(createEventType(4, "personTripwireDetected"));

        // animal detection
        events.add(createEventType(5, "animalDetected"));

        // object detection
        events.add(createEventType(6, "objectDetected"));
        events.add(createEventType(6, "objectInAreaDetected"));
        events.add(createEventType(6, "objectTripwireDetected"));

        // audio detection
        events.add(createEventType(7, "audioCategorized"));
        events.add(createEventType(8, "audioDetected"));

        events.add(createEventType(9, "pirDetected"));
        events.add(createEventType(10, "vmdDetected"));

        // calling/button
        events.add(createEventType(11, "doorbellDetected"));
        events.add(createEventType(11, "buttonPressed"));

        return events;
    }

}
