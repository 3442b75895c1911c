/*
 * Contract of three no-argument commands, pause, resume and stop2, for implementers to act on.
 */
package app.setup.navigation;

public interface PlaybackControl {



    void pause();
    void resume();
    void stop2();

}
