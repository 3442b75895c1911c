/*
 * Plays a stream split into chunked video files through ExoPlayer, treating all chunks as one
 * timeline addressed by absolute millisecond timestamps. init builds the playlist at once, then
 * creates the player on the main thread, while setSource appends one progressive source per chunk
 * URL and records in _mediaSourcePositions which playlist index starts at which timestamp. jumpTo
 * and getCurrentTimestamp convert between absolute time and a playlist index plus offset through
 * that map. Most player calls are posted to the main-looper handler, so they run in the order they
 * were issued. When an ongoing stream reaches its end, fetchNewChunks appends more chunks and,
 * after the next timeline change, jumps back to the requested offset.
 */
package com.zenvalin.mobile_sdk.media_client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ConcatenatingMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import com.zenvalin.mobile_sdk.R;
import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.zenvalin.mobile_sdk.media_client.media.player.PlaybackState;
import com.zenvalin.mobile_sdk.streamer.StreamerItemDecorator;

import androidx.annotation.NonNull;
import androidx.annotation.OptIn;

import androidx.media3.common.PlaybackParameters;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.TrackSelector;

import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.RenderersFactory;

public class VideoMediaClient implements MediaClient {
    private static final String TAG = "VideoMediaClient";
    private static final long DEFAULT_STEP_MS = 200L;
    private static final long MS_PER_SEC = 1000L;

    /**
     * Keys are chunk start times and values are consecutive playlist indices given in key order,
     * so the TreeMap ordering lets floorKey find the chunk that covers any timestamp.
     */
    private final TreeMap<Long, Integer> _mediaSourcePositions = new TreeMap<>(); // timestamp (ms) => _playlist media source index
    private final Context _context;
    private final Handler _uiThreadHandler;
    private final MediaClient.StreamListener _streamListener;
    private final CompositeDisposable _compositeDisposable = new CompositeDisposable();

    /**
     * Assigned only inside the runnable that init posts. Posted calls queue behind it on the same
     * handler and so see a built player, but getBufferEndTimestampMs reads the field directly on
     * the calling thread.
     */
    private ExoPlayer _player;
    @UnstableApi
    private ProgressiveMediaSource.Factory _mediaSourceFactory;
    @UnstableApi
    private ConcatenatingMediaSource _playlist;
    /**
     * Set by fetchNewChunks after appending sources and consumed once by the next
     * onTimelineChanged, which delays the seek until the player knows about the new chunks.
     */
    private Runnable _onSetSourceCompletesRunnable;
    private final Surface _surface;

    private StreamerItemDecorator _streamerItemDecorator;


    public VideoMediaClient(Context context, Surface surface, StreamerItemDecorator streamerItemDecorator, MediaClient.StreamListener streamListener) {
        _context = context;
        _surface = surface;
        _streamListener = streamListener;
        _uiThreadHandler = new Handler(Looper.getMainLooper());
        init(streamerItemDecorator);
    }

    @Override
    public long getBufferEndTimestampMs() {
        // Read directly on the calling thread rather than posted, and returned exactly as the
        // player reports it.
        long loadEndTimestampMs = _player.getBufferedPosition();
        Log.i(TAG, "getBufferEndTimestampMs()::" + loadEndTimestampMs);
        return loadEndTimestampMs;
    }

    @UnstableApi
    @Override
    public long getCurrentTimestamp() {
        // Finds the map entry whose index equals the current item, adds the position inside that
        // item and subtracts the stream start. For example, a chunk starting at 1,000,000 ms,
        // stream start 990,000 and position 2,500 give 12,500 ms, which integer division truncates
        // to 12 s. Returns 0 if no entry matches.
        Callable<Long> callable = () -> {
            for (Map.Entry<Long, Integer> entry : _mediaSourcePositions.entrySet()) {
                if (entry.getValue() == _player.getCurrentMediaItemIndex()) {
                    long timestamp = entry.getKey() + _player.getCurrentPosition() - _streamerItemDecorator.getStartMs();
                    return timestamp / MS_PER_SEC;
                }
            }

            return 0L;
        };

        // On the main thread the lookup runs directly; from any other thread it is posted as a
        // FutureTask and the caller blocks until it finishes. Any exception, including
        // interruption, yields 0.
        if (Looper.myLooper() == _uiThreadHandler.getLooper()) {
            // on UI thread
            try {
                return callable.call();
            } catch (Exception e) {
                return 0L;
            }
        } else {
            // on another thread -> wait result from UI thread
            FutureTask<Long> futureTask = new FutureTask<>(callable);
            _uiThreadHandler.post(futureTask);

            try {
                return futureTask.get();
            } catch (Exception ignore) {
                return 0L;
            }
        }
    }

    @Override
    public void jumpTo(long timestampMs) {
        // timestampMs is relative to the stream start: with a start of 1,000,000 and timestampMs
        // 30,000, the absolute target is 1,030,000. A target past the known end fetches more
        // chunks if the stream is ongoing and otherwise reports Ended.
        long requestedTimestampMs = _streamerItemDecorator.getStartMs() + timestampMs;
        if (requestedTimestampMs > _streamerItemDecorator.getEndMs()) {
            if (_streamerItemDecorator.isOngoing()) {
                fetchNewChunks(timestampMs);
            } else {
                _streamListener.onPlaybackStateChange(PlaybackState.Ended);
            }

            return;
        }

        // Picks the latest chunk starting at or before the target. With chunks at 1,000,000 and
        // 1,020,000, the target 1,030,000 maps to index 1 at offset 10,000. It returns null only
        // when the target precedes the first chunk.
        Long sourceStartTimestampMs = _mediaSourcePositions.floorKey(requestedTimestampMs);
        if (sourceStartTimestampMs == null) {
            Log.e(TAG, "jumpTo()::No media source available for timestamp (ms) = " + requestedTimestampMs);
            return;
        }

        final int mediaSourceIndex = _mediaSourcePositions.get(sourceStartTimestampMs);
        final long offsetMs = requestedTimestampMs - sourceStartTimestampMs;
        Log.i(TAG, "jumpTo()::" + new Date(requestedTimestampMs) + "::" + mediaSourceIndex + "::" + offsetMs);

        _uiThreadHandler.post(() -> _player.seekTo(mediaSourceIndex, offsetMs));
    }

    @Override
    public void muteAudio(boolean mute) {
        Log.i(TAG, "muteAudio()::" + mute);
        _uiThreadHandler.post(() -> _player.setVolume(mute ? 0f : 1f));
    }

    @Override
    public void pause() {
        Log.i(TAG, "pause()::");
        _uiThreadHandler.post(() -> _player.setPlayWhenReady(false));
    }

    @Override
    public void play() {
        Log.i(TAG, "play()::");
        _uiThreadHandler.post(() -> _player.setPlayWhenReady(true));
    }

    @Override
    public void release() {
        stop();

        Log.i(TAG, "release()::");
        _compositeDisposable.dispose();
        // stop() has already posted a stop, and this runnable queues after it and after every
        // earlier command. Disposing first cancels pending chunk fetches, so they cannot append
        // sources after release.
        _uiThreadHandler.post(() -> {
            _player.stop(); // in case it is not stopped yet
            _player.release();
        });
    }

    @Override
    public void resume() {
        Log.i(TAG, "resume()::");
        _uiThreadHandler.post(() -> _player.setPlayWhenReady(true));
    }

    @Override
    public void setSpeedRate(float playbackSpeedRate) {
        Log.d(TAG, "setRate()::" + playbackSpeedRate);
        // The one-argument PlaybackParameters changes speed only and keeps pitch at 1.
        _uiThreadHandler.post(() -> _player.setPlaybackParameters(new PlaybackParameters(playbackSpeedRate)));
    }

    @UnstableApi
    @Override
    public void stepBy(int stepsCount) {
        _uiThreadHandler.post(() -> {
            // One frame lasts 1000 / frameRate ms, truncated: 25 fps gives 40 ms and 30 fps gives
            // 33 ms. An unknown rate (Format.NO_VALUE, -1) gives -1000, and a missing format keeps
            // -1, so both fall back to 200 ms.
            long deltaMs = -1L;
            if (_player.getVideoFormat() != null) {
                deltaMs = MS_PER_SEC / (long) _player.getVideoFormat().frameRate;
            }

            if (deltaMs <= 0) {
                deltaMs = DEFAULT_STEP_MS;
            }

            Log.i(TAG, "stepBy()::" + stepsCount + "::" + deltaMs + " ms");
            // Pausing first leaves the player still on the stepped frame; a negative stepsCount
            // steps backwards within the current item.
            _player.setPlayWhenReady(false);
            _player.seekTo(_player.getCurrentPosition() + stepsCount * deltaMs);
        });
    }

    @Override
    public void stop() {
        Log.i(TAG, "stop()::");
        _uiThreadHandler.post(() -> _player.stop());
    }

    @OptIn(markerClass = UnstableApi.class)
    private void init(StreamerItemDecorator streamerItemDecorator) {
        _streamerItemDecorator = streamerItemDecorator;

        // PREFER mode uses extension decoders ahead of platform decoders when both can handle a
        // format.
        RenderersFactory renderersFactory = new DefaultRenderersFactory(_context).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        TrackSelector trackSelector = new DefaultTrackSelector(_context);

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(_context, Util.getUserAgent(_context, _context.getString(R.string.app_name)), null /* transferListener */);

        _mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        // Runs before the player exists, so _playlist is built on the calling thread and is
        // complete when the posted runnable attaches it.
        setSource(streamerItemDecorator.getChunkUrls());

        _uiThreadHandler.post(() -> {
            _player = new ExoPlayer.Builder(_context)
                    .setTrackSelector(trackSelector)
                    .setRenderersFactory(renderersFactory)
                    .setMediaSourceFactory(_mediaSourceFactory)
                    .build()
            ;

            _player.setVideoSurface(_surface);
            _player.addListener(new EventListenerImpl());
            // Later addMediaSource calls on this same playlist reach the player and trigger
            // onTimelineChanged.
            _player.setMediaSource(_playlist);
            _player.prepare();
        });
    }

    @OptIn(markerClass = UnstableApi.class)
    private void setSource(TreeMap<Long, String> urls) {
        // Numbering continues from the current playlist size, so two chunks appended to a playlist
        // of 3 get indices 3 and 4. If urls is empty on the first call, _playlist stays null.
        int pos = 0;
        if (_playlist != null) {
            pos = _playlist.getSize();
        }

        for (Map.Entry<Long, String> entry : urls.entrySet()) {
            String url = entry.getValue();
            ProgressiveMediaSource source;
            source = _mediaSourceFactory.createMediaSource(new MediaItem.Builder().setUri(url).build());
            if (_playlist == null) {
                _playlist = new ConcatenatingMediaSource(source);
            } else {
                _playlist.addMediaSource(source);
            }

            long timestamp = entry.getKey();
            Log.i(TAG, "setSource()::" + new Date(timestamp) + "::" + pos + "::Url=" + url);

            _mediaSourcePositions.put(timestamp, pos);
            pos++;
        }
    }

    private void fetchNewChunks() {
        // The default offset is the stream's length so far. With start 1,000,000 and end
        // 1,060,000, playback resumes 60,000 ms in, which is where it had ended.
        fetchNewChunks(_streamerItemDecorator.getEndMs() - _streamerItemDecorator.getStartMs());
    }

    private void fetchNewChunks(long offsetMs) {
        // An empty result means the stream produced nothing more and is reported as Ended, as is a
        // failed fetch. The seek is stored rather than called so that it waits for the player to
        // see the appended sources.
        _compositeDisposable.add(
            _streamerItemDecorator.fetchOngoingChunkUrls()
                .subscribe(newChunkUrls -> {
                    Log.d(TAG, "fetchNewChunks()::Size=" + newChunkUrls.size());
                    if (newChunkUrls.isEmpty()) {
                        _streamListener.onPlaybackStateChange(PlaybackState.Ended);
                    } else {
                        setSource(newChunkUrls); // append new chunk urls to current player playlist
                        _onSetSourceCompletesRunnable = () -> jumpTo(offsetMs);
                    }
                }, e -> {
                    Log.e(TAG, "fetchNewChunks()::Failed: " + e.getMessage());
                    _streamListener.onPlaybackStateChange(PlaybackState.Ended);
                })
        );
    }

    /**
     * Registered in init; it turns ExoPlayer states into PlaybackState values for _streamListener.
     */
    public final class EventListenerImpl implements Player.Listener {
        private EventListenerImpl() {
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            if (isLoading) {
                Log.d(TAG, "onLoadingChanged()::Buffering...");
                // Loading can start while the player is already playing from its buffer, so
                // Buffering is reported only when the player is really in the buffering state.
                if (_player.getPlaybackState() == Player.STATE_BUFFERING) {
                    _streamListener.onPlaybackStateChange(PlaybackState.Buffering);
                }
            } else {
                Log.d(TAG, "onLoadingChanged()::Buffering... DONE");
                // When loading stops in the ready state, the reported state falls back to Playing
                // or Paused according to D0(), the same test STATE_READY uses.
                if (_player.getPlaybackState() == Player.STATE_READY) {
                    _streamListener.onPlaybackStateChange(_player.getPlayWhenReady() ? PlaybackState.Playing : PlaybackState.Paused);
                }
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            // Outside READY nothing is reported, because onPlaybackStateChanged reports Playing or
            // Paused once READY is reached.
            if (_player.getPlaybackState() == Player.STATE_READY) {
                Log.d(TAG, "onPlayWhenReadyChanged()::" + (playWhenReady ? "Playing" : "Paused"));
                _streamListener.onPlaybackStateChange(playWhenReady ? PlaybackState.Playing : PlaybackState.Paused);
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters pp) {
            Log.d(TAG, "onPlaybackParametersChanged()::" + pp.speed + ", " + pp.pitch);
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            switch (playbackState) {
                case Player.STATE_ENDED:
                    Log.d(TAG, "onPlayerStateChanged()::Ended");
                    // The playlist has run out; an ongoing stream shows Buffering while
                    // fetchNewChunks appends chunks and resumes at the old end.
                    if (_streamerItemDecorator.isOngoing()) {
                        _streamListener.onPlaybackStateChange(PlaybackState.Buffering); // buffering while fetching new chunk urls
                        fetchNewChunks();
                    } else {
                        _streamListener.onPlaybackStateChange(PlaybackState.Ended);
                    }
                    break;

                case Player.STATE_BUFFERING:
                    Log.d(TAG, "onPlayerStateChanged()::Buffering");
                    _streamListener.onPlaybackStateChange(PlaybackState.Buffering);
                    break;

                case Player.STATE_READY:
                    Log.d(TAG, "onPlayerStateChanged()::" + (_player.getPlayWhenReady() ? "Playing" : "Paused"));
                    _streamListener.onPlaybackStateChange(_player.getPlayWhenReady() ? PlaybackState.Playing : PlaybackState.Paused);
                    break;

                case Player.STATE_IDLE:
                    Log.d(TAG, "onPlayerStateChanged()::Idle");
                    break;

                default:
                    Log.w(TAG, "onPlayerStateChanged()::Unsupported state: " + playbackState);
            }
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            Log.e(TAG, "onPlayerError()::", error);
            // Detaching stops any further events after the error is reported; the player itself is
            // left for release.
            _player.removeListener(this);
            _streamListener.onPlaybackStateChange(PlaybackState.Error);
        }

        @Override
        public void onTimelineChanged(@NonNull Timeline timeline, int reason) {
            Log.d(TAG, "onTimelineChanged()::" + reason);
            // Timeline changes with no pending seek do nothing. Clearing the runnable after
            // running it makes each append cause exactly one jumpTo, which runs on the listener's
            // thread.
            if (_onSetSourceCompletesRunnable != null) {
                _onSetSourceCompletesRunnable.run();
                _onSetSourceCompletesRunnable = null;
            }
        }
    }
}
