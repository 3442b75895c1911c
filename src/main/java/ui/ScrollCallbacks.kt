package ui

/**
 * Stages of a timeline scroll, reported by the scroller to the picker and by the picker to the
 * timeline.
 */
interface ScrollCallbacks {
    fun onScrollStart()

    /** The scrollable range changed, for example because the zoom or the data changed. */
    fun onRangeChanged()

    fun onScrollEnd()

    /** Scrolling has come to rest. */
    fun onScrollIdle()
}
