package app.camera.streaming;

import com.zenvalin.mobile_sdk.streamer.StreamerItemAudioStreamingMethod;

/**
 * Callbacks for streamer connection, errors, audio method, streaming and playback changes.
 */
public interface StreamerListener
{
    void onStreamFailed();

    void onDisconnected();

    void onError();

    void onAudioStreamingMethodSet(StreamerItemAudioStreamingMethod streamingMethod);

    void onStreamingStopped();

    void onStreamingLoading();

    void onPlaybackPaused();

    void onPlaybackResumed();
}
