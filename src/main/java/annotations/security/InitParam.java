/*
 * Runtime-visible type annotation holding one required name and value pair, plus a free-text
 * description that is empty unless given.
 */
package annotations.security;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InitParam {

    String name();
    String value();
    String description() default "";
}
