package player;

import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

/**
 * Media item and media source factory of a live stream URL. The factory picks the source by the
 * item's type; an RTSP item plays only when media3's RTSP module is on the class path, otherwise
 * the player reports an error when it prepares.
 */
@UnstableApi
public class LiveStreamSource {

    private final String _url;
    @Nullable
    private final DataSource.Factory _dataSourceFactory;
    private final StreamConfig _config;

    /**
     * @param dataSourceFactory data source of non-RTSP items; null for the default HTTP one
     */
    public LiveStreamSource(String url, @Nullable DataSource.Factory dataSourceFactory, StreamConfig config) {
        _url = url;
        _dataSourceFactory = dataSourceFactory;
        _config = config;
    }

    public ExoPlayerData createMediaSource(LoadErrorHandlingPolicy errorPolicy) {
        DataSource.Factory dataSourceFactory = _dataSourceFactory != null
                ? _dataSourceFactory
                : new DefaultHttpDataSource.Factory();
        MediaSource.Factory factory = new DefaultMediaSourceFactory(dataSourceFactory)
                .setLoadErrorHandlingPolicy(errorPolicy);
        MediaItem item = new MediaItem.Builder()
                .setUri(_url)
                .setMimeType(_config.getMimeType())
                .build();
        return new ExoPlayerData(factory, item);
    }

    public static final class ExoPlayerData {
        private final MediaSource.Factory _factory;
        private final MediaItem _item;

        ExoPlayerData(MediaSource.Factory factory, MediaItem item) {
            _factory = factory;
            _item = item;
        }

        public MediaSource.Factory getFactory() {
            return _factory;
        }

        public MediaItem getItem() {
            return _item;
        }
    }
}
