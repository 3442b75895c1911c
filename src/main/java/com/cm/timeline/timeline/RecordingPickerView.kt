/*
 * Draws a vertically scrolling time axis in which newer times sit at the top. It shows hour ticks,
 * recording spans, event markers with thumbnail labels, and a line marking the time under the
 * scroll position. Time and pixels are converted through three values: maxCalendar (the time at
 * scroll offset 0), pixelsPerMillisecond (from the zoom properties and the view height), and the
 * scroller's offset. setData and setZoomProperties run label placement into visibleEvents, and
 * onDraw then paints the layers in a fixed order through one shared float buffer. Thumbnail
 * bitmaps arrive through an Rx flowable and are applied on the main thread. Scroller callbacks and
 * touches flip followingLive and touchReleased, which decide which scroll notifications reach the
 * listener.
 */
package com.cm.timeline.timeline

import androidx.core.content.ContextCompat
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.util.LongSparseArray
import android.view.MotionEvent
import android.view.View
import app.images.ImageResponse
import app.images.ThumbnailLoader
import app.model3.ThumbnailTarget
import app.model3.TimelineModel
import com.brabevo.timeline.R
import com.brabevo.timeline.TimelineView
import androidx.core.graphics.drawable.DrawableCompat
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.ceil
import metrics.TimelineMetrics
import scroll.TimelineScroller
import touch.ItemTouchHandler
import touch.TouchEventSink
import ui.ScrollCallbacks
import ui.TimelinePaints
import zoomproperties.OneHourZoomProperty
import zoomproperties.ZoomProperties

class RecordingPickerView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    companion object {
        private const val LOG_TAG = "RecodingPickerView"
    }

    /**
     * Holds cached derived sizes. Many of its fields use 0f to mean "not computed yet" and are
     * filled lazily by the getters and draw methods below, so setting one back to 0f forces it to
     * be recomputed.
     */
    private val layoutMetrics = TimelineMetrics(context)
    private val paints = TimelinePaints(context)
    /**
     * scrollOffset is in pixels and measured downward from maxCalendar's time, so a larger offset
     * shows older times.
     */
    private val scroller = TimelineScroller(this)
    /**
     * Receives label positions from drawEvents2 on every frame, which onDraw clears first, and
     * every touch from onTouchEvent.
     */
    private val snapshotController: TouchEventSink = ItemTouchHandler(layoutMetrics)

    /**
     * Reused by formatTimeLabel and formatDateLabel so that drawing labels does not allocate a
     * Date per frame.
     */
    private val scratchDate: Date = Date()
    /**
     * Oldest reachable time. It starts at the construction time and is only ever moved earlier, by
     * updateTimeBounds.
     */
    private val minCalendar: Calendar = Calendar.getInstance()
    /**
     * Origin of every time-to-pixel conversion. Changing it shifts all drawn content unless the
     * scroll offset is recomputed, as onScrollEnd does.
     */
    private val maxCalendar: Calendar = Calendar.getInstance()
    /**
     * Upper end used by updateScrollRange. setEndTimestamp rewrites it for each drawn item, and
     * updateTimeBounds may also rewrite it.
     */
    private val selectedCalendar: Calendar = Calendar.getInstance()
    /**
     * Scratch calendar that drawHourMarkers reuses to find the first tick.
     */
    private val tickCalendar: Calendar = Calendar.getInstance()

    private var scrollListener: ScrollCallbacks? = null
    private var imageProvider: ThumbnailLoader? = null
    /**
     * The setter pushes the zone into paints, so the time and date formatters use it from the next
     * draw.
     */
    var timeZone: String? = null
        set(value) {
            field = value
            paints.updateTimeZone(value)
        }
    /**
     * Filled by setPriorityTypes. Event types in these two lists choose the branch an event takes
     * in placeEventsWithPriority.
     */
    var highestPriority: MutableList<String> = mutableListOf()
    val highPriority: MutableList<String> = mutableListOf()
    private var scrollTopListener: (Boolean) -> Unit = {}
    private var scrollBottomListener: (Boolean) -> Unit = {}
    /**
     * Stays null until setNoSnapshotPlaceholder is called. Until then, events without a snapshot
     * get only the rounded background.
     */
    private var noSnapshotBitmap: Bitmap? = null
    private val typeBitmaps = hashMapOf<String, Bitmap>()
    /**
     * Decides whether an incoming image response is stored by event id or by event type.
     */
    private var snapshotsAvailable: Boolean = false
    /**
     * Gates the highest-priority branch in placeEventsWithPriority. When it is false,
     * highest-priority types are handled like normal events.
     */
    private var smartEventsEnabled: Boolean = false

    /** State: data */
    private var timelineModel = TimelineModel()
    /**
     * Snapshot bitmaps keyed by event id, written only inside the posted block of
     * setImageResponseFlowable.
     */
    private var snapshotBitmaps = LongSparseArray<Bitmap>()
    /**
     * Events that placement chose to label. drawEvents2 draws a label only for events whose id is
     * present here.
     */
    private val visibleEvents = LongSparseArray<ThumbnailTarget>()
    /** State: UI */
    private var lastLabelBottom = 0f //Y position(start of the render area) of latest EventLabel

    /**
     * Set by scrollToTimestamp and consumed by notifyScrollIdle, which suppresses one idle
     * notification and then clears the flag.
     */
    private var scrollPending = false
    private var menuActive = false
    /**
     * Captured at scroll start. onScrollEnd scrolls back to this time after moving maxCalendar.
     */
    private var lastScrollTimestamp: Long = System.currentTimeMillis()
    /**
     * Supplies visibleDurationMs, stepMs, markerStyle and alignToHour. setZoomProperties replaces
     * it.
     */
    private var zoomStepProvider: ZoomProperties = OneHourZoomProperty()

    private val imageDisposables = CompositeDisposable()
    private val dataDisposables = CompositeDisposable()

    private val containerRect = RectF()
    private val bitmapRect = RectF()
    private val iconRect = RectF()

    /**
     * False between ACTION_DOWN and ACTION_UP. notifyScrollStart forwards only while it is true.
     */
    private var touchReleased = true
    /**
     * Set true on the first onScrollStart and false by onScrollEnd and onScrollIdle. It gates
     * notifyScrollStart and the range extension in onScrollEnd.
     */
    private var followingLive = true

    private val itemsPerDensity = 3000
    /**
     * Capacity in floats of each point buffer. For example, density 2.0 gives 6000 floats, which
     * is 1500 line segments of 4 floats or 3000 points of 2.
     */
    private val maxDrawItems: Int = calculateMaxDrawItems(resources.displayMetrics.density)
    /**
     * Shared by every layer of drawTimeline: each layer fills it from index 0 and draws it before
     * the next layer overwrites it. Menu dots get their own buffer because they accumulate in the
     * same loop as the event markers.
     */
    private val linePoints = FloatArray(maxDrawItems)
    private val menuLinePoints = FloatArray(maxDrawItems)

    /**
     * Created on the first draw that needs them, and tinted with the event line colour by
     * drawableToBitmap.
     */
    private val motionPlaceholderBitmap: Bitmap by lazy {
        drawableToBitmap(ContextCompat.getDrawable(context, R.drawable.ic_motion_event))
    }
    private val soundPlaceholderBitmap: Bitmap by lazy {
        drawableToBitmap(ContextCompat.getDrawable(context, R.drawable.ic_sound_event))
    }
    private val infraredPlaceholderBitmap: Bitmap by lazy {
        drawableToBitmap(ContextCompat.getDrawable(context, R.drawable.ic_infrared_event))
    }

    /**
     * Cached in layoutMetrics, where 0f means recompute. For example, a 1200 px height over
     * visibleDurationMs 3,600,000 gives 1/3000 px per ms, so one minute is 20 px. While viewHeight
     * is still 0 the result is 0 and is recomputed on the next read.
     */
    private val pixelsPerMillisecond: Float
        get() {
            if (layoutMetrics.pixelsPerMs == 0f) {
                layoutMetrics.pixelsPerMs =
                    layoutMetrics.viewHeight / zoomStepProvider.visibleDurationMs
            }
            return layoutMetrics.pixelsPerMs
        }

    /**
     * Y position of the current-time line, one tenth of the view height (120 px for 1200).
     * onMeasure uses its zero state to decide whether to initialise.
     */
    private val stepFromHeight: Float
        get() {
            if (layoutMetrics.stepFromHeight == 0f) {
                layoutMetrics.stepFromHeight = layoutMetrics.viewHeight / 10
            }
            return layoutMetrics.stepFromHeight
        }

    /**
     * Time under the current-time line. Mapping offset o through pixelOffsetToTimestamp and then
     * timestampToScreenY yields y = stepFromHeight - (scrollOffset - o), which equals
     * stepFromHeight when o is the scroll offset.
     */
    val currentTimestamp: Long
        get() = pixelOffsetToTimestamp(scroller.scrollOffset)

    /**
     * One zoom step newer than the time at viewportTop, which lies a third of a height above the
     * view. Items just outside the screen are still drawn, so they do not pop in while scrolling.
     */
    private val viewportTopTimestamp: Long
        get() = screenYToTimestamp(layoutMetrics.viewportTop) + zoomStepProvider.stepMs

    /**
     * Mirror of viewportTopTimestamp: one step older than the time at viewportBottom.
     */
    private val viewportBottomTimestamp: Long
        get() = screenYToTimestamp(layoutMetrics.viewportBottom) - zoomStepProvider.stepMs

    init {
        isEnabled = true
        scroller.setScrollCallbacks(object : ScrollCallbacks {
            override fun onScrollStart() {
                // The scroll start time is recorded on every start. Only the first start after a
                // stop flips followingLive and notifies the listener.
                lastScrollTimestamp = currentTimestamp
                if (!followingLive) {
                    followingLive = true
                    notifyScrollStart()
                }
            }

            override fun onRangeChanged() {
                updateScrollRange()
            }

            override fun onScrollEnd() {
                // When the scroll ran while followingLive, the upper bound moves to
                // selectedCalendar. Because offsets are measured from maxCalendar, the view then
                // scrolls back to lastScrollTimestamp; without that, content would jump by (new
                // max - old max) * pixelsPerMillisecond.
                if (followingLive) {
                    maxCalendar.timeInMillis = selectedCalendar.timeInMillis
                    scrollToTimestamp(lastScrollTimestamp)
                }
                followingLive = false
                notifyScrollEnd()
            }

            // Idle always ends following. notifyScrollIdle still hides idles caused by
            // scrollToTimestamp.
            override fun onScrollIdle() {
                followingLive = false
                notifyScrollIdle()
            }
        })
    }

    private fun calculateMaxDrawItems(density: Float): Int {
        return (itemsPerDensity * density).toInt()
    }

    /**
     * Label box of labelHeight centred on posY and spanning labelLeft to labelRight. Both snapshot
     * and placeholder drawing use it.
     */
    private fun updateContainerRect(posY: Float) {
        containerRect.apply {
            set(
                layoutMetrics.labelLeft,
                posY - layoutMetrics.labelHalfHeight,
                layoutMetrics.labelRight,
                posY + layoutMetrics.labelHalfHeight
            )
        }
    }

    /**
     * Computes into bitmapRect an aspect-preserving box inside the container. Landscape and
     * portrait bitmaps take 40% of the container's longer matching axis, and square ones take half
     * the container width on each side.
     */
    private fun fitBitmapIntoRect(containerRectF: RectF, placeholderBitmap: Bitmap) {
        val height = containerRectF.bottom - containerRectF.top
        val width = containerRectF.right - containerRectF.left

        var top: Float
        var bottom: Float
        var left: Float
        var right: Float

        val contentHeight: Float
        val contentWidth: Float

        when {
            // Landscape example: container 200x112.5 and bitmap 300x150 give inset 60 on each
            // side, content 80x40, and vertical inset (112.5-40)/2 = 36.25.
            placeholderBitmap.width > placeholderBitmap.height -> {
                left = containerRectF.left + width * 0.3f
                right = containerRectF.right - width * 0.3f

                contentWidth = right - left
                contentHeight = contentWidth * placeholderBitmap.height / placeholderBitmap.width

                top = containerRectF.top + (height - contentHeight) / 2f
                bottom = containerRectF.bottom - (height - contentHeight) / 2f
            }
            // Portrait: 30% is cut from top and bottom, and the width follows the bitmap ratio,
            // centred horizontally.
            placeholderBitmap.width < placeholderBitmap.height -> {
                top = containerRectF.top + height * 0.3f
                bottom = containerRectF.bottom - height * 0.3f

                contentHeight = bottom - top
                contentWidth = placeholderBitmap.width * contentHeight / placeholderBitmap.height

                left = containerRectF.left + (width - contentWidth) / 2f
                right = containerRectF.right - (width - contentWidth) / 2f
            }
            else -> {
                //Square
                left = containerRectF.left + width / 4f
                // Square: the box is width/2 on both axes, centred. With a 200x112.5 container
                // that is 100x100 with a vertical inset of 6.25.
                top = containerRectF.top + (height - width / 2f) / 2f
                right = containerRectF.right - width / 4f
                bottom = containerRectF.bottom - (height - width / 2f) / 2f
            }
        }

        // The result goes into the shared bitmapRect to avoid allocation, so callers must draw
        // with it before the next call.
        bitmapRect.set(left, top, right, bottom)
    }

    /**
     * Moves the lower bound to one hour before startTimestamp, truncated to minute and second 0
     * (milliseconds untouched). For example, 14:37:22.500 becomes 13:00:00.500.
     */
    private fun updateTimeBounds(startTimestamp: Long, endTimestamp: Long) {
        val startTime = Calendar.getInstance().apply {
            timeInMillis = startTimestamp
            add(Calendar.HOUR, -1)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }.timeInMillis

        // The lower bound only ever moves earlier, so repeated setData calls never shrink the
        // range.
        if (minCalendar.timeInMillis > startTime) {
            minCalendar.timeInMillis = startTime
        }
        // When the data reaches past maxCalendar, the range top becomes the current clock time,
        // not endTimestamp.
        if (maxCalendar.timeInMillis < endTimestamp) {
            selectedCalendar.timeInMillis = System.currentTimeMillis()
        }
        updateScrollRange()
        invalidate()
    }

    /**
     * Range in pixels between selectedCalendar and minCalendar. For example, 6 hours at 1/3000 px
     * per ms gives 7200 px.
     */
    private fun updateScrollRange() {
        scroller.setScrollRange(
            (selectedCalendar.timeInMillis - minCalendar.timeInMillis) * pixelsPerMillisecond
        )
    }

    /**
     * Times newer than maxCalendar clamp to offset 0, the top. For example, 30 minutes before max
     * at 1/3000 px per ms gives 600 px.
     */
    private fun timestampToOffset(seconds: Long): Float {
        val offset = maxCalendar.timeInMillis - seconds
        return if (offset < 0) 0f else offset * pixelsPerMillisecond
    }

    /**
     * Does nothing while the view is disabled. scrollPending marks the scroll as programmatic, so
     * its idle callback is not forwarded.
     */
    fun scrollToTimestamp(timestamp: Long) {
        if (isEnabled) {
            scrollPending = true
            scroller.scrollTo(timestampToOffset(timestamp))
            invalidate()
        }
    }

    /**
     * Moves the end of the timeline forward when [timestamp] is later than it, then scrolls to [timestamp].
     */
    fun extendAndScrollTo(timestamp: Long) {
        if (maxCalendar.timeInMillis < timestamp) {
            maxCalendar.timeInMillis = timestamp
        }
        scrollToTimestamp(timestamp)
    }

    /**
     * Both onScrollStart and ACTION_UP call this, so the listener hears a start only once the
     * finger is up and following has begun, whichever happens last.
     */
    private fun notifyScrollStart() {
        if (touchReleased && followingLive) {
            scrollListener?.onScrollStart()
        }
    }

    private fun notifyScrollEnd() {
        scrollListener?.onScrollEnd()
    }

    /**
     * A pending programmatic scroll swallows exactly one idle notification, because the flag is
     * cleared on every call.
     */
    private fun notifyScrollIdle() {
        if (!scrollPending) {
            scrollListener?.onScrollIdle()
        }

        scrollPending = false
    }

    private fun notifyScrollTopVisibility(enable: Boolean) {
        scrollTopListener.invoke(enable)
    }

    private fun notifyScrollBottomVisibility(enable: Boolean) {
        scrollBottomListener.invoke(enable)
    }

    /**
     * An IllegalArgumentException from drawLines is logged, so the frame continues with the
     * remaining layers.
     */
    private fun drawHourMarkerLines(canvas: Canvas, floatArray: FloatArray, count: Int) {
        try {
            canvas.drawLines(floatArray, 0, count, paints.hourLinePaint)
        } catch (e: IllegalArgumentException) {
            Log.e(LOG_TAG, "drawHourMarkerLines: $e")
        }
    }

    /**
     * markerStyle 1 draws (x, y) pairs as points, and any other style draws (x1, y1, x2, y2)
     * segments. This must match how drawEvents2 filled the buffer.
     */
    private fun drawEventMarkers(canvas: Canvas, floatArray: FloatArray, count: Int) {
        if (zoomStepProvider.markerStyle == 1) {
            canvas.drawPoints(floatArray, 0, count, paints.eventPointPaint)
        } else {
            canvas.drawLines(floatArray, 0, count, paints.eventLinePaint)
        }
    }

    private fun drawEventPoints(canvas: Canvas, floatArray: FloatArray, count: Int) {
        canvas.drawPoints(floatArray, 0, count, paints.menuDotPaint)
    }

    /**
     * Full-width line at stepFromHeight, with the date of currentTimestamp drawn just above it.
     */
    private fun drawCurrentTimeLine(canvas: Canvas) {
        canvas.drawLine(0f, stepFromHeight, layoutMetrics.viewWidth, stepFromHeight, paints.accentLinePaint)
        canvas.drawText(
            formatDateLabel(currentTimestamp),
            layoutMetrics.currentTimeTextX,
            stepFromHeight - layoutMetrics.currentTimeTextOffset,
            paints.currentTimeTextPaint
        )
    }

    private fun drawEventLabel(canvas: Canvas, item: ThumbnailTarget, y: Float) {
        // Records where this label ends; the value is shared with the placement code through the
        // same field.
        lastLabelBottom = y + layoutMetrics.labelHalfHeight

        if (layoutMetrics.textHalfHeight == 0f) {
            layoutMetrics.textHalfHeight = paints.labelTextPaint.textSize / 2
        }

        //draw horizontal line
        canvas.drawLine(layoutMetrics.eventAxisX, y, layoutMetrics.labelLeft, y, paints.accentLinePaint)

        //draw label text
        val sl = paints.labelLayout(item.title, canvas)

        // save and restore keep the translate from affecting the thumbnail and every later draw in
        // the frame.
        canvas.save()

        canvas.translate(
            layoutMetrics.labelRight + layoutMetrics.labelTextMargin,
            y - sl.height / 2f
        )
        sl.draw(canvas)
        canvas.restore()

        // LongSparseArray returns null when no snapshot is stored for the id, which sends
        // drawEventByType to its placeholder path.
        drawEventByType(item, canvas, y, snapshotBitmaps[item.id])
    }

    /**
     * Motion, sound and infrared types always get their fixed tinted icon. Every other type uses
     * its snapshot when one is stored.
     */
    private fun drawEventByType(item: ThumbnailTarget, canvas: Canvas, y: Float, bitmap: Bitmap?) {
        when (item.type) {
            "vmdDetected" -> {
                drawEventItem(canvas, y, motionPlaceholderBitmap)
            }
            "audioDetected", "audioCategorized" -> {
                drawEventItem(canvas, y, soundPlaceholderBitmap)
            }
            "pirDetected" -> {
                drawEventItem(canvas, y, infraredPlaceholderBitmap)
            }
            else -> {
                if (bitmap != null) {
                    drawSnapshotBitmap(canvas, bitmap, y)
                } else {
                    // Without a snapshot, the untinted placeholder is drawn and cancelLoad is
                    // called for the item on the image provider, when one is set.
                    drawEventItem(canvas, y, noSnapshotBitmap)

                    imageProvider?.cancelLoad(item)
                }
            }
        }
    }

    /**
     * placeholderInset is computed once, from the first non-null bitmap. For example, labelWidth
     * 448 and a 72 px bitmap give 188.
     */
    private fun drawEventItem(canvas: Canvas, posY: Float, bitmap: Bitmap?) {
        updateContainerRect(posY)

        if (layoutMetrics.placeholderInset == 0f && bitmap != null) {
            layoutMetrics.placeholderInset = (layoutMetrics.labelWidth - bitmap.width) / 2f
        }

        canvas.drawRoundRect(
            containerRect,
            layoutMetrics.cornerRadius,
            layoutMetrics.cornerRadius,
            paints.placeholderBackgroundPaint
        )
        bitmap?.let {
            fitBitmapIntoRect(containerRect, it)
            canvas.drawBitmap(it, null, bitmapRect, paints.placeholderIconPaint)
        }
    }

    /**
     * Badge of badgeSize square, starting badgeMargin left of the right edge and centred on posY.
     */
    private fun drawIconBadge(canvas: Canvas, bitmap: Bitmap, posY: Float) {
        iconRect.set(
            width - layoutMetrics.badgeMargin,
            posY - layoutMetrics.badgeSize / 2f,
            width - layoutMetrics.badgeMargin + layoutMetrics.badgeSize,
            posY + layoutMetrics.badgeSize / 2f
        )

        canvas.drawBitmap(bitmap, null, iconRect, paints.badgePaint)
    }

    private fun drawSnapshotBitmap(canvas: Canvas, bitmap: Bitmap, posY: Float) {
        updateContainerRect(posY)
        canvas.drawBitmap(bitmap, null, containerRect, paints.snapshotPaint)
    }

    /**
     * Later layers paint over earlier ones, so the current-time line ends up on top. Each layer
     * reuses linePoints, so each must draw before the next one fills it.
     */
    private fun drawTimeline(canvas: Canvas) {
        drawHourMarkers(canvas)
        drawTimelineAxis(canvas)
        drawRecordings2(canvas)
        drawEvents2(canvas)
        drawCurrentTimeLine(canvas)
    }

    private fun drawEvents2(canvas: Canvas) {
        // A viewportTop of 0 means onMeasure has not set the viewport yet, so no time window can
        // be computed.
        if (timelineModel.getEvents().isEmpty() || layoutMetrics.viewportTop == 0f) {
            return
        }

        val topTimestamp = viewportTopTimestamp
        val bottomTimestamp = viewportBottomTimestamp

        lastLabelBottom = -layoutMetrics.viewHeight

        // For example, viewWidth 1080 and labelLeft 200 give labelWidth 448, labelHeight 252
        // (16:9), half height 126, spacing 168 and labelRight 648.
        layoutMetrics.apply {
            if (labelHeight == 0f) {
                labelWidth = viewWidth * 0.6f - labelLeft
                labelHeight = labelWidth * 9 / 16
                labelHalfHeight = labelHeight / 2
                labelSpacing = labelHeight * 2 / 3
                labelRight = labelLeft + labelWidth
            }
        }

        var noDisplay = false //set when a placed label is inside the visible bounds
        var renderedPoints = 0
        var renderedMenuPoints = 0

        // Relies on events being ordered newest first. Newer-than-window items are skipped, and
        // the first older one ends the loop.
        eventsIterable@ for (item in timelineModel.getEvents()) {
            if (item.timestamp > topTimestamp) {
                continue@eventsIterable
            }
            if (item.timestamp < bottomTimestamp) {
                break@eventsIterable
            }
            // The check leaves room for a full 4-float segment before writing. Past the limit,
            // remaining events are not drawn this frame.
            if (renderedPoints + 4 >= maxDrawItems) {
                Log.w(
                    LOG_TAG,
                    "drawEvents()::Reached drawn items limit($maxDrawItems)"
                )
                break@eventsIterable
            }
            val y = timestampToScreenY(item.timestamp)

            // Each drawn event rewrites selectedCalendar, so its value after the frame reflects
            // the last item drawn.
            setEndTimestamp(item.timestamp)

            if (zoomStepProvider.markerStyle == 1) {
                linePoints[renderedPoints++] = layoutMetrics.eventAxisX
                linePoints[renderedPoints++] = y
            } else {
                linePoints[renderedPoints++] = layoutMetrics.markerStartX
                linePoints[renderedPoints++] = y
                linePoints[renderedPoints++] = layoutMetrics.markerEndX
                linePoints[renderedPoints++] = y
            }

            visibleEvents[item.id]?.let {
                drawEventLabel(canvas, it, y)

                // Registers the label's top edge, truncated to Int, so the touch handler can map
                // taps back to this event id.
                snapshotController.putItemPosition(
                    (y - layoutMetrics.labelHeight / 2).toInt(),
                    item.id
                )

                //draw hover menu markers
                if (!menuActive) {
                    renderedMenuPoints = addMenuLines(y, renderedMenuPoints)
                }

                // The badge appears only for active events, and only when a downloaded icon has
                // been set.
                if (item.isActive) {
                    TimelineView.eventDownloadedIcon?.let {
                        drawIconBadge(canvas, it, y)
                    }
                }

                noDisplay = if (!isInVisibleBounds(y, layoutMetrics.viewHeight, layoutMetrics.labelHalfHeight)) {
                    noDisplay
                } else {
                    true
                }
            }
        }

        if (renderedPoints > 0) {
            drawEventMarkers(canvas, linePoints, renderedPoints)
        }
        if (renderedMenuPoints > 0) {
            drawEventPoints(canvas, menuLinePoints, renderedMenuPoints)
        }
        // A prefetch with 0 screens means the events inside the unextended viewport. When none are
        // there, the scroll buttons point toward where events exist.
        updateNavigationButtons(getEventsToPrefetch(0).isEmpty())
    }

    /**
     * Starts half a screen above the scroll offset. With a 1000 px view, stepFromHeight 100 puts
     * the first tick near y = 100 - 500 = -400, and aligning to the hour moves it even higher.
     */
    private fun drawHourMarkers(canvas: Canvas) {
        val firstItem = pixelOffsetToTimestamp(
            scroller.scrollOffset - layoutMetrics.viewHeight / 2f
        )

        tickCalendar.run {
            timeInMillis = firstItem
            set(Calendar.MILLISECOND, 0)
            set(Calendar.SECOND, 0)
            // Rounds up to the next full hour, so 14:37 becomes 15:00 and ticks land on hour
            // boundaries. Otherwise ticks start at the truncated minute.
            if (zoomStepProvider.alignToHour) {
                add(Calendar.HOUR_OF_DAY, 1)
                set(Calendar.MINUTE, 0)
            }
        }

        var time = tickCalendar.time.time

        var renderedItems = 0
        markersLoop@ while (true) {
            val y: Float
            try {
                // Truncation to Int puts tick lines on whole pixels.
                y = timestampToScreenY(time).toInt().toFloat()
                if (y > layoutMetrics.viewportBottom || renderedItems + 4 >= maxDrawItems) {
                    break@markersLoop
                }
            } catch (e: ArrayIndexOutOfBoundsException) {
                //Nothing to do here because
                //our work is done
                break@markersLoop
            }

            try {
                drawTimeLabel(canvas, layoutMetrics.hourLineLength, time, y.toInt())

                linePoints[renderedItems++] = 0f
                linePoints[renderedItems++] = y
                linePoints[renderedItems++] = layoutMetrics.hourLineLength
                linePoints[renderedItems++] = y

                // Subtracting one step moves the next tick down the screen, since older times lie
                // lower.
                time -= zoomStepProvider.stepMs
            } catch (e: ArrayIndexOutOfBoundsException) {
                //Nothing to do here because
                //our work is done
                break@markersLoop
            }
        }

        if (renderedItems > 0) {
            drawHourMarkerLines(canvas, linePoints, renderedItems)
        }
    }

    /**
     * The text baseline is half the text size below the tick, which roughly centres the text on
     * the line.
     */
    private fun drawTimeLabel(canvas: Canvas, lineWidth: Float, time: Long, y: Int) {
        canvas.drawText(
            formatTimeLabel(time),
            lineWidth,
            y.plus(paints.hourTextPaint.textSize / 2),
            paints.hourTextPaint
        )
    }

    /**
     * Draws each recording as a vertical segment on the recording axis, using the same buffer
     * limit as events.
     */
    private fun drawRecordings2(canvas: Canvas) {
        val topTimestamp = viewportTopTimestamp
        val bottomTimestamp = viewportBottomTimestamp

        var renderedLines = 0

        val res = resources
        recordingsIterable@ for (i in timelineModel.getRecordingsByTime().values) {
            val start = i.startMs
            val end = i.endMs
            //Filter-out recordings that are not on screen
            //time axis is reversed cause top is in the future
            if (start > topTimestamp) {
                continue@recordingsIterable
            }
            if (end < bottomTimestamp) {
                continue@recordingsIterable
            }

            if (renderedLines + 4 >= maxDrawItems) {
                Log.w(LOG_TAG,
                    "drawRecordings()::Reached drawn items limit($maxDrawItems)")
                break@recordingsIterable
            }

            // Each end is pulled toward the other by the dimension. For example, start at y 500
            // and end at y 300 with 4 px give 496 and 304.
            val startY = timestampToScreenY(start) - res.getDimension(R.dimen.recording_vertical_foreground_line_radius)
            val endY = timestampToScreenY(end) + res.getDimension(R.dimen.recording_vertical_foreground_line_radius)

            setEndTimestamp(end)

            linePoints[renderedLines++] = layoutMetrics.recordingAxisX
            linePoints[renderedLines++] = startY
            linePoints[renderedLines++] = layoutMetrics.recordingAxisX
            linePoints[renderedLines++] = endY
        }

        if (renderedLines > 0) {
            drawRecordingLines(canvas, linePoints, renderedLines)
        }
    }

    private fun drawRecordingLines(canvas: Canvas, floatArray: FloatArray, count: Int) {
        canvas.drawLines(floatArray, 0, count, paints.recordingLinePaint)
    }

    /**
     * Overwrites the first 8 floats and draws them at once, so the following layers can refill the
     * buffer.
     */
    private fun drawTimelineAxis(canvas: Canvas) {
        linePoints[0] = layoutMetrics.recordingAxisX
        linePoints[1] = 0f
        linePoints[2] = layoutMetrics.recordingAxisX
        linePoints[3] = layoutMetrics.viewHeight

        linePoints[4] = layoutMetrics.eventAxisX
        linePoints[5] = 0f
        linePoints[6] = layoutMetrics.eventAxisX
        linePoints[7] = layoutMetrics.viewHeight

        canvas.drawLines(linePoints, 0, 8, paints.axisPaint)
    }

    /**
     * Items newer than maxCalendar raise selectedCalendar to their time. Any other item resets it
     * to the clock.
     */
    private fun setEndTimestamp(endTimestamp: Long) {
        if (maxCalendar.timeInMillis < endTimestamp) {
            selectedCalendar.timeInMillis = endTimestamp
        } else {
            selectedCalendar.timeInMillis = System.currentTimeMillis()
        }
    }

    /**
     * Inverse of timestampToOffset without clamping: offset 600 at 1/3000 px per ms is 30 minutes
     * before maxCalendar.
     */
    private fun pixelOffsetToTimestamp(y: Float): Long {
        return maxCalendar.timeInMillis - (y / pixelsPerMillisecond).toLong()
    }

    /**
     * The timestamp under the scroll offset lands on stepFromHeight. For example, 10 minutes older
     * at 1/3000 px per ms lands 200 px lower.
     */
    private fun timestampToScreenY(seconds: Long): Float {
        return (maxCalendar.timeInMillis - seconds) * pixelsPerMillisecond - (scroller.scrollOffset - stepFromHeight)
    }

    /**
     * Exact inverse of timestampToScreenY before the Long truncation.
     */
    private fun screenYToTimestamp(y: Float): Long {
        return (maxCalendar.timeInMillis
                - ((y + scroller.scrollOffset) - stepFromHeight) / pixelsPerMillisecond).toLong()
    }

    /**
     * Y that itemMs would have if endMs sat on the current-time line at offset 0. Only differences
     * between these values matter to placement.
     */
    private fun durationToHeight(itemMs: Long, endMs: Long): Float {
        return (endMs - itemMs) * pixelsPerMillisecond + stepFromHeight
    }

    private fun formatTimeLabel(time: Long): String {
        scratchDate.time = time
        return paints.timeFormatter.print(scratchDate.time)
    }

    private fun formatDateLabel(timestamp: Long): String {
        scratchDate.time = timestamp
        return paints.dateFormatter.print(scratchDate.time)
    }

    /**
     * first() and last() need a non-empty list. The only caller, drawEvents2, has already returned
     * for an empty event list.
     */
    private fun updateNavigationButtons(noEventsDisplayed: Boolean) {
        if (noEventsDisplayed) {
            val time = currentTimestamp
            notifyScrollTopVisibility(timelineModel.getEvents().first().timestamp > time)
            notifyScrollBottomVisibility(timelineModel.getEvents().last().timestamp < time)
        } else {
            notifyScrollTopVisibility(false)
            notifyScrollBottomVisibility(false)
        }
    }

    /**
     * Scrolls list to right position to display events for the day provided.
     *
     * @param selectedDay milliseconds of the day selected
     */
    fun setDay(selectedDay: Long) {
        val scrollPoint = Calendar.getInstance(Locale.getDefault())
        val pickedDay = Calendar.getInstance(Locale.getDefault())

        scrollPoint.timeInMillis = currentTimestamp
        pickedDay.timeInMillis = selectedDay

        // Keeps the current time of day and swaps in the chosen day, month and year, so picking
        // another day lands at the same clock time.
        scrollPoint.set(
            Calendar.DAY_OF_MONTH,
            pickedDay.get(Calendar.DAY_OF_MONTH)
        )
        scrollPoint.set(
            Calendar.MONTH,
            pickedDay.get(Calendar.MONTH)
        )
        scrollPoint.set(Calendar.YEAR, pickedDay.get(Calendar.YEAR))

        // The target is clamped into the loaded range, so a day outside the data scrolls to the
        // nearest end.
        scrollPoint.run {
            when {
                timeInMillis < minCalendar.timeInMillis ->
                    timeInMillis = minCalendar.timeInMillis
                timeInMillis > maxCalendar.timeInMillis ->
                    timeInMillis = maxCalendar.timeInMillis
            }
        }
        scrollToTimestamp(scrollPoint.timeInMillis)
    }

    /**
     * Sets data onto timeline view.
     *
     * @param model - contains normalized data entities and maps for faster access
     */
    fun setData(model: TimelineModel) {
        timelineModel = model

        var firstTime = System.currentTimeMillis()
        var lastTime = System.currentTimeMillis()

        // Assumes newest-first lists: the last recording holds the oldest start and the first
        // holds the newest end. With no data, both bounds stay at the clock time.
        if (!timelineModel.getRecordings().isEmpty()) {
            firstTime = timelineModel.getRecordings().last().startMs
            lastTime = timelineModel.getRecordings().first().endMs
        }

        if (!timelineModel.getEvents().isEmpty()) {
            firstTime = minOf(firstTime, timelineModel.getEvents().last().timestamp)
            lastTime = maxOf(lastTime, timelineModel.getEvents().first().timestamp)
        }

        updateTimeBounds(firstTime, lastTime)

        // Placement runs on the calling thread, so labels are complete before the next draw.
        dataDisposables.add(
                Single.fromCallable { placeEvents() }
                        .subscribeOn(Schedulers.trampoline())
                        .subscribe()
        )
    }

    /**
     * Strict bounds widened by offset on both sides. For example, offset 126 accepts y in (-126,
     * height + 126).
     */
    private fun isInVisibleBounds(y: Float, screenHeight: Float, offset: Float = 0f): Boolean {
        return y > 0 - offset && y < screenHeight + offset
    }

    /**
     * Calculates Y position of events and stores them in [visibleEvents]
     */
    private fun placeEvents() {
        visibleEvents.clear()

        if (timelineModel.getEvents().isEmpty()) {
            return
        }

        // Positions use the clock as reference. Since durationToHeight is linear in time, the
        // layout depends only on time gaps and zoom, which is why setZoomProperties reruns it.
        val latest = System.currentTimeMillis()
        // Float.MIN_VALUE is the smallest positive float, so the first comparison is effectively
        // against zero.
        lastLabelBottom = Float.MIN_VALUE

        layoutMetrics.apply {
            if (labelHeight == 0f) {
                labelWidth = viewWidth * 0.6f - labelLeft
                labelHeight = labelWidth * 9 / 16
                labelHalfHeight = labelHeight / 2
                labelSpacing = labelHeight * 2 / 3
                labelRight = labelLeft + labelWidth
            }
        }

        val calculatedEvents = mutableListOf<LaidOutEvent>()

        timelineModel.getEvents().forEach {
            val timestampHeight = durationToHeight(it.timestamp, latest)
            val last = calculatedEvents.lastOrNull()
            // A new slot opens when the event lies more than labelSpacing below the previous
            // label's bottom. With half 126 and spacing 168: an event at 300 opens a slot (bottom
            // 426), one at 500 conflicts (426 is not below 332), and one at 800 opens another (626
            // < 632).
            if (lastLabelBottom < timestampHeight - layoutMetrics.labelSpacing) {
                lastLabelBottom = timestampHeight + layoutMetrics.labelHalfHeight
                calculatedEvents.add(LaidOutEvent(lastLabelBottom, it, it.severity))
                return@forEach
            }
            // A conflicting event replaces the last slot's event when its severity is lower than
            // the stored sortKey. The bottom then moves to the new event, pushing later slots
            // down. A conflict with no slot yet is dropped.
            if (last != null && last.sortKey > it.severity) {
                lastLabelBottom = timestampHeight + layoutMetrics.labelHalfHeight
                calculatedEvents.removeAt(calculatedEvents.size - 1)
                calculatedEvents.add(LaidOutEvent(lastLabelBottom, it, it.severity))
            }
        }

        // Only the surviving events are registered. LaidOutEvent.y itself is not read here.
        calculatedEvents.forEach {
            visibleEvents.put(it.item.id, it.item)
        }
    }

    /**
     * Returns true when a label centred at candidateY ends more than labelSpacing above currentY.
     * For example, with half 126 and spacing 168, candidate 300 against 600 is true (426 < 432)
     * and against 590 is false.
     */
    private fun isOverlapping(candidateY: Float, currentY: Float): Boolean {
        return (candidateY + layoutMetrics.labelHalfHeight < currentY - layoutMetrics.labelSpacing)
    }

    /**
     * Checks if the given timestamp lies strictly inside the visible screen area.
     */
    fun isTimestampOnScreen(timestamp: Long): Boolean {
        val y = timestampToScreenY(timestamp)
        return y > 0f && y < layoutMetrics.viewHeight
    }

    private fun isHighestPriority(event: ThumbnailTarget): Boolean {
        return highestPriority.contains(event.type)
    }

    private fun isHighPriority(event: ThumbnailTarget): Boolean {
        return highPriority.contains(event.type)
    }

    private fun isAudioDetected(event: ThumbnailTarget): Boolean {
        return event.type == "audioDetected"
    }

    private fun isSmartEvent(event: ThumbnailTarget): Boolean {
        return when (event.type) {
            "personInAreaDetected",
            "doorbellDetected",
            "objectTripwireDetected",
            "objectInAreaDetected",
            "personTripwireDetected" -> true
            else -> false
        }
    }

    /**
     * Result of placeEvents: a kept event, its label bottom, and the severity used to decide
     * replacement.
     */
    class LaidOutEvent(
        val y: Float,
        val item: ThumbnailTarget,
        val sortKey: Int
    )

    /**
     * Calculates Y position of events and stores them in [visibleEvents] with respect of different
     * priority groups.
     */
    private fun placeEventsWithPriority() {
        visibleEvents.clear()

        if (timelineModel.getEvents().isEmpty()) {
            return
        }

        val latest = System.currentTimeMillis()
        lastLabelBottom = Float.MIN_VALUE

        layoutMetrics.apply {
            if (labelHeight == 0f) {
                labelWidth = viewWidth * 0.6f - labelLeft
                labelHeight = labelWidth * 9 / 16
                labelHalfHeight = labelHeight / 2
                labelSpacing = labelHeight * 2 / 3
                labelRight = labelLeft + labelWidth
            }
        }

        // candidate of the prioritized group
        var p1: ThumbnailTarget? = null
        var p1y = Float.MAX_VALUE
        // candidate of the normal group
        var p2: ThumbnailTarget? = null
        var p2y = Float.MAX_VALUE
        // candidate waiting to be placed
        var pending: ThumbnailTarget? = null
        var pendingY = Float.MAX_VALUE

        /**
         * Like placeEvents, this walks newest first and only considers events that clear the last
         * committed label bottom. Each step picks a committed candidate (pending, placedY) and
         * updates the held candidates p1 and p2.
         */
        for (event in timelineModel.getEvents()) {
            val timestampHeight = durationToHeight(event.timestamp, latest)

            if (lastLabelBottom < timestampHeight - layoutMetrics.labelSpacing) {
                var placePending = true
                var skipPosition = false
                val placeNow: ThumbnailTarget?
                val nextP2y: Float
                val placedY: Float

                when {
                    // Highest-priority event with smart events on: a clear p1 is committed, or
                    // else a clear p2 is. The event itself is placed immediately through placeNow,
                    // and both held candidates are dropped.
                    smartEventsEnabled && isHighestPriority(event) -> {
                        if (p1 != null && isOverlapping(p1y, timestampHeight)) {
                            skipPosition = true
                        } else {
                            p1y = pendingY
                            p1 = pending
                        }

                        if (!skipPosition && p2 != null && isOverlapping(p2y, timestampHeight)) {
                            pending = p2
                            placedY = p2y
                        } else {
                            pending = p1
                            placedY = p1y
                            placePending = skipPosition
                        }
                        placeNow = event
                        p1 = null
                        p1y = Float.MAX_VALUE
                        nextP2y = Float.MAX_VALUE
                        p2 = null
                    }
                    // Event not in highPriority, which includes highest-priority types while smart
                    // events are off. A clear p1 is committed first. Otherwise the event becomes
                    // p2 when none is held, or replaces a clear p2, which is committed. An
                    // uncleared p2 is kept and the event is dropped.
                    !isHighPriority(event) -> {
                        if (p1 != null && isOverlapping(p1y, timestampHeight)) {
                            pending = p1
                            pendingY = p1y
                            skipPosition = true
                            p1 = null
                            p1y = Float.MAX_VALUE
                        }
                        //compare with previous image
                        if (!skipPosition && p2 == null) {
                            placedY = pendingY
                            p2 = event
                            nextP2y = timestampHeight
                            placePending = false
                        } else if (!skipPosition && isOverlapping(p2y, timestampHeight)) {
                            pending = p2
                            placedY = p2y
                            p2 = event
                            nextP2y = timestampHeight
                        } else {
                            placePending = skipPosition
                            nextP2y = p2y
                            placedY = pendingY
                        }
                        placeNow = null
                    }
                    else -> {//is high priority
                        // High-priority event: a clear p1 is handed to pending and replaced by the
                        // event, an uncleared p1 is kept, and an empty p1 takes the event. A clear
                        // p2 is committed and p2 is dropped in every case.
                        if (p1 != null) {
                            if (isOverlapping(p1y, timestampHeight)) {
                                pending = p1
                                pendingY = p1y
                                p1 = event
                                p1y = timestampHeight
                                skipPosition = true
                            }
                        } else {
                            p1 = event
                            p1y = timestampHeight
                        }
                        if (!skipPosition && p2 != null && isOverlapping(p2y, timestampHeight)) {
                            pending = p2
                            placedY = p2y
                        } else {
                            placedY = pendingY
                            placePending = skipPosition
                        }
                        nextP2y = Float.MAX_VALUE
                        p2 = null
                        placeNow = null
                    }
                }

                // Committing moves lastLabelBottom to the committed label and re-seats the current
                // event as p1 or p2 by its group. Otherwise the chosen height is kept as pendingY
                // for a later step.
                if (placePending) {
                    val placed = pending!!
                    visibleEvents.put(placed.id, placed)
                    lastLabelBottom = placedY + layoutMetrics.labelHalfHeight
                    if (isHighPriority(event)) {
                        p2y = nextP2y
                        p1 = event
                        p1y = timestampHeight
                    } else {
                        p2 = event
                        p2y = timestampHeight
                    }
                    pendingY = Float.MAX_VALUE
                    pending = null
                } else {
                    pendingY = placedY
                    p2y = nextP2y
                }

                // The immediate placement follows any commit, so lastLabelBottom ends at this
                // event's label.
                if (placeNow != null) {
                    visibleEvents.put(placeNow.id, placeNow)
                    lastLabelBottom = timestampHeight + layoutMetrics.labelHalfHeight
                }
            }
        }

        when {
            // After the loop, at most one held candidate is added: p1 when it clears the last
            // label, otherwise p2.
            p1 != null && lastLabelBottom < p1y - layoutMetrics.labelSpacing ->
                visibleEvents.put(p1.id, p1)
            p2 != null && lastLabelBottom < p2y - layoutMetrics.labelSpacing ->
                visibleEvents.put(p2.id, p2)
        }
    }

    /**
     * Draws the drawable centred at its intrinsic size on a canvas three times as large. For
     * example, a 24x24 icon becomes a 72x72 bitmap with bounds 24..48, and that transparent margin
     * is scaled along with the icon by fitBitmapIntoRect.
     */
    private fun drawableToBitmap(
        drawable: Drawable?,
        withTint: Boolean = true
    ): Bitmap {
        // Without a drawable or resources, a 1x1 blank bitmap is returned.
        if (drawable == null || resources == null) return Bitmap.createBitmap(
            1,
            1,
            Bitmap.Config.ARGB_8888
        )
        DrawableCompat.wrap(drawable).run {
            if (withTint) {
                DrawableCompat.setTint(this, paints.eventLinePaint.color)
            }
            // Drawables that report no intrinsic size get a 1x1 bitmap.
            val bitmap = if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            } else {
                Bitmap.createBitmap(
                    drawable.intrinsicWidth * 3,
                    drawable.intrinsicHeight * 3,
                    Bitmap.Config.ARGB_8888
                )
            }

            // A BitmapDrawable returns its own bitmap directly, and the bitmap allocated above is
            // left unused.
            if (this is BitmapDrawable) {
                this.bitmap?.let { return it }
            }

            val canvas = Canvas(bitmap)
            val intrinsicHeight = intrinsicHeight / 2
            val intrinsicWidth = intrinsicWidth / 2
            setBounds(
                canvas.width / 2 - intrinsicWidth,
                canvas.height / 2 - intrinsicHeight,
                canvas.width / 2 + intrinsicWidth,
                canvas.height / 2 + intrinsicHeight)

            draw(canvas)
            return bitmap
        }
    }

    fun setSnapshotClickListener(listener: (timestamp: Long) -> Unit) {
        snapshotController.setSnapshotItemClickListener(listener)
    }

    fun setSnapshotLongClickListener(listener: (timestamp: Long, event: MotionEvent) -> Unit) {
        snapshotController.setSnapshotItemLongClickListener(listener)
    }

    fun setMenuClickListener(listener: (timestamp: Long) -> Unit) {
        snapshotController.setMenuItemClickListener(listener)
    }

    fun setScrollButtonListeners(
        scrollTopButtonListener: (enable: Boolean) -> Unit,
        scrollBottomButtonListener: (enable: Boolean) -> Unit
    ) {
        this.scrollTopListener = scrollTopButtonListener
        this.scrollBottomListener = scrollBottomButtonListener
    }

    /**
     * Subscribes to image responses from [ThumbnailLoader], stores the received bitmaps and redraws
     * the view.
     *
     * @param flowable source for image responses
     */
    fun setImageResponseFlowable(flowable: Flowable<ImageResponse>) {
        // The flowable is kept so that onAttachedToWindow can resubscribe after a detach has
        // cleared the subscription.
        imageResponseFlowable = flowable
        imageDisposables.add(
            flowable.distinct().subscribeOn(Schedulers.io())
                .subscribe {
                    post {
                        // With snapshots available, bitmaps are stored per event id for
                        // drawEventByType. Otherwise they are stored per event type in
                        // typeBitmaps.
                        if(snapshotsAvailable) {
                            snapshotBitmaps.put(it.target.id, it.bitmap)
                        } else {
                            typeBitmaps[it.target.type] = it.bitmap
                        }
                        // Applied on the main thread, where onDraw reads the bitmaps.
                        postInvalidateOnAnimation()
                    }
                }
        )
    }

    private var imageResponseFlowable: Flowable<ImageResponse>? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        imageResponseFlowable?.let {
            // Resubscribes only when nothing is active, which avoids a second subscription when
            // the view was never detached.
            if (imageDisposables.size() == 0) {
                setImageResponseFlowable(it)
            }
        }
    }

    override fun onDetachedFromWindow() {
        // clear() disposes the subscriptions but leaves both composites usable, so reattaching can
        // add new ones.
        imageDisposables.clear()
        dataDisposables.clear()
        super.onDetachedFromWindow()
    }

    /**
     * Returns list of events, which need to be prefetched
     *
     * @param maxScreensToPrefetch amount of screens to extend the visible range up and down
     */
    fun getEventsToPrefetch(maxScreensToPrefetch: Int): List<ThumbnailTarget> {
        val toPrefetch = mutableListOf<ThumbnailTarget>()
        if (timelineModel.getEvents().isEmpty() || layoutMetrics.viewportTop == 0f) {
            return toPrefetch
        }

        // Widens the viewport window by whole visible durations on each side. For example, 2
        // screens at one hour per screen add two hours above and below. The loop uses the same
        // newest-first skip and break as drawEvents2.
        val topAnchor = screenYToTimestamp(layoutMetrics.viewportTop) +
                zoomStepProvider.visibleDurationMs * maxScreensToPrefetch
        val bottomAnchor = screenYToTimestamp(layoutMetrics.viewportBottom) -
                zoomStepProvider.visibleDurationMs * maxScreensToPrefetch

        eventsIterable@ for (event in timelineModel.getEvents()) {
            if (event.timestamp > topAnchor) {
                continue@eventsIterable
            }
            if (event.timestamp < bottomAnchor) {
                break@eventsIterable
            }
            toPrefetch.add(event)
        }

        return toPrefetch
    }

    /**
     * Passes data for timeline drawing.
     * Allows timeline to detect priority of events.
     * Each group holds a third of the provided types.
     */
    fun setPriorityTypes(
        priorityList: Map<String, Int>
    ) {
        // Entries are sorted by value ascending. The first ceil(n/3) types become highest and the
        // next ceil(n/3) become high. For example, n = 7 gives 3 highest, 3 high, and 1 type in
        // neither group.
        val firstGroupEnd = ceil(priorityList.size / 3f).toInt()

        highestPriority.clear()
        highPriority.clear()

        val iterPriorityList = priorityList.entries.sortedBy { it.value }

        highestPriority.addAll(iterPriorityList.subList(0, firstGroupEnd).map { it.key })

        // With one entry, firstGroupEnd is 1 and subList(1, 2) would be out of range. For n of 2
        // or more, firstGroupEnd * 2 never exceeds n.
        if (priorityList.size > 1) {
            highPriority.addAll(
                iterPriorityList.subList(firstGroupEnd, firstGroupEnd * 2).map { it.key }
            )
        }
    }

    /**
     * Reads the current time before switching zoom, then resets the cached scale and scrolls to
     * that time's new offset, so the same moment stays under the current-time line. Unlike
     * scrollToTimestamp, this sets no scrollPending and does not check isEnabled.
     */
    fun setZoomProperties(currentStepProvider: ZoomProperties) {
        val time = currentTimestamp
        zoomStepProvider = currentStepProvider
        layoutMetrics.pixelsPerMs = 0f
        updateScrollRange()
        scroller.scrollTo(timestampToOffset(time))
        // Runs on the calling thread here, as in setData.
        placeEvents()
        invalidate()
    }

    /**
     * The untinted bitmap is used for events that have no snapshot.
     */
    fun setNoSnapshotPlaceholder(noSnapshotIconDrawable: Drawable?) {
        noSnapshotBitmap = drawableToBitmap(noSnapshotIconDrawable, false)
    }

    override fun onDraw(canvas: Canvas) {
        if(isEnabled) {
            super.onDraw(canvas)
            // Positions are cleared before drawing, so touches only hit labels drawn in this
            // frame.
            snapshotController.clearPositions()
            drawTimeline(canvas)
        }
    }

    override fun computeScroll() {
        super.computeScroll()
        scroller.computeScroll(false)
    }

    /**
     * The scroller sees an event only when the view's own handling returned false.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val handled = super.dispatchTouchEvent(event)
        return handled || scroller.onTouchEvent(event)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The touch handler gets every event before the scroll notifications are updated.
        event?.let {
            snapshotController.onTouchEvent(it)
        }
        when (event?.action) {
            // ACTION_DOWN blocks start notifications and reports a scroll end. ACTION_UP releases
            // the block and reports a start, if one is due.
            MotionEvent.ACTION_DOWN -> {
                touchReleased = false
                notifyScrollEnd()
            }
            MotionEvent.ACTION_UP -> {
                touchReleased = true
                notifyScrollStart()
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Initialises only while stepFromHeight is 0. Once its getter has cached a value, later
        // measure passes leave the metrics unchanged.
        if (isEnabled && layoutMetrics.stepFromHeight == 0f) {
            layoutMetrics.stepFromHeight = 0f
            layoutMetrics.pixelsPerMs = 0f
            layoutMetrics.updateViewHeight(measuredHeight)
            layoutMetrics.updateViewWidth(measuredWidth)

            // The viewport extends a third of the height beyond each edge. For example, a 1200 px
            // view gives -400 to 1600.
            layoutMetrics.viewportTop = -layoutMetrics.viewHeight / 3f
            layoutMetrics.viewportBottom = layoutMetrics.viewHeight + layoutMetrics.viewHeight / 3f
        }
    }

    fun setScrollListener(listener: ScrollCallbacks) {
        scrollListener = listener
    }

    fun setImageProvider(imageProvider: ThumbnailLoader) {
        this.imageProvider = imageProvider
    }

    fun setSmartEventsEnabled(smartEventsEnabled: Boolean) {
        this.smartEventsEnabled = smartEventsEnabled
    }

    fun setSnapshotsAvailable(snapshotsAvailable: Boolean) {
        this.snapshotsAvailable = snapshotsAvailable
    }

    /**
     * While the menu is open, drawEvents2 adds no menu dots, and the touch handler is told the
     * menu state.
     */
    fun showMenu() {
        menuActive = true
        snapshotController.setMenuOpen(true)
    }

    fun hideMenu() {
        menuActive = false
        snapshotController.setMenuOpen(false)
    }

    /**
     * Adds points which will be drawn as small circles on event line, indicating events are available for given
     * time point. Adds menu marker and points above and below marker. The result is a simple button
     * displayed as 3 vertical points.
     *
     * @param y - position on screen by Y axis, where marker will be placed
     * @param menuCount - index of the first item inside points queue used to add data
     * @return - index of next item which will be added
     */
    private fun addMenuLines(y: Float, menuCount: Int): Int {
        var servicePoints = 0
        var placeholderIndex = menuCount

        if (menuActive) {
            return servicePoints
        }

        if (layoutMetrics.menuX == 0f) {
            layoutMetrics.menuX = width - resources.getDimension(R.dimen.recording_menu_circle_margin)
            layoutMetrics.menuTouchLeft = layoutMetrics.menuX - layoutMetrics.menuTouchHalfWidth
            layoutMetrics.menuTouchRight = layoutMetrics.menuX + layoutMetrics.menuTouchHalfWidth
        }

        menuLinePoints[placeholderIndex++] = layoutMetrics.menuX
        menuLinePoints[placeholderIndex++] = y
        servicePoints += 2

        menuLinePoints[placeholderIndex++] = layoutMetrics.menuX
        menuLinePoints[placeholderIndex++] = y - layoutMetrics.menuDotSpacing
        servicePoints += 2

        menuLinePoints[placeholderIndex++] = layoutMetrics.menuX
        menuLinePoints[placeholderIndex] = y + layoutMetrics.menuDotSpacing
        servicePoints += 2

        return servicePoints + menuCount
    }

}
