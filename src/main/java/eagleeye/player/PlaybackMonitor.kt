package eagleeye.player

import playback.PlayerStateListener
import playback.PositionListener

/**
 * Observation of a player: its states, errors and position.
 */
interface PlaybackMonitor {
    var playerStateListener: PlayerStateListener?

    /** Null while there is no player. */
    val currentPosition: Long?

    fun setPositionListener(listener: PositionListener)
}
