package app.setup.navigation;

/**
 * Screen navigation of the setup flow: screen indexes, the back history and whether going back is
 * enabled.
 */
public interface Player {

    void addToHistory(int screen);
    void disableBack();
    void removeLastFromHistory();
    void setPreviousScreen(int screen);
    void goToScreen(int screen);
    int getStepIndex();
    boolean isBackEnabled();
    void enableBack();
    void nextScreen();
    void previousScreen();
}
