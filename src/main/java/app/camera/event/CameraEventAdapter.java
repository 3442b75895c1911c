/*
 * Adapts a CameraEvent to the ThumbnailTarget interface so thumbnail code can read it without
 * knowing the event type. Each getter forwards to one event accessor. The NameProvider passed to
 * the constructor is kept in a public field next to the event.
 */
package app.camera.event;

import com.norlenex.nubo.data.model.events.CameraEvent;

import app.model3.ThumbnailTarget;

/**
 * Adapter that bridges {@link CameraEvent} with the {@link ThumbnailTarget} interface.
 */
public class CameraEventAdapter implements ThumbnailTarget {

    public CameraEvent event;
    public NameProvider nameProvider;

    public CameraEventAdapter(CameraEvent event, NameProvider nameProvider) {
        this.event = event;
        this.nameProvider = nameProvider;
    }

    @Override
    public String getTitle() {
        return event.getTypeLabel();
    }

    @Override
    public int getSeverity() {
        // Severity is the event's type resource id, passed through unchanged.
        return event.getTypeResId();
    }

    @Override
    public boolean isActive() {
        // An event counts as active once its download has completed.
        return event.isDownloadCompleted();
    }

    @Override
    public long getTimestamp() {
        return event.getTimestampMillis();
    }

    @Override
    public long getId() {
        return event.getId();
    }

    @Override
    public String getType() {
        return event.getType();
    }
}
