package app.push;

/**
 * A push event whose fields are all final except cameraName, which can be filled in after
 * construction.
 */
public final class PushNotificationEvent {

    // Source
    public final long cameraId;
    /**
     * Not final, so setCameraName can change it after construction.
     */
    public String cameraName;

    // Sequence
    public final long timestamp;
    public final long eventId;

    // Type
    public final String notificationType;
    public final String eventType;

    /**
     * Constructor for PushNotificationEvent.
     *
     * @param cameraId  unique identifier of the camera the event originated from
     * @param timestamp time the event was generated
     * @param eventId   unique identifier of the event
     * @param notificationType  type of notification this event represents
     */
    public PushNotificationEvent(final long cameraId, final long timestamp, final long eventId, final String notificationType) {
        // The short form leaves eventType and cameraName null.
        this(cameraId,timestamp, eventId, notificationType, null, null);
    }

    /**
     * Constructor for PushNotificationEvent.
     *
     * @param cameraId  unique identifier of the camera the event originated from
     * @param timestamp time the event was generated
     * @param eventId   unique identifier of the event
     * @param notificationType  type of notification this event represents
     * @param eventType type of event this event represents
     * @param cameraName name of the camera the event originated from
     */
    public PushNotificationEvent(final long cameraId, final long timestamp, final long eventId,
                                 final String notificationType, final String eventType, final String cameraName) {
        // No validation is done. eventId is -1 when the payload carried none, and the strings may
        // be null.
        this.cameraId = cameraId;
        this.timestamp = timestamp;
        this.eventId = eventId;
        this.notificationType = notificationType;
        this.eventType = eventType;
        this.cameraName = cameraName;
    }

    /**
     * Returns unique identifier of the camera the event originated from.
     */
    public long getCameraId() {
        return cameraId;
    }

    /**
     * Returns name of the camera the event originated from.
     */
    public String getCameraName() {
        return cameraName;
    }

    /**
     * Returns unique identifier of the event this represents.
     * May contain '-1' if unknown.
     */
    public long getEventId() {
        // -1 is the marker set by parseEvent and parseLegacyEvent when no event id was found.
        return eventId;
    }

    /**
     * Returns type of event this represents
     */
    public String getEventType() {
        return eventType;
    }

    /**
     * Returns type of notification this event represents
     */
    public String getNotificationType() {
        return notificationType;
    }

    /**
     * Returns time this event was generated.
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Set the camera name
     */
    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    @Override
    public String toString() {
        // Field names are printed with an underscore prefix that the fields themselves lack.
        return "PushNotificationEvent{" +
                "_cameraId=" + cameraId +
                ", _timestamp=" + timestamp +
                ", _eventId=" + eventId +
                ", _notificationType='" + notificationType + '\'' +
                ", _eventType='" + eventType + '\'' +
                ", _cameraName='" + cameraName + '\'' +
                '}';
    }
}
