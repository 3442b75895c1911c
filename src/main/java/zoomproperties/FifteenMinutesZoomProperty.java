package zoomproperties;

import app.zoom.ZoomType;

/**
 * Fifteen minutes per screen, a marker every minute, events as lines.
 */
public class FifteenMinutesZoomProperty extends ZoomProperties {

    public FifteenMinutesZoomProperty() {
        super(ZoomType.FIFTEEN_MINUTES, 15 * 60 * 1000L, 60 * 1000L, 0, false);
    }
}
