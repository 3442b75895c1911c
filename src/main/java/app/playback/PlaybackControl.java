package app.playback;

import mvp.BaseView;

public interface PlaybackControl extends BaseView {

    void play();

    void stop();

    /**
     * View contract for starting, stopping and releasing playback.
     */
    void release();
}
