package app.camera.state2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-only annotation; the int constants are compile-time values that callers inline.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface StatusCodes {
    int MODE_ZERO = 0;
    int MODE_ONE = 1;
    int MODE_THREE = 2;
    int MODE_FOUR = 3;
}
