/*
 * Source-retained annotation whose int constants name camera modes, from stopped (0) through
 * talking (3).
 */
package app.camera.state2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StatusCodes {
    int MODE_STOPPED = 0;
    int MODE_STARTING = 1;
    int MODE_STREAMING = 2;
    int MODE_TALKING = 3;
}
