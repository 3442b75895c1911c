/*
 * Callback with a single method that takes two values, possibly of different types, and returns
 * nothing.
 */
package app.util.callback;

public interface TwoArgCallback<T,S> {

    void accept(T t, S s);
}
