package lifecycle;

/**
 * Hears the app move between foreground and background.
 */
public interface AppLifecycleListener {

    void notifyForeground();

    void notifyBackground();
}
