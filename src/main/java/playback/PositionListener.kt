package playback

/**
 * Receives the playback position, in milliseconds, while a player plays.
 */
fun interface PositionListener {
    fun onPosition(position: Long)
}
