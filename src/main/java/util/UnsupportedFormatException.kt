package util

/**
 * Thrown when an operation is asked of a stream format that does not allow it (seeking a live
 * stream: only MP4 recordings seek).
 */
class UnsupportedFormatException(
    message: String = "Operation not supported by this stream format"
) : UnsupportedOperationException(message)
