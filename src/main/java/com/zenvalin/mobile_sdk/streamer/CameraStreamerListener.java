/*
 * Declares the callbacks of a camera streamer: its status, playback and audio push states, the
 * current item's status and duration, and the bytes of each snapshot with the time it was
 * requested.
 */
package com.zenvalin.mobile_sdk.streamer;

/**
 * Receives the state changes of a {@link CameraStreamer}.
 */
public interface CameraStreamerListener {

    void onStatusChanged(CameraStreamer.CameraStreamerStatus newStatus);

    void onPlaybackStateChanged(CameraStreamer.CameraStreamerPlaybackState newPlaybackState);

    void onAudioStreamingStateChanged(CameraStreamer.CameraStreamerAudioStreamingState newAudioStreamingState);

    void onCurrentItemStatusChanged(StreamerItem.StreamerItemStatus newCurrentItemStatus);

    void onCurrentItemDurationChanged(long duration);

    void onSnapshotTaken(byte[] snapshotData, long snapshotRequestTimestamp);
}
