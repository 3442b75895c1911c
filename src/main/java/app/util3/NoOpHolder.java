/*
 * Declares an empty final class with no members or behavior.
 */
package app.util3;

public final class NoOpHolder {
}
