/*
 * Checker Framework qualifier that is a subtype of EmptyQualifier and the default in that
 * hierarchy, so unannotated type uses get it.
 */
package meta.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;
import org.checkerframework.framework.qual.SubtypeOf;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@SubtypeOf(EmptyQualifier.class)
@DefaultQualifierInHierarchy
public @interface NullableTypeQualifier {

}
