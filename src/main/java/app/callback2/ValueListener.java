/*
 * Callback that receives one int value on each call to onValue.
 */
package app.callback2;

public interface ValueListener {
    void onValue(int value);
}
