/*
 * Implements PlaybackControl with stop2, pause and resume all empty, for a screen that needs no
 * lifecycle work.
 */
package app.ui.setup;

import app.setup.navigation.PlaybackControl;

public class EmptyController implements PlaybackControl {

    @Override
    public void stop2() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

}
