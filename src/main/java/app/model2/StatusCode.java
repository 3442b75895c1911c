/*
 * Holds four int codes, 0 to 3, inside an annotation type kept only in source.
 */
package app.model2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StatusCode {

        int CODE_OK = 0;

        int CODE_ERROR = 1;

        int CODE_PENDING = 2;

        int CODE_DONE = 3;
}
