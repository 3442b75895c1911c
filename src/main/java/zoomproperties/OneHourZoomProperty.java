package zoomproperties;

import app.zoom.ZoomType;

/**
 * One hour per screen, a marker every ten minutes from the full hour, events as dots.
 */
public class OneHourZoomProperty extends ZoomProperties {

    public OneHourZoomProperty() {
        super(ZoomType.ONE_HOUR, 60 * 60 * 1000L, 10 * 60 * 1000L, 1, true);
    }
}
