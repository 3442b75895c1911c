package app.playback;

import mvp.BaseView;

public interface PlaybackControl extends BaseView {

    void onVideoPlayStart();

    void onVideoPlayError();

    /**
     * View callbacks for a stream that started playing, failed, or paused or ended.
     */
    void onVideoPlayStop();
}
