package app.api.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Direction: Up, Down, Left, Right, Zoom In, Zoom Out
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Direction {
    /**
     * The annotation is kept only in source. These strings are the values used wherever a
     * Direction is expected.
     */
    String ZOOM_OUT = "Out";
    String ZOOM_IN = "In";
    String LEFT = "Left";
    String DOWN = "Down";
    String RIGHT = "Right";
    String UP = "Up";
}
