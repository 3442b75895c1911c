/*
 * Integer codes for zoom spans, saved to and read from preferences.
 */
package app.zoom;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ZoomType {

    int THREE_MINUTES = 0;
    int ONE_HOUR = 1;
    int FIFTEEN_MINUTES = 2;
}
