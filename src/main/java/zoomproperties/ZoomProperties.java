package zoomproperties;

/**
 * One zoom window of the recording timeline: how much time one screen shows, how far apart its
 * time markers are and how its events are drawn.
 */
public abstract class ZoomProperties {

    public final int id;
    public final long visibleDurationMs;
    public final long stepMs;
    public final int markerStyle;
    public final boolean alignToHour;

    protected ZoomProperties(int id, long visibleDurationMs, long stepMs, int markerStyle, boolean alignToHour) {
        this.id = id;
        this.visibleDurationMs = visibleDurationMs;
        this.stepMs = stepMs;
        this.markerStyle = markerStyle;
        this.alignToHour = alignToHour;
    }

    /**
     * The app.zoom.ZoomType value saved for this window.
     */
    public int getId() {
        return id;
    }

    /**
     * The time one screen height of the timeline shows.
     */
    public long getVisibleDurationMs() {
        return visibleDurationMs;
    }

    /**
     * The time between two time markers.
     */
    public long getStepMs() {
        return stepMs;
    }

    /**
     * 1 draws events as dots, any other value as short lines.
     */
    public int getMarkerStyle() {
        return markerStyle;
    }

    /**
     * True when the time markers start on a full hour, false when on a full minute.
     */
    public boolean getAlignToHour() {
        return alignToHour;
    }
}
