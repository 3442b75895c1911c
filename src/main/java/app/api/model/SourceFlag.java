/*
 * Declares two int flag constants inside an annotation kept only in source. It is not visible
 * through reflection at runtime.
 */
package app.api.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SourceFlag
{
    int FLAG_NONE = 0;
    int FLAG_SET = 1;
}
