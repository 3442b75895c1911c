/*
 * Stream protocols; only MP4 keeps the access token out of its URL.
 */
package eagleeye.player

enum class PlaybackProtocol(val canHaveAccessTokenInUrl: Boolean = true) {
    HLS,
    FLV,
    RTSPS,
    RTSP,
    MP4(false);
}
