/*
 * Callback that is handed a pair of int values when they change.
 */
package app.callback3;

public interface IntPairListener {

    void onValuesChanged(int first, int second);
}
