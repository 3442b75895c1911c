/*
 * Source-only annotation grouping two int mode values: none is 0, set is 1.
 */
package app.flags;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ModeFlags {
    int FLAG_NONE = 0;
    int FLAG_SET = 1;
}
