/*
 * Describes one stream to play and turns it into a Media3 source. The protocol is inferred from
 * the URL when the item is constructed, so an unrecognised URL fails at construction.
 * buildMediaSourcePair appends the token to the URL where the protocol allows it, builds a
 * live-configured Media3 item and asks createMediaSourceFactory for a matching factory;
 * createMediaSource only repackages that pair.
 */
package eagleeye.player

import android.util.Log
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

data class MediaItem(
    private var url: String,
    val authToken: String? = null,
    var cameraConfig: CameraConfig = CameraConfig()
) {
    data class ExoPlayerData(
        val factory: MediaSource.Factory,
        val item: androidx.media3.common.MediaItem
    )

    /**
     * The first substring match anywhere in the URL wins; rtsps is tested before rtsp because
     * every rtsps URL also contains rtsp.
     */
    val protocol = when {
        url.contains("hls") -> PlaybackProtocol.HLS
        url.contains("rtsps") -> PlaybackProtocol.RTSPS
        url.contains("rtsp") -> PlaybackProtocol.RTSP
        url.contains("flv") -> PlaybackProtocol.FLV
        url.contains("mp4") -> PlaybackProtocol.MP4
        else -> throw IllegalArgumentException(
            "Illegal stream protocol. Supported protocols are: hls,rtsps,mp4,flv",
        )
    }

    override fun toString(): String {
        return "EENMediaItem(_url=$url, authToken=$authToken, eagleEyeCameraConfig=$cameraConfig)"
    }

    @OptIn(UnstableApi::class)
    fun createMediaSource(errorPolicy: LoadErrorHandlingPolicy): ExoPlayerData {
        val pair = buildMediaSourcePair(errorPolicy)
        return ExoPlayerData(pair.first, pair.second)
    }

    @OptIn(UnstableApi::class)
    fun buildMediaSourcePair(errorPolicy: LoadErrorHandlingPolicy): Pair<MediaSource.Factory, androidx.media3.common.MediaItem> {
        val liveUrl = if (protocol == PlaybackProtocol.RTSPS) {
            buildUrlWithToken().replace("rtsps", "rtsp")
        } else {
            buildUrlWithToken()
        }
        // Keep the access token out of the log
        val loggedUrl = if (authToken.isNullOrEmpty()) liveUrl else liveUrl.replace(authToken, "***")
        Log.i("EENMediaItem", "Live Url: $loggedUrl")
        // Lets the player speed up to at most 1.02x to catch up with the live edge.
        val mediaItem = androidx.media3.common.MediaItem.Builder()
            .setUri(liveUrl)
            .setLiveConfiguration(
                androidx.media3.common.MediaItem.LiveConfiguration.Builder()
                    .setMaxPlaybackSpeed(1.02f)
                    .build()
            ).build()

        val mediaSourceFactory = createMediaSourceFactory(protocol, errorPolicy, authToken)

        return Pair(mediaSourceFactory, mediaItem)
    }

    fun buildUrlWithToken(): String {
        return buildString {
            append(url)
            // A null token adds nothing, and MP4 never gets one here, so for MP4 the token travels
            // only in the HTTP headers set by createMediaSourceFactory.
            if (authToken != null && protocol.canHaveAccessTokenInUrl) {
                append("&access_token=$authToken")
            }
        }
    }
}
