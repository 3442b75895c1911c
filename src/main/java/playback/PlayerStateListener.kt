package playback

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

/**
 * A media3 player listener that a player view notifies of its playing state, its playback states
 * (through [PlayerStateNotifier]) and its errors.
 */
interface PlayerStateListener : Player.Listener {
    fun onPlaybackError(error: PlaybackException)
}
