/*
 * Stand-in for media3's RTSP module (androidx.media3:media3-exoplayer-rtsp), which the registry does
 * not serve. It carries only the members the project calls (eagleeye/player/MediaSourceFactories.kt).
 * Decoding a live camera stream over RTSP is a host that does not run here: the media source this
 * factory creates fails its preparation with an IOException, which the player reports as a
 * playback error, as media3 reports an RTSP source that cannot connect. What an RTSP server would
 * be asked for is kept: {@link #preparedUris()} lists the URI of each source the player prepared.
 */
package androidx.media3.exoplayer.rtsp;

import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.Allocator;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.SocketFactory;

/** A media source for an RTSP URI (stand-in: its preparation always fails, see the top comment). */
@UnstableApi
public final class RtspMediaSource extends BaseMediaSource {

    /** Default timeout of the RTSP connection, as media3's. */
    private static final long DEFAULT_TIMEOUT_MS = 8000;

    private static final List<String> PREPARED_URIS = new CopyOnWriteArrayList<>();

    /** URIs of the sources the player prepared in this JVM, oldest first (what the camera's RTSP server would be asked for). */
    public static List<String> preparedUris() {
        return PREPARED_URIS;
    }

    /** Creates {@link RtspMediaSource}s. */
    public static final class Factory implements MediaSource.Factory {

        private long timeoutMs = DEFAULT_TIMEOUT_MS;
        private boolean forceUseRtpTcp;
        private SocketFactory socketFactory = SocketFactory.getDefault();

        /** Whether to use RTP over the RTSP TCP connection (interleaved) instead of UDP. */
        public Factory setForceUseRtpTcp(boolean forceUseRtpTcp) {
            this.forceUseRtpTcp = forceUseRtpTcp;
            return this;
        }

        /** The socket factory for the RTSP connection (a TLS factory for RTSPS). */
        public Factory setSocketFactory(SocketFactory socketFactory) {
            this.socketFactory = socketFactory;
            return this;
        }

        /** Timeout of the RTSP connection, in milliseconds; must be positive. */
        public Factory setTimeoutMs(long timeoutMs) {
            if (timeoutMs <= 0) {
                throw new IllegalArgumentException("timeoutMs must be positive");
            }
            this.timeoutMs = timeoutMs;
            return this;
        }

        /** Does nothing: RTSP carries no DRM here (as in media3). */
        @Override
        public Factory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider) {
            return this;
        }

        /** Does nothing: RTSP does not retry loads through the policy (as in media3). */
        @Override
        public Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
            return this;
        }

        @Override
        public int[] getSupportedTypes() {
            return new int[] {C.CONTENT_TYPE_RTSP};
        }

        @Override
        public RtspMediaSource createMediaSource(MediaItem mediaItem) {
            if (mediaItem.localConfiguration == null) {
                throw new NullPointerException("mediaItem has no URI");
            }
            return new RtspMediaSource(mediaItem, timeoutMs, forceUseRtpTcp, socketFactory);
        }
    }

    private final MediaItem mediaItem;
    private final long timeoutMs;
    private final boolean forceUseRtpTcp;
    private final SocketFactory socketFactory;

    private RtspMediaSource(MediaItem mediaItem, long timeoutMs, boolean forceUseRtpTcp, SocketFactory socketFactory) {
        this.mediaItem = mediaItem;
        this.timeoutMs = timeoutMs;
        this.forceUseRtpTcp = forceUseRtpTcp;
        this.socketFactory = socketFactory;
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    protected void prepareSourceInternal(@Nullable TransferListener mediaTransferListener) {
        PREPARED_URIS.add(String.valueOf(mediaItem.localConfiguration.uri));
        // No timeline is ever published: the player asks maybeThrowSourceInfoRefreshError and fails.
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        // The URI is left out: it carries the access token.
        throw new IOException("RTSP playback is a stand-in (media3's RTSP module is not available)");
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        throw new IllegalStateException("RTSP playback is a stand-in: no timeline, so no period");
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
    }

    @Override
    protected void releaseSourceInternal() {
    }
}
