package app.model3;

/**
 * An event drawn on the recording timeline, with the thumbnail loaded for it.
 */
public interface ThumbnailTarget {

    String getTitle();

    int getSeverity();

    boolean isActive();

    long getTimestamp();

    long getId();

    String getType();
}
