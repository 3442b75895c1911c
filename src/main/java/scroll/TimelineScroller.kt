package scroll

import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.OverScroller
import ui.ScrollCallbacks
import kotlin.math.abs

/**
 * Vertical drag and fling of the recording picker. The offset runs from 0 (the top of the
 * timeline, its newest time) to the scroll range (its oldest time); dragging down shows newer
 * times.
 *
 * Callbacks: [ScrollCallbacks.onRangeChanged] when a touch begins, so the range is current before
 * the user moves; [ScrollCallbacks.onScrollStart] on every move of a drag or fling;
 * [ScrollCallbacks.onScrollEnd] then [ScrollCallbacks.onScrollIdle] when the movement stops.
 * [scrollTo] jumps without a start and reports only [ScrollCallbacks.onScrollIdle].
 */
class TimelineScroller(private val view: View) {

    private val overScroller = OverScroller(view.context)
    private val touchSlop: Int
    private val minFlingVelocity: Int
    private val maxFlingVelocity: Int

    private var callbacks: ScrollCallbacks? = null
    private var velocityTracker: VelocityTracker? = null
    private var scrollRange = 0f
    private var downY = 0f
    private var lastY = 0f
    private var dragging = false
    private var flinging = false

    var scrollOffset = 0f
        private set

    init {
        val configuration = ViewConfiguration.get(view.context)
        touchSlop = configuration.scaledTouchSlop
        minFlingVelocity = configuration.scaledMinimumFlingVelocity
        maxFlingVelocity = configuration.scaledMaximumFlingVelocity
    }

    fun setScrollCallbacks(scrollCallbacks: ScrollCallbacks) {
        callbacks = scrollCallbacks
    }

    fun setScrollRange(range: Float) {
        scrollRange = if (range > 0f) range else 0f
    }

    /**
     * Jumps to the offset (not below 0), ending a fling in progress.
     */
    fun scrollTo(offset: Float) {
        if (flinging) {
            overScroller.forceFinished(true)
            flinging = false
        }
        scrollOffset = if (offset > 0f) offset else 0f
        view.invalidate()
        callbacks?.onScrollIdle()
    }

    /**
     * Advances a fling; called from the view's computeScroll. [finish] ends the fling at once.
     */
    fun computeScroll(finish: Boolean) {
        if (!flinging) {
            return
        }
        if (!finish && overScroller.computeScrollOffset()) {
            moveTo(overScroller.currY.toFloat())
            view.postInvalidateOnAnimation()
        } else {
            overScroller.forceFinished(true)
            flinging = false
            stop()
        }
    }

    fun onTouchEvent(event: MotionEvent): Boolean {
        if (!view.isEnabled) {
            return false
        }
        val tracker = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
        tracker.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (flinging) {
                    // A touch stops the fling where it is.
                    overScroller.forceFinished(true)
                    flinging = false
                    stop()
                }
                callbacks?.onRangeChanged()
                downY = event.y
                lastY = event.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && abs(event.y - downY) > touchSlop) {
                    dragging = true
                    lastY = event.y
                    view.parent?.requestDisallowInterceptTouchEvent(true)
                }
                if (dragging) {
                    moveTo(scrollOffset - (event.y - lastY))
                    lastY = event.y
                }
            }
            MotionEvent.ACTION_UP -> {
                if (dragging) {
                    tracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                    val velocity = -tracker.yVelocity
                    if (abs(velocity) > minFlingVelocity) {
                        overScroller.fling(
                            0, scrollOffset.toInt(), 0, velocity.toInt(),
                            0, 0, 0, scrollRange.toInt()
                        )
                        flinging = true
                        view.postInvalidateOnAnimation()
                    } else {
                        stop()
                    }
                }
                endTouch()
            }
            MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    stop()
                }
                endTouch()
            }
        }
        return true
    }

    private fun moveTo(offset: Float) {
        val clamped = offset.coerceIn(0f, scrollRange)
        if (clamped != scrollOffset) {
            scrollOffset = clamped
            callbacks?.onScrollStart()
            view.invalidate()
        }
    }

    private fun stop() {
        callbacks?.onScrollEnd()
        callbacks?.onScrollIdle()
    }

    private fun endTouch() {
        dragging = false
        velocityTracker?.recycle()
        velocityTracker = null
    }
}
