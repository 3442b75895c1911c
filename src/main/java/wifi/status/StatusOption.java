/*
 * Annotation holding four int option constants, 0 to 3, kept only in source and dropped at compile
 * time.
 */
package wifi.status;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StatusOption {
    int OPTION_ZERO = 0;
    int OPTION_ONE = 1;
    int OPTION_TWO = 2;
    int OPTION_THREE = 3;
}
