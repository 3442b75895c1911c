package app.util3;

/**
 * Single-method consumer of one value, usable as a lambda.
 */
public interface Consumer2<T> {
    void accept(T value);
}
