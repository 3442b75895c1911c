/*
 * Streamer listener that forwards failures and playback start and stop to a playback control held
 * by a weak reference, so the listener does not keep that control alive. Each callback looks the
 * control up again and drops the event if it has been collected. Audio state, item status,
 * duration and snapshot events are ignored.
 */
package streamer;

import com.zenvalin.mobile_sdk.streamer.CameraStreamer;
import com.zenvalin.mobile_sdk.streamer.CameraStreamerListener;
import com.zenvalin.mobile_sdk.streamer.StreamerItem;

import app.playback.PlaybackControl;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class WeakStreamerListener implements CameraStreamerListener {

    public Reference<PlaybackControl> viewRef;

    public WeakStreamerListener(PlaybackControl view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void onStatusChanged(CameraStreamer.CameraStreamerStatus newStatus) {
        // Only Failed is acted on; every other status leaves the switch with no effect.
        switch (newStatus) {
            case Failed:
                if (hasView()) {
                    getView().onVideoPlayError();
                }
                break;
        }
    }

    @Override
    public void onAudioStreamingStateChanged(CameraStreamer.CameraStreamerAudioStreamingState newState) {

    }

    @Override
    public void onCurrentItemStatusChanged(StreamerItem.StreamerItemStatus newStatus) {

    }

    @Override
    public void onCurrentItemDurationChanged(long newDuration) {

    }

    @Override
    public void onPlaybackStateChanged(CameraStreamer.CameraStreamerPlaybackState newState) {
        switch (newState) {

            // Playing reports a start to the control, if it still exists.
            case Playing:
                if (hasView()) {
                    getView().onVideoPlayStart();
                }
                break;
            case Paused:
            // Paused and Ended both report a stop. Playing reports a start.
            case Ended:
                if (hasView()) {
                    getView().onVideoPlayStop();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSnapshotTaken(byte[] bytes, long l) {

    }


    /**
     * Returns null once the control has been garbage collected.
     */
    public final PlaybackControl getView(){
        return viewRef.get();
    }

    /**
     * True while the weakly held control has not been collected.
     */
    public final boolean hasView(){
        return getView() != null;
    }
}
