package player;

/**
 * Settings of a live stream source. The defaults are used: the item is typed as RTSP.
 */
public class StreamConfig {

    private static final String MIME_TYPE_RTSP = "application/x-rtsp";

    public String getMimeType() {
        return MIME_TYPE_RTSP;
    }
}
