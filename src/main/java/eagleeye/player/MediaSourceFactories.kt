/*
 * Chooses and configures a Media3 source factory for each playback protocol. A token, when
 * present, becomes default HTTP request headers, which only the HLS, MP4 and FLV factories use
 * because they are built on the HTTP data source. The RTSP and RTSPS factories rely on the token
 * in the URL.
 */
package eagleeye.player

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.rtsp.RtspMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import network.tls.TlsSocketFactory
import java.security.SecureRandom
import javax.net.ssl.SSLContext

// The token is sent both as a bearer header and as a cookie.
fun buildAuthHeaders(auth: String): HashMap<String, String> {
    return hashMapOf(
        "Authorization" to "Bearer $auth",
        "Cookie" to auth
    )
}

@OptIn(UnstableApi::class)
fun createMediaSourceFactory(
    protocol: PlaybackProtocol,
    errorPolicy: LoadErrorHandlingPolicy,
    authToken: String?,
    dataSourceFactory: DefaultHttpDataSource.Factory = DefaultHttpDataSource.Factory()
): MediaSource.Factory {
    // This mutates the passed factory, so a caller-supplied one keeps these headers afterwards.
    authToken?.let { dataSourceFactory.setDefaultRequestProperties(buildAuthHeaders(it)) }

    val mediaSourceFactory = when (protocol) {
        PlaybackProtocol.HLS -> {
            HlsMediaSource.Factory(dataSourceFactory)
        }

        PlaybackProtocol.MP4 -> {
            ProgressiveMediaSource.Factory(dataSourceFactory)
        }

        PlaybackProtocol.FLV -> {
            // FLV goes through the generic factory and targets 5 seconds behind the live edge.
            DefaultMediaSourceFactory(dataSourceFactory)
                .setLiveTargetOffsetMs(5000)
        }

        PlaybackProtocol.RTSP -> {
            // RTP is carried over the RTSP TCP connection instead of UDP, and 5000 ms is the RTSP
            // timeout.
            RtspMediaSource.Factory()
                .setForceUseRtpTcp(true)
                .setTimeoutMs(5000)
        }

        PlaybackProtocol.RTSPS -> {
            val context: SSLContext = SSLContext.getInstance("TLSv1.2")
            // Null key and trust managers select the platform defaults, so the server certificate
            // is checked against the system trust store.
            context.init(null, null, SecureRandom())

            RtspMediaSource.Factory()
                .setForceUseRtpTcp(true)
                .setTimeoutMs(5000)
                .setSocketFactory(TlsSocketFactory(context.socketFactory))
        }
    }
    mediaSourceFactory.setLoadErrorHandlingPolicy(errorPolicy)
    return mediaSourceFactory
}
