/*
 * Abstract callback with onValue for each value of type T and a separate onComplete.
 */
package app.login;

public abstract class ValueCallback<T> {
    public abstract void onValue(T value);
    public abstract void onComplete();
}
