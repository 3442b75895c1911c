/*
 * Callbacks a streamer uses to report stream failure, loading and stop, two-way talk start and
 * stop, audio changes and resumed playback.
 */
package app.camera.streaming;

import com.zenvalin.mobile_sdk.streamer.StreamerItemAudioStreamingMethod;

public interface StreamerListener
{
    void onStreamFailed();

    void onTalkStarted();

    void onAudioDisabled();

    void onAudioStreamingMethodSet(StreamerItemAudioStreamingMethod streamingMethod);

    void onStreamingStopped();

    void onStreamingLoading();

    void onTalkStopped();

    void onPlaybackResumed();
}
