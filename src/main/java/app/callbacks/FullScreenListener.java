package app.callbacks;

/**
 * Told when the timeline asks to enter (true) or leave (false) full screen.
 */
public interface FullScreenListener {
    void onFullScreenChanged(boolean fullScreen);
}
