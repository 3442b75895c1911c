/*
 * Plays a live stream URL through ExoPlayer, renders it onto the given Surface and turns player
 * events into PlaybackState callbacks. The player is built and prepared in a task posted to the
 * main looper, and every control call is posted there as well, so controls run in order after
 * construction; seeking throws. A software-forced renderers factory is used when the device type
 * and model require it. READY maps to Playing or Paused according to playWhenReady, and ENDED
 * counts as Buffering while the stream item is still ongoing.
 */
package com.zenvalin.mobile_sdk.media_client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.zenvalin.mobile_sdk.media_client.media.player.PlaybackState;
import com.zenvalin.mobile_sdk.streamer.StreamerItemDecorator;

import androidx.annotation.NonNull;
import androidx.annotation.OptIn;

import androidx.media3.common.PlaybackParameters;

import player.LiveStreamSource;
import player.StreamConfig;

import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;

import androidx.media3.common.util.UnstableApi;

public class LiveMediaClient implements MediaClient {
    private static final String TAG = "LiveMediaClient";
    private final MediaClient.StreamListener _streamListener;
    private final Context _context;
    private ExoPlayer _player;
    private final Surface _surface;
    private StreamerItemDecorator _streamerItemDecorator;
    /**
     * Bound to the main looper, so the control methods always touch the player on the main thread.
     */
    private final Handler _uiThreadHandler;


    public LiveMediaClient (Context context, Surface surface, StreamerItemDecorator streamerItemDecorator, MediaClient.StreamListener streamListener) {
        _context = context;
        _surface = surface;
        _streamListener = streamListener;
        _uiThreadHandler = new Handler(Looper.getMainLooper());
        init(streamerItemDecorator);
    }

    @Override
    public long getBufferEndTimestampMs() {
        // Runs on the caller's thread without posting; _player is assigned only once the posted
        // init task has run.
        long timestamp = _player.getBufferedPosition();
        Log.i(TAG , "getBufferEndTimestampMs()::" + timestamp);
        return timestamp;
    }

    @Override
    public long getCurrentTimestamp() {
        long curPositionMs = _player.getCurrentPosition();
        // Converts to whole seconds since the item's start: a position of 125000 ms with a start
        // of 5000 ms gives 120000 / 1000 = 120.
        long elapsedMs = curPositionMs - _streamerItemDecorator.getStartMs();
        long timestampSec = elapsedMs/1000;
        return timestampSec;
    }

    @Override
    public void jumpTo(long originMs) {
        throw new IllegalStateException("Seeking is not supported for RTSP live stream");
    }

    @Override
    public void muteAudio(boolean muteAudio) {
        Log.i(TAG , "muteAudio()::" + muteAudio);
        // Volume 0 mutes and 1 restores full level.
        _uiThreadHandler.post(() -> _player.setVolume( muteAudio ? 0F : 1F));
    }

    @Override
    public void pause() {
        Log.i(TAG , "pause()::");
        _uiThreadHandler.post(() -> _player.setPlayWhenReady( false));
    }

    @Override
    public void play() {
        Log.i(TAG , "play()::");
        _uiThreadHandler.post(() -> {
            _player.setPlayWhenReady( true);
            _player.play();
        });
    }

    @Override
    public void release() {
        // stop() posts a player stop first, and the stop-and-release task is queued after it on
        // the same handler.
        stop();
        Log.i(TAG , "release()::");
        _uiThreadHandler.post(() -> {
            _player.stop();
            _player.release();
        });
    }

    @Override
    public void resume() {
        Log.i(TAG , "resume()::");
        _uiThreadHandler.post(() -> _player.setPlayWhenReady( true));
    }

    @Override
    public void setSpeedRate(float rate) {
        Log.d(TAG , "setRate()::" + rate);
        _uiThreadHandler.post(() -> _player.setPlaybackParameters(new PlaybackParameters(rate)));
    }

    @Override
    public void stepBy(int positionMs) {
        throw new IllegalStateException("Seeking is not supported for RTSP live stream");
    }

    @Override
    public void stop() {
        Log.i(TAG , "stop()::");
        _uiThreadHandler.post(() -> _player.stop());
    }

    @OptIn(markerClass = UnstableApi.class)
    private void init(StreamerItemDecorator streamerItemDecorator)
    {
        _streamerItemDecorator = streamerItemDecorator;
        Log.i(TAG , "Live stream url: "+ _streamerItemDecorator.getStreamUrl());

        // Player construction is posted, so any control task posted later by the caller runs after
        // the player exists.
        _uiThreadHandler.post(() -> {
            LiveStreamSource exoPlayerData = new LiveStreamSource(streamerItemDecorator.getStreamUrl(), null, new StreamConfig());

            LiveStreamSource.ExoPlayerData exoData = exoPlayerData.createMediaSource(new DefaultLoadErrorHandlingPolicy());

            // Decided by device type id and model, and chooses between the software-forced
            // renderers factory and ExoPlayer's default renderers.
            if (SoftwareForcedRenderersFactory.requiresSoftwareRenderer(streamerItemDecorator.getDeviceTypeId(), streamerItemDecorator.getModel()))
            {
                SoftwareForcedRenderersFactory softwareForcedRenderersFactory = new SoftwareForcedRenderersFactory(_context);
                _player = new ExoPlayer.Builder(_context, softwareForcedRenderersFactory)
                        .setMediaSourceFactory(exoData.getFactory()).build();
            }
            else
            {
                _player = new ExoPlayer.Builder(_context)
                        .setMediaSourceFactory(exoData.getFactory()).build();
            }

            _player.setVideoSurface(_surface);
            _player.addListener(new EventListenerImpl());
            _player.setMediaItem(exoData.getItem());
            // prepare() starts loading; playback begins once play() or resume() sets
            // playWhenReady.
            _player.prepare();
        });
    }

    public final class EventListenerImpl implements Player.Listener
    {
        private EventListenerImpl() {}

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            switch (playbackState) {
                case Player.STATE_IDLE:
                    Log.d(TAG, "onPlayerStateChanged()::Idle");
                    break;

                case Player.STATE_BUFFERING:
                    Log.d(TAG, "onPlayerStateChanged()::Buffering");
                    _streamListener.onPlaybackStateChange(PlaybackState.Buffering);
                    break;

                case Player.STATE_READY:
                    Log.d(TAG, "onPlayerStateChanged()::" + (_player.getPlayWhenReady() ? "Playing" : "Paused"));
                    // READY is reported as Playing or Paused depending on whether playWhenReady is
                    // set at that moment.
                    _streamListener.onPlaybackStateChange(_player.getPlayWhenReady() ? PlaybackState.Playing : PlaybackState.Paused);
                    break;

                case Player.STATE_ENDED:
                    Log.d(TAG, "onPlayerStateChanged()::Ended");
                    // For an ongoing item, reaching the end of loaded media is reported as
                    // Buffering rather than Ended.
                    if(_streamerItemDecorator.isOngoing()){
                        _streamListener.onPlaybackStateChange(PlaybackState.Buffering);
                    }
                    else{
                        _streamListener.onPlaybackStateChange(PlaybackState.Ended);
                    }
                    break;

                default:
                    Log.w(TAG, "onPlayerStateChanged()::Unsupported state: " + playbackState);
                    break;
            }
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            Log.e(TAG , "onPlayerError()::", error);
            // Removing the listener stops any further state callbacks after Error has been
            // reported.
            _player.removeListener(this);
            _streamListener.onPlaybackStateChange(PlaybackState.Error);
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            if (isLoading) {
                Log.d(TAG , "onLoadingChanged()::Buffering...");
                // Reports Buffering only if loading starts while the player is in the buffering
                // state.
                if (_player.getPlaybackState() == Player.STATE_BUFFERING) {
                    _streamListener.onPlaybackStateChange(PlaybackState.Buffering);
                }
            } else {
                Log.d(TAG , "onLoadingChanged()::Buffering... DONE");
                // Once loading stops in READY, the same playing or paused choice as READY applies.
                if (_player.getPlaybackState() == Player.STATE_READY) {
                    _streamListener.onPlaybackStateChange(_player.getPlayWhenReady() ? PlaybackState.Playing : PlaybackState.Paused);
                }
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            // Outside READY a playWhenReady change is not reported, because onPlaybackStateChanged
            // reports it when READY is reached.
            if (_player.getPlaybackState() == Player.STATE_READY) {
                Log.d(TAG, "onPlayWhenReadyChanged()::" + (playWhenReady ? "Playing" : "Paused"));
                _streamListener.onPlaybackStateChange(playWhenReady ? PlaybackState.Playing : PlaybackState.Paused);
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            Log.d(TAG , "onPlaybackParametersChanged()::" + playbackParameters.speed + ", " + playbackParameters.pitch);
        }
    }
}
