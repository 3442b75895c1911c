package app.util3;

/**
 * Single-method callback receiving one response value, usable as a lambda.
 */
public interface Callback2<V> {

    void call(V response);
}
