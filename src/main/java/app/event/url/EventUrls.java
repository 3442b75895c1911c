/*
 * Builds the image and video URLs for an event from its numeric id.
 */
package app.event.url;

public interface EventUrls {
    String eventImageUrl(long eventId);
    String eventVideoUrl(long eventId);
}
