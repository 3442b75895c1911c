package com.zenvalin.mobile_sdk.input.audio.stream;

/**
 * Stream that pushes encoded audio frames to the camera. States: 0 streaming, 1 closed, 2 error.
 */
public interface PushMediaStream {

    int getState();

    void putAudio(byte[] bytes);

    void start();

    void stop();
}
