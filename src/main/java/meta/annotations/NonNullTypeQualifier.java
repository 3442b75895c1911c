/*
 * Polymorphic Checker Framework qualifier in the hierarchy topped by EmptyQualifier. At each use
 * it takes on the qualifier of the actual arguments.
 */
package meta.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.PolymorphicQualifier;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@PolymorphicQualifier(EmptyQualifier.class)
public @interface NonNullTypeQualifier {

}
