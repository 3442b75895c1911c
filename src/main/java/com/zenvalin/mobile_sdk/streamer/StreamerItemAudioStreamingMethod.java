package com.zenvalin.mobile_sdk.streamer;

/**
 * How audio can be pushed to the camera of a streamer item. The constants are named after the
 * server's values with the first letter in upper case ("fullDuplex" gives FullDuplex).
 */
public enum StreamerItemAudioStreamingMethod {
    FullDuplex,
    HalfDuplex,
    Unsupported
}
