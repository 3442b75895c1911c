/*
 * Declares a repeatable, source-only marker annotation for classes and properties.
 */
package annotations

@Repeatable
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
annotation class Tag
