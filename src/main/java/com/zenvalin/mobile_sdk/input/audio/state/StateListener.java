package com.zenvalin.mobile_sdk.input.audio.state;

/**
 * Told the state of an audio component: 0 running, 1 stopped, 2 error.
 */
public interface StateListener {

    void onStateChange(int state);
}
