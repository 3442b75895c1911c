package app.setup.navigation;

/**
 * Playback operations. Volume is a percent, and seek takes a position named ms.
 */
public interface Player {

    void setVolume(int percent);
    void start2();
    void stopPlayback();
    void seekTo(int ms);
    void setSpeed(int speed);
    int getPosition();
    boolean isPlaying();
    void reset();
    void release();
    void prepare();
}
