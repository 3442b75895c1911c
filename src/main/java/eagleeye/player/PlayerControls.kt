package eagleeye.player

import android.view.View
import androidx.media3.common.Player
import androidx.media3.common.util.GlUtil
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import playback.FrameListener

/**
 * Playback of one [MediaItem] in a player view: loading, transport, audio and frame capture.
 */
interface PlayerControls {
    /** The media3 player, null before [loadItem] or after [release]. */
    val player: Player?

    /** Click on the video surface; null leaves the surface without a click listener. */
    var onSurfaceClick: View.OnClickListener?

    /** Null while there is no player. */
    var audioMuted: Boolean?

    /** Null while there is no player. */
    var audioVolume: Float?

    fun loadItem(item: MediaItem, errorPolicy: LoadErrorHandlingPolicy, audioDisabled: Boolean)

    fun setMediaUrl(url: String)

    fun play()

    fun pause()

    fun stop()

    @Throws(GlUtil.GlException::class)
    fun release()

    fun seekTo(position: Long)

    fun captureFrame(listener: FrameListener)
}
