/*
 * Callback with a single method that takes one value and returns nothing.
 */
package app.util.callback;

public interface OneArgCallback<T> {

    void accept(T t);
}
