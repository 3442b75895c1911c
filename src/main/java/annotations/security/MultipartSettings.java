/*
 * Runtime-visible type annotation with upload settings: a location string, two long size limits
 * whose default is -1, and an int threshold whose default is 0.
 */
package annotations.security;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MultipartSettings {

    String location() default "";
    long maxFileSize() default -1L;
    long maxRequestSize() default -1L;
    int fileSizeThreshold() default 0;
}
