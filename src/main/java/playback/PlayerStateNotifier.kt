package playback

/**
 * Hands a media3 playback state (Player.STATE_IDLE, _BUFFERING, _READY, _ENDED) to a
 * [PlayerStateListener].
 */
object PlayerStateNotifier {
    fun notifyPlaybackState(listener: PlayerStateListener, playbackState: Int) {
        listener.onPlaybackStateChanged(playbackState)
    }
}
