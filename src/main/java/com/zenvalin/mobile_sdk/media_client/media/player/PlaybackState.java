package com.zenvalin.mobile_sdk.media_client.media.player;

/**
 * Playback state a media client reports to its stream listener.
 */
public enum PlaybackState {
    Buffering,
    Paused,
    Off,
    Ended,
    Playing,
    Error
}
