/*
 * Receives camera streamer callbacks and only logs them at verbose level under TAG. Each log line
 * is the callback name followed by the new value. The listener keeps no state and forwards
 * nothing.
 */
package camera.streamer;

import com.zenvalin.mobile_sdk.streamer.CameraStreamer;
import com.zenvalin.mobile_sdk.streamer.CameraStreamerListener;
import com.zenvalin.mobile_sdk.streamer.StreamerItem;

import app.logging.LogUtil;

import java.util.Date;

public class DefaultStreamerListener implements CameraStreamerListener {

    public static final String TAG = "DefaultStreamerListener";

    @Override
    public void onStatusChanged(final CameraStreamer.CameraStreamerStatus newStatus) {
        // Enum values are logged by name(), so a null status would throw here instead of being
        // logged.
        LogUtil.logVerbose(TAG, "onStatusChanged()::" + newStatus.name());
    }

    @Override
    public void onPlaybackStateChanged(final CameraStreamer.CameraStreamerPlaybackState newPlaybackState) {
        LogUtil.logVerbose(TAG, "onPlaybackStateChanged()::" + newPlaybackState.name());
    }

    @Override
    public void onAudioStreamingStateChanged(CameraStreamer.CameraStreamerAudioStreamingState newAudioStreamingState) {
        LogUtil.logVerbose(TAG, "onAudioStreamingStateChanged()::" + newAudioStreamingState.name());
    }

    @Override
    public void onCurrentItemStatusChanged(final StreamerItem.StreamerItemStatus newCurrentItemStatus) {
        LogUtil.logVerbose(TAG, "onCurrentItemStatusChanged()::" + newCurrentItemStatus.name());
    }

    @Override
    public void onCurrentItemDurationChanged(long duration) {
        LogUtil.logVerbose(TAG, "onCurrentItemDurationChanged()::" + duration);
    }

    @Override
    public void onSnapshotTaken(final byte[] snapshotData, final long snapshotRequestTimestamp) {
        // Only the request timestamp is logged, read by Date as milliseconds since the epoch; the
        // snapshot bytes are not used.
        LogUtil.logVerbose(TAG, "onSnapshotTaken()::" + new Date(snapshotRequestTimestamp));
    }

}
