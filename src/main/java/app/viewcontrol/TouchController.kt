/*
 * Turns touches on a view into zoom, pan and tap callbacks on a TouchListener, each tagged with
 * the screen quadrant where it happened. onTouch records the view size and feeds every event to
 * the pinch detector. It passes events to the gesture detector only while no pinch is in progress.
 */
package app.viewcontrol

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

class TouchController(context: Context, val onUpdate: TouchListener) : View.OnTouchListener {

    var viewWidth: Float = 0f
    var viewHeight: Float = 0f

    var enabled: Boolean = true

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            return applyScale(detector.focusX, detector.focusY, detector.scaleFactor)
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.OnGestureListener {
        // Set on each finger-down and read by onScroll, so a pan keeps the quadrant where it
        // started; before the first down it is null and pans are dropped.
        var quadrant: Int? = null

        override fun onFling(
            motionEvent: MotionEvent?,
            motionEvent1: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            return false
        }

        override fun onDown(motionEvent: MotionEvent): Boolean {
            quadrant = quadrantOf(viewWidth, viewHeight, motionEvent.x, motionEvent.y)
            return false
        }

        override fun onScroll(motionEvent: MotionEvent?, motionEvent1: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Scroll distances are flipped and scaled, so a distance of 10 px becomes -4.
            quadrant?.let { onUpdate.onPan(it, distanceX * -0.4f to distanceY * -0.4f) }
            return true
        }

        override fun onLongPress(e: MotionEvent) {}

        override fun onShowPress(e: MotionEvent) {}

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onUpdate.onTap()
            return true
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        if (view == null || motionEvent == null || !enabled) return false
        viewWidth = view.width.toFloat()
        viewHeight = view.height.toFloat()
        scaleDetector.onTouchEvent(motionEvent)

        // Skipping the gesture detector during a pinch keeps a scale gesture from also producing
        // pans or taps.
        if (!scaleDetector.isInProgress) {
            gestureDetector.onTouchEvent(motionEvent)
        }
        // Returning true consumes each event while the controller is enabled.
        return true
    }

    private fun quadrantOf(w: Float, h: Float, x: Float, y: Float): Int {
        // The midlines count toward the right and bottom, so a point exactly at w / 2 lands in
        // quadrant 1 or 3.
        return if (x < w / 2) {
            // 0: T-L, 2: B-L
            if (y < h / 2) 0 else 2
        } else {
            // 1: T-R, 3: B-R
            if (y < h / 2) 1 else 3
        }
    }

    fun applyScale(x: Float, y: Float, scaleFactor: Float): Boolean {
        val quadrant = quadrantOf(viewWidth, viewHeight, x, y)
        onUpdate.onZoom(quadrant, scaleFactor)
        return true
    }

    interface TouchListener {
        fun onZoom(quadrant: Int, scaleFactor: Float)
        fun onPan(quadrant: Int, delta: Pair<Float, Float>)
        fun onTap()
        fun onIdle() {}
    }
}
