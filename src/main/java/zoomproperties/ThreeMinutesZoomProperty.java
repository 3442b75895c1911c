package zoomproperties;

import app.zoom.ZoomType;

/**
 * Three minutes per screen, a marker every thirty seconds, events as lines.
 */
public class ThreeMinutesZoomProperty extends ZoomProperties {

    public ThreeMinutesZoomProperty() {
        super(ZoomType.THREE_MINUTES, 3 * 60 * 1000L, 30 * 1000L, 0, false);
    }
}
