package app.player;

/**
 * Listener notified when a state value changes.
 */
public interface StateListener2 {

    /**
     * Receives only the new value; the previous state is not passed.
     */
    void onStateChanged(int newState);
}
