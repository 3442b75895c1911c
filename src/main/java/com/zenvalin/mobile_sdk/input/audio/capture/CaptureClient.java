package com.zenvalin.mobile_sdk.input.audio.capture;

/**
 * Records audio from the microphone. States: 0 running, 1 stopped, 2 error.
 */
public interface CaptureClient {

    int getState();

    void start();

    void stop();
}
