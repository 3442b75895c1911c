/*
 * Builds event media URLs under baseUrl from the path segment events and the id plus a file
 * suffix; for id 42 the image segment is 42.jpg.
 */
package app.event.url;

import app.net.UrlBuilder;

import com.norlenex.nubo.application.M2Application;

public class ServerEventUrls implements EventUrls {
    public static final String EVENTS_PATH = "events";
    public static final String IMAGE_SUFFIX = ".jpg";
    public static final String VIDEO_SUFFIX = ".mp4";
    public String baseUrl;

    public ServerEventUrls(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public String eventImageUrl(long eventId) {
        // The image URL carries the session access token, read at call time, and a nonce in
        // milliseconds, so each call yields a different URL. The video URL has neither.
        return new UrlBuilder(baseUrl)
                .appendPathSegment(EVENTS_PATH)
                .appendPathSegment(eventId + IMAGE_SUFFIX)
                .addParam("access_token", M2Application.getSessionManager().getAccessToken())
                .addParam("nonce", String.valueOf(System.currentTimeMillis()))
                .build();
    }

    @Override
    public String eventVideoUrl(long eventId) {
        return new UrlBuilder(baseUrl)
                .appendPathSegment(EVENTS_PATH)
                .appendPathSegment(eventId + VIDEO_SUFFIX)
                .build();
    }
}
