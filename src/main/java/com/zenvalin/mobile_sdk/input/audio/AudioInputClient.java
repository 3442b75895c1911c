/*
 * Public entry point for streaming microphone audio: create returns AudioInputClientImpl, wired to
 * a URL, token provider, state listener and G.711 encoder, and callers then drive it through
 * start, stop and isRunning.
 */
package com.zenvalin.mobile_sdk.input.audio;

import com.zenvalin.mobile_sdk.input.audio.codec.G711Codec;
import com.zenvalin.mobile_sdk.input.audio.state.StateListener;
import com.zenvalin.mobile_sdk.token_provider.AccessTokenProvider;

import androidx.annotation.NonNull;

public abstract class AudioInputClient {

    public static AudioInputClient create(@NonNull String url, @NonNull AccessTokenProvider accessTokenProvider, @NonNull StateListener listener, @NonNull G711Codec audioEncoder) {
        return new AudioInputClientImpl(url, accessTokenProvider, listener, audioEncoder);
    }

    public abstract void start();

    public abstract void stop();

    public abstract boolean isRunning();
}
