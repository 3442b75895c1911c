package playback

import android.graphics.Bitmap

/**
 * Receives a frame captured from a player view.
 */
interface FrameListener {
    /** [position] is the player's position when the frame was taken, null without a player. */
    fun onFrame(bitmap: Bitmap, position: Long?)

    fun onError(e: Exception)
}
