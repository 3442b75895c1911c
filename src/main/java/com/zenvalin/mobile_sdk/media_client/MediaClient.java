/*
 * Contract for a playback client: transport controls, timestamps, mute and speed, plus a
 * StreamListener through which the client reports errors and playback state changes.
 */
package com.zenvalin.mobile_sdk.media_client;

import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;
import com.zenvalin.mobile_sdk.media_client.media.player.PlaybackState;

public interface MediaClient {

    enum PlayAudioState
    {
        Off,
        On,
        MuteDueToTalk
    }

    long getBufferEndTimestampMs();

    long getCurrentTimestamp();

    void jumpTo(long originMs);

    void muteAudio(boolean mute);

    void pause();

    void play();

    void release();

    void resume();

    void setSpeedRate(float rate);

    void stepBy(int timeMs);

    void stop();

    /**
     * Callbacks to the app: LiveMediaClient delivers them from ExoPlayer listener events.
     */
    public interface StreamListener {
        void onError(MobileSdkError error);
        void onPlaybackStateChange(PlaybackState state);
    }
}
