/*
 * Combines a scrolling recording picker, day and month pickers, a month calendar and a TextureView
 * player with overlay controls into one timeline widget. Data arrives through setData, which hands
 * the model to the picker and rebuilds the day and month adapters. Scroll callbacks from the
 * recording picker then run showEventForTime for thumbnail previews and onScrollStop, which picks
 * the recording at or near the picker time and passes it to the FrameRenderer listener. Playback
 * starts in playItem, which waits on surfaceSubject, a BehaviorSubject replaying the latest
 * SurfaceTexture, before calling onPlay. The methods share currentItem, currentItemTimestamp,
 * hasItemToPlay, videoPlaying, scrollLocked and fullScreen, and in full screen playbackTimestamp
 * replaces the picker time as the reference point.
 */
package com.brabevo.timeline

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.SurfaceTexture
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.viewpager.widget.ViewPager
import app.adapter.ItemAdapter
import app.binding.LayoutTimelineBinding
import app.callbacks.FrameRenderer
import app.callbacks.FullScreenListener
import app.images.ImageResponse
import app.images.ThumbnailLoader
import app.model3.ThumbnailTarget
import app.model3.TimelineModel
import ui.ScrollCallbacks
import androidx.core.content.ContextCompat
import zoomproperties.ZoomProperties
import com.brabevo.timeline.calendar.TimelineCalendarView
import app.items.DayItem
import app.items.MonthItem
import app.items.Timed
import com.brabevo.timeline.picker.ItemPickerManager
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * The init block inflates the binding and wires the listeners, so _binding and
 * videoControlsHandler are set before any public method can run.
 */
class TimelineView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    // -----------------------------------------------------------------------------
    // region ---> CONFIGURATION AND SETTINGS
    // -----------------------------------------------------------------------------

    var longRecordingsEnabled = false
    /**
     * Window for matching nearby recordings and events. With 60000 ms, a recording that starts 40
     * s after the picker time is chosen in onScrollStop. At 0, only a recording that contains the
     * timestamp can match.
     */
    var zoomThresholdMs: Long = 0
    /**
     * Set to true by showEventPreview. While true, onScrollStop binds the cached snapshot instead
     * of resetting the preview, and showEventForTime leaves the current preview image in place.
     */
    var showingSnapshotPreview = false
    /**
     * Set to true by playItem. It goes back to false in stopPlayback, resetPlayback and
     * hidePlayer, and in playTimelineItem when a different item is chosen. The play button uses it
     * to choose between onResume and a fresh playItem.
     */
    var videoPlaying = false
    /**
     * The recording last chosen by playTimelineItem. The play button, playNextEvent and
     * seekToClosestEvent replay it from currentItemTimestamp.
     */
    var currentItem: Timed? = null
    var currentItemTimestamp: Long = 0
    /**
     * Chooses between the play/stop branch and the "no recordings" branch in updateControls. It is
     * set wherever onScrollStop or a preview finds something near the picker time.
     */
    var hasItemToPlay = false
    /**
     * Created in setupControlListeners during init. It only carries the delayed hideControls
     * posted by updateControls.
     */
    private lateinit var videoControlsHandler: Handler

    /**
     * playNextEvent searches from currentTime + 100 ms. A recording that starts exactly at the
     * current time is therefore skipped, and the next one is found.
     */
    private val seekOffsetMs: Long = 100
    /**
     * Added by findTimestampForDate when a day is selected. A recording that starts at 08:00:00
     * puts the picker at 08:00:03.
     */
    private val snapshotOffsetMs: Long = 3000
    /**
     * Default gap for the event searches. The next event is looked up from current + 1000 ms and
     * the previous one from current − 1000 ms, so the event at the current position is not
     * returned again.
     */
    private val defaultScrollOffset = 1000
    private val controlsHideDelayMs: Long = 3000

    // endregion

    // -----------------------------------------------------------------------------
    // region ---> FIELDS
    // -----------------------------------------------------------------------------

    private lateinit var _binding: LayoutTimelineBinding

    /**
     * Replaced as a whole by setData. The code treats getEvents() as newest first, and uses
     * getRecordingsByTime()/getEventsByTime() as maps keyed by start or event time for floor and
     * ceiling lookups.
     */
    private var model: TimelineModel = TimelineModel()
    private var imageProvider: ThumbnailLoader? = null

    /**
     * Last bitmap shown in the preview, either a fetched event thumbnail or a frame grabbed from
     * the texture view. onScrollStop and playTimelineItem show it again as a placeholder.
     */
    private var snapshot: Bitmap? = null
    /**
     * Receives the playback commands for the player.
     */
    private var playerTriggerListener: FrameRenderer? = null
    private var lastTimestamp = 0L
    /**
     * Toggled only by enterFullScreen and exitFullScreen. While true, showEventForTime,
     * updateControls and seekToClosestEvent read playbackTimestamp instead of the picker's
     * timestamp.
     */
    private var fullScreen = false
    var fullScreenListener: FullScreenListener? = null
    /**
     * If true, event previews are not updated for the timeline position.
     * Set while the snapshot placeholder is shown.
     */
    private var scrollLocked = false
    /**
     * Will be true once the initial position in recycler view is set.
     */
    private var positionInitialized = false
    /**
     * True while setting the timestamp in the picker views
     */
    private var settingPosition = true
    private var timestampMs = -1L
    /**
     * Used both as the delay before the day picker follows a scroll and as the quiet period before
     * prefetching.
     */
    private val debounceMs: Long = 500
    /**
     * Adapter for picking the days
     */
    private val dayAdapter = ItemAdapter()
    /**
     * LayoutManager for the day [#dayAdapter]
     */
    private val dayLayoutManager = ItemPickerManager(context, 0, true)
    /**
     * Adapter for picking the months
     */
    private val monthAdapter = ItemAdapter()
    /**
     * LayoutManager for the month [#monthAdapter]
     */
    private val monthLayoutManager = ItemPickerManager(context, 0, true)
    /**
     * This used to bounce the scroll events and filter those which are recorded before a
     * scroll gesture ends to update the calendar view.
     *
     * @see .setupListeners
     */
    private val scrollSubject: Subject<Long> = PublishSubject.create()
    /**
     * Time zone of the selected camera
     */
    private var timeZone: String? = null
    /**
     * Selected date in the timeline
     */
    private var selectedDate = Date()
    /**
     * This is triggered when previous frame button is pressed during playback
     * Used in full screen mode to step through frames
     */
    private var prevFrameListener: () -> Unit = {}
    /**
     * This is triggered when next frame button is pressed during playback
     * Used in full screen mode to step through frames
     */
    private var nextFrameListener: () -> Unit = {}

    /**
     * Called by setPickerEnabled with true when the calendar opens and false when it closes.
     */
    private var calendarOpenedListener: (Boolean) -> Unit = {}
    /**
     *   This emits data when surface texture is available.
     */
    private val surfaceSubject: BehaviorSubject<SurfaceTexture> = BehaviorSubject.create()
    /**
     * Holds the surface subscriptions of the playback.
     */
    private val disposables = CompositeDisposable()
    /**
     * This runs when month is selected from the month picker
     */
    private val monthPickedListener: (Int) -> Unit = { position: Int ->
        _binding.calendar.setCurrentItem(toAdapterPosition(position))
    }
    /**
     * Thumbnails logic uses prefetch. This is the thumbnail request count to be prefetched from the resource
     * in a single request.
     */
    private val prefetchCount = 2
    /**
     * Current playback timestamp
     */
    private val playbackTimestamp: AtomicLong = AtomicLong()

    /**
     * Current timestamp of the recording picker.
     */
    val currentTime: Long
        get() = _binding.recordingPickerView.currentTimestamp

    // endregion

    // -----------------------------------------------------------------------------
    // region ---> TIMELINE
    // -----------------------------------------------------------------------------

    fun getSnapshot(): Bitmap {
        // The flash animation starts before the frame is read. TextureView.getBitmap returns null
        // when no surface is available, so the !! requires an available surface.
        flashSnapshot()
        return _binding.playerTextureView.bitmap!!
    }

    // endregion

    // -----------------------------------------------------------------------------
    // region ---> DATE
    // -----------------------------------------------------------------------------

    private fun isSameDay(date1: Date, date2: Date): Boolean {
        // Compares in the device's default zone. By contrast, isSameDayInZone uses the camera
        // zone: 23:30 UTC Monday and 00:30 UTC Tuesday are different days here in a UTC device
        // zone, but both fall on Tuesday in UTC+2.
        val cal1 = Calendar.getInstance()
        cal1.time = date1
        val cal2 = Calendar.getInstance()
        cal2.time = date2
        val year = cal1[Calendar.YEAR] == cal2[Calendar.YEAR]
        val month = cal1[Calendar.MONTH] == cal2[Calendar.MONTH]
        val day = cal1[Calendar.DAY_OF_MONTH] == cal2[Calendar.DAY_OF_MONTH]
        return day && month && year
    }

    private fun isSameDayInZone(date1: Date, date2: Date): Boolean {
        // Falls back to the device zone while setTimeZone has not been called or was given null.
        // Java's TimeZone.getTimeZone maps an unknown ID to GMT.
        val zone = timeZone?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault()
        val cal1 = Calendar.getInstance(zone)
        cal1.time = date1
        cal1.timeZone = zone
        val cal2 = Calendar.getInstance(zone)
        cal2.time = date2
        cal2.timeZone = zone
        val year = cal1[Calendar.YEAR] == cal2[Calendar.YEAR]
        val month = cal1[Calendar.MONTH] == cal2[Calendar.MONTH]
        val day = cal1[Calendar.DAY_OF_MONTH] == cal2[Calendar.DAY_OF_MONTH]
        return day && month && year
    }

    /**
     * Month and year in the device zone; setPosition uses it to move the month picker.
     */
    private fun isSameMonth(date1: Date, date2: Date): Boolean {
        val cal1 = Calendar.getInstance()
        cal1.time = date1
        val cal2 = Calendar.getInstance()
        cal2.time = date2
        val year = cal1[Calendar.YEAR] == cal2[Calendar.YEAR]
        val month = cal1[Calendar.MONTH] == cal2[Calendar.MONTH]
        return month && year
    }

    // endregion

    // -----------------------------------------------------------------------------
    // region ---> PLAYBACK
    // -----------------------------------------------------------------------------

    /**
     * Play next event when picker is scrolled towards right (future)
     */
    fun playNextEvent() {
        // Recordings are keyed by start time, so this finds the first recording that starts at
        // least seekOffsetMs after the picker time.
        val nextEntry = model.getRecordingsByTime().ceilingEntry(currentTime + seekOffsetMs)
        if (nextEntry != null) {
            // seekTo ends in onScrollStop at this exact start. The floor lookup there returns this
            // same recording, so currentItem and currentItemTimestamp point at it before playItem
            // runs.
            seekTo(nextEntry.key)
            currentItem?.let {
                playItem(it, currentItemTimestamp)
                hasItemToPlay = true
                updateControls(true)
            }
        } else {
            // No later recording exists, so the player UI is cleared instead of seeking.
            hidePlayer()
        }
    }

    /**
     * Called from selectDay for picker scrolls, clicks and calendar picks. It stops the player,
     * moves the picker if the day changed, and reruns the preview and recording selection for the
     * new position.
     */
    fun selectDate(date: Date) {
        // select the date in the picker
        val isSameDay = isSameDayInZone(date, Date(_binding.recordingPickerView.currentTimestamp))
        // The picker only jumps when the zone-local day differs. Picking the day already shown
        // keeps the current time of day.
        if (!isSameDay) {
            _binding.recordingPickerView.setDay(date.time)
        }
        selectedDate = date
        playerTriggerListener?.onStop()
        showEventForTime(_binding.recordingPickerView.currentTimestamp)
        onScrollStop()
        // An open calendar, marked by the trigger's selected state, is closed after a pick so the
        // day and recording pickers become visible again.
        if (_binding.calendarTriggerView.isSelected) {
            setPickerEnabled(false)
        }
    }

    /**
     * Each read builds a new object; setupListeners reads it once when registering with the
     * picker.
     */
    private val scrollListener: ScrollCallbacks
        get() = object : ScrollCallbacks {
            // Updates the preview and feeds scrollSubject, which drives the delayed day-picker
            // sync and the debounced prefetch. Unlike onScrollIdle, it does not select a recording
            // to play.
            override fun onScrollEnd() {
                // show event preview for the scroll time
                val currentTimestamp = _binding.recordingPickerView.currentTimestamp
                showEventForTime(currentTimestamp)
                scrollSubject.onNext(currentTimestamp)
                hideControls()
            }

            override fun onRangeChanged() {}

            // Pauses the renderer first through stopPlayback; hidePlayer alone only resets view
            // state.
            override fun onScrollStart() {
                // stop playback
                stopPlayback()
                // hide the player while the timeline is being scrolled
                hidePlayer()
            }

            // Both the preview and the playable recording are refreshed once the picker settles.
            override fun onScrollIdle() {
                // show event preview for the scroll time
                val currentTimestamp = _binding.recordingPickerView.currentTimestamp
                showEventForTime(currentTimestamp)
                // The explicit this@TimelineView names the view's own onScrollStop. It runs with
                // its default argument, the picker's current timestamp.
                this@TimelineView.onScrollStop()
            }
        }

    /**
     * Hide player - typically called when the timeline is being scrolled
     */
    fun hidePlayer() {
        // The FrameRenderer is not told anything here. Callers that need playback halted call
        // stopPlayback as well, as onScrollStart does.
        videoPlaying = false
        hideControls()
        hideLoadingIndicator(_binding.loadingView)
    }

    /**
     * Chooses what to play at a timestamp. With a 60 s threshold and the picker at 10:00:00, a
     * recording 09:55–10:05 plays from 10:00:00. Failing that, one starting at 10:00:40 is chosen
     * with seek time 10:00:00, and one running 09:59:20–09:59:50 plays from 09:59:20. Otherwise
     * hasItemToPlay becomes false and the preview shows a blank or the cached snapshot.
     */
    fun onScrollStop(currentTimestamp: Long = _binding.recordingPickerView.currentTimestamp) {
        Log.v(TAG, "onScrollStop()::Prefetch new snapshots")

        // Prefetches thumbnails for the events the picker reports near its position, prefetchCount
        // at a time.
        imageProvider?.preloadAll(_binding.recordingPickerView.getEventsToPrefetch(prefetchCount))
        val ceilingEntry = model.getRecordingsByTime().ceilingEntry(currentTimestamp)
        val ceilTimestamp = ceilingEntry?.key ?: -1
        val floorEntry = model.getRecordingsByTime().floorEntry(currentTimestamp)
        val floorTimestamp = floorEntry?.key ?: -1
        Log.i(
            TAG, "onScrollStop()::" + Date(currentTimestamp) + "::" + Date(
                floorTimestamp
            ) + " - " + Date(ceilTimestamp)
        )
        // if the floor recording ends after the timestamp, the timestamp lies within it
        if (floorEntry != null && floorEntry.value.getEndMs() > currentTimestamp) {
            Log.i(TAG, "setNextTimelineItemToBePlayed()::" + Date(currentTimestamp))
            hasItemToPlay = true
            playTimelineItem(floorEntry.value, currentTimestamp)
        } else if (ceilingEntry != null && ceilTimestamp > 0 && ceilTimestamp - currentTimestamp < zoomThresholdMs) {
            Log.i(TAG, "setNextTimelineItemToBePlayed()::Ceiling::" + Date(currentTimestamp))
            hasItemToPlay = true
            playTimelineItem(ceilingEntry.value, currentTimestamp)
        } else if (floorEntry != null && floorTimestamp > 0 && currentTimestamp - floorTimestamp < zoomThresholdMs) {
            Log.i(TAG, "setNextTimelineItemToBePlayed()::Floor::" + Date(floorTimestamp))
            hasItemToPlay = true
            playTimelineItem(floorEntry.value, floorTimestamp)
        } else {
            // No recording matched, so the controls switch to the "no recordings" state.
            timestampMs = currentTimestamp
            hasItemToPlay = false
            updateControls(false)
            _binding.previewView.visibility = VISIBLE
            if (!showingSnapshotPreview) {
                imageProvider?.resetImage(_binding.previewView)
            } else if (snapshot != null) {
                imageProvider?.bindBitmap(_binding.previewView, snapshot!!)
            }
        }
        // Runs after the branches, so the event preview overrides the recording placeholder when
        // an event lies within the threshold.
        showEventForTime(currentTimestamp)
    }

    /**
     * Records the playing position for full-screen lookups and keeps the picker following it.
     */
    fun setPlaybackTimestamp(timestamp: Long) {
        playbackTimestamp.set(timestamp)
        scrollTimelineTo(timestamp)
    }

    /**
     * The frame-step buttons appear only when something is both loaded and playing. The picker is
     * hidden and disabled, and the picker callbacks are replaced with no-ops until exitFullScreen
     * restores them.
     */
    fun enterFullScreen() {
        fullScreen = true
        val visibility = if (hasItemToPlay && videoPlaying) VISIBLE else GONE
        _binding.videoControls.prevFrameButton.visibility = visibility
        _binding.videoControls.nextFrameButton.visibility = visibility
        // disable the picker
        _binding.recordingPickerView.isEnabled = false
        _binding.recordingPickerView.visibility = INVISIBLE
        setViewVisible(_binding.scrollTopView, false)
        setViewVisible(_binding.scrollBottomView, false)
        // expand player
        val playerParams = _binding.playerTextureView.layoutParams as ConstraintLayout.LayoutParams
        // −1 is LayoutParams.MATCH_PARENT. Clearing the dimension ratio lets the player fill the
        // whole view instead of staying 16:9.
        playerParams.width = -1 // match parent
        playerParams.height = -1 // match parent
        playerParams.dimensionRatio = ""
        _binding.playerTextureView.resetZoom()
        _binding.playerTextureView.invalidate()
        _binding.fullScreenTriggerView.setImageResource(R.drawable.ic_close_fullscreen)
        // teardown the pickers in full screen mode
        clearPickers()
    }

    /**
     * Pauses rather than stops the renderer, and lifts any scroll lock so previews follow the
     * picker again.
     */
    fun stopPlayback() {
        videoPlaying = false
        clearScrollLock()
        playerTriggerListener?.onPause()
    }

    /**
     * Adds a one-shot listener that centre-pads the list once its width is known.
     */
    fun observeLayoutChanges(mRecyclerView: RecyclerView) {
        mRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(
            GlobalLayoutListener(
                mRecyclerView
            )
        )
    }

    /**
     * Linear search, first match wins. For example, with day starts [Mar 3, Mar 2, Mar 1] and
     * newDate Mar 2, it scrolls to position 1. When nothing matches, the list does not move.
     */
    fun scrollToDate(
        recyclerView: RecyclerView, timeStamps: List<Date>,
        newDate: Date, checkFunction: (Date, Date) -> Boolean, smoothScroll: Boolean
    ) {
        for ((i, checkDate) in timeStamps.withIndex()) {
            if (checkFunction(newDate, checkDate)) {
                if (smoothScroll) {
                    recyclerView.smoothScrollToPosition(i)
                } else {
                    recyclerView.scrollToPosition(i)
                }
                break
            }
        }
    }

    /**
     * Hides the "new events" button once the newest event (first in getEvents) has scrolled into
     * view.
     */
    fun refreshNewEventsButton() {
        if (_binding.newEventsButton.visibility == VISIBLE && model.getEvents().isNotEmpty()) {
            if (_binding.recordingPickerView.isTimestampOnScreen(model.getEvents().first().getTimestamp())) {
                _binding.newEventsButton.visibility = GONE
            }
        }
    }

    /**
     * Scrolls the timeline to the given timestamp.
     */
    private fun scrollTimelineTo(timestamp: Long) {
        _binding.recordingPickerView.extendAndScrollTo(timestamp)
    }

    fun exitFullScreen() {
        // Returns early if not in full screen, so repeated calls do not re-run setupPickers.
        if (!fullScreen) {
            return
        }

        fullScreen = false
        val visibility = GONE
        _binding.videoControls.prevFrameButton.visibility = visibility
        _binding.videoControls.nextFrameButton.visibility = visibility
        // shrink player
        val playerParams = _binding.playerTextureView.layoutParams as ConstraintLayout.LayoutParams
        // 0 is MATCH_CONSTRAINT in ConstraintLayout. With the 16:9 ratio, the player is sized by
        // its constraints and that ratio again.
        playerParams.width = 0
        playerParams.height = 0
        playerParams.dimensionRatio = "16:9"
        _binding.playerTextureView.resetZoom()
        _binding.playerTextureView.invalidate()
        _binding.fullScreenTriggerView.setImageResource(R.drawable.ic_open_fullscreen)
        // enable the picker
        _binding.recordingPickerView.isEnabled = true
        _binding.recordingPickerView.visibility = VISIBLE
        // setup the pickers again
        setupPickers()
    }

    // endregion

    init {

        // inflate the layout
        _binding = LayoutTimelineBinding.inflate(LayoutInflater.from(context), this, true)
        // Attributes are applied before the listeners are wired, and the TypedArray is recycled
        // only after every read from it is done.
        val array = context.obtainStyledAttributes(attrs, R.styleable.TimelineView)
        applyAttributes(array)
        setupSurfaceListener()
        setupListeners()
        setupControlListeners()
        array.recycle()
        setupSnapshotListener()
        // These strings go into the companion object, so they are shared by every TimelineView and
        // rewritten by each one constructed.
        today = context.resources.getString(R.string.Today)
        yesterday = context.resources.getString(R.string.Yesterday)
    }

    /**
     * Stops the playback and moves the timeline and the day picker to the provided timestamp.
     *
     * @param timestamp
     */
    fun seekTo(timestamp: Long) {
        // playbackTimestamp is set first so that full-screen lookups inside the later steps
        // already see the target time.
        playbackTimestamp.set(timestamp)
        stopPlayback()
        updateControls(false)
        scrollToDate(
            _binding.dayRecyclerView, model.getDayStarts(),
            Date(timestamp), ::isSameDayInZone, true
        )
        _binding.recordingPickerView.scrollToTimestamp(timestamp)
        // The target is passed explicitly rather than through the default, which would read the
        // picker's current timestamp.
        onScrollStop(timestamp)
    }

    /**
     * Get the closest snapshot and load it into the preview view
     *
     * @param timestamp
     */
    private fun showEventForTime(timestamp: Long) {
        // Set by showSnapshotPlaceholder and cleared only by clearScrollLock, which stopPlayback
        // and resetPlayback also call.
        if (scrollLocked) {
            return
        }
        // The lookup uses the picker or playback time, not the argument, which is only recorded.
        // With an event at 10:00:00 and a 60 s threshold, a current time of 10:00:30 matches it as
        // the previous event, and 09:59:20 matches it as the next event.
        val current =
            if (fullScreen) playbackTimestamp.get() else _binding.recordingPickerView.currentTimestamp
        val previousEvent = model.getEventsByTime().floorEntry(current)
        val nextEvent = model.getEventsByTime().ceilingEntry(current)
        if (previousEvent != null && previousEvent.key + zoomThresholdMs > current) {
            showEventPreview(previousEvent.value)
        } else if (nextEvent != null && nextEvent.key - zoomThresholdMs < current) {
            showEventPreview(nextEvent.value)
        } else if (showingSnapshotPreview) {
            _binding.previewView.visibility = VISIBLE
        } else {
            _binding.previewView.visibility = VISIBLE
            imageProvider?.resetImage(_binding.previewView)
        }
        lastTimestamp = timestamp
    }

    fun initialScroll() {
        // Set before anything else, so setData never runs the initial scroll a second time.
        positionInitialized = true
        // Only hour, minute and second are cleared, in the device zone.
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        val startOfDay = calendar.time.time
        // if we have events first, scroll to that, else scroll to timeline end
        val events = model.getEvents()
        val firstEventTimestamp = if (events.isNotEmpty()) events.first().getTimestamp() else 0
        // Only an event later than the start of today, in the device zone, is seeked to. Otherwise
        // the picker goes to the newest recording's start if it started today, or to the start of
        // today if that recording runs into today. With no recordings, nothing moves.
        if (firstEventTimestamp > 0 && firstEventTimestamp > startOfDay) {
            showEventForTime(firstEventTimestamp)
            seekToClosestEvent(false, 0, firstEventTimestamp)
        } else {
            val recordings = model.getRecordings()
            val recordingStart = if (recordings.isNotEmpty()) recordings.first().getStartMs() else 0
            val recordingEnd = if (recordings.isNotEmpty()) recordings.first().getEndMs() else 0
            if (recordingStart > 0) {
                if (recordingStart > startOfDay) {
                    scrollTimelineTo(recordingStart)
                } else if (recordingEnd > startOfDay) {
                    scrollTimelineTo(startOfDay)
                }
            }
        }
    }

    /**
     * Marks the view as playable and fetches the thumbnail asynchronously. On error, the fallback
     * loads into the preview using this view's id.
     */
    private fun showEventPreview(displayItem: ThumbnailTarget) {
        // show event preview if available
        _binding.previewView.visibility = VISIBLE
        hasItemToPlay = true
        showingSnapshotPreview = true
        imageProvider?.fetchThumbnail(displayItem.getTimestamp())!!
            .subscribe({ bitmap ->
                _binding.previewView.setImageBitmap(bitmap)
                snapshot = bitmap
            }
            ) { throwable -> imageProvider?.loadInto(getId(), _binding.previewView) }
    }

    /**
     * Jumps to the latest event, if there is one.
     */
    fun scrollToLatestEvent() {
        // getEvents() is treated as newest first. Without events, the timestamp stays 0 and
        // nothing moves.
        val events = model.getEvents()
        val timestamp: Long = if (events.isNotEmpty()) events.first().getTimestamp() else 0
        if (timestamp > 0) {
            positionInitialized = true
            showEventForTime(timestamp)
            seekToClosestEvent(false, 0, timestamp)
        }
    }

    /**
     * Jump to the event or timestamp provided by {@param timestamp}.
     *
     * @param scrollTop
     * @param scrollOffset
     */
    fun seekToClosestEvent(
        scrollTop: Boolean,
        scrollOffset: Int = defaultScrollOffset,
        timestamp: Long = if (fullScreen) playbackTimestamp.get() else _binding.recordingPickerView.currentTimestamp
    ) {
        // Searches events only, from the timestamp shifted by scrollOffset: forward when scrollTop
        // is true, backward otherwise.
        val closestEntry = findClosestEventTimestamp(timestamp, scrollTop, scrollOffset)
        if (closestEntry != null) {
            Log.i(TAG, "Current time = " + Date(timestamp) + ", Closest entry = " + Date(closestEntry))
            // Captured before seekTo, because seekTo calls stopPlayback, which clears
            // videoPlaying.
            val wasPlaying = videoPlaying
            seekTo(closestEntry)
            if (wasPlaying) {
                currentItem?.let {
                    // Restarts the item that onScrollStop selected during seekTo, at its chosen
                    // seek time.
                    playItem(it, currentItemTimestamp)
                    hasItemToPlay = true
                    updateControls(wasPlaying)
                }
            }
        }
    }

    fun showLoading() {
        showLoadingIndicator(_binding.loadingView)
    }

    /**
     * Like seekToClosestEvent, but goToEvent chooses between events and recordings, and playback
     * is not resumed afterwards.
     */
    fun scrollToEvent(
        scrollTop: Boolean,
        scrollOffset: Int = defaultScrollOffset,
        goToEvent: Boolean = longRecordingsEnabled,
        timestamp: Long = _binding.recordingPickerView.currentTimestamp
    ) {
        val closestEntry = findClosestKey(timestamp, scrollTop, scrollOffset, goToEvent)
        if (closestEntry != null) {
            Log.v(TAG, "Current time = " + Date(timestamp) + ", Closest entry = " + Date(closestEntry))
            seekTo(closestEntry)
        }
    }

    /**
     * Hides the loading animation and shows the current player frame as the preview.
     */
    fun refreshSnapshot() {
        hideLoadingIndicator(_binding.loadingView)
        captureSnapshot()
    }

    /**
     * Hides the preview, the loading indicator and the controls, and stops updating
     * the event previews until playback is resumed.
     */
    fun showSnapshotPlaceholder() {
        _binding.previewView.visibility = INVISIBLE
        hideLoadingIndicator(_binding.loadingView)
        hideControls()
        hasItemToPlay = true
        // Blocks showEventForTime until clearScrollLock runs, through stopPlayback or
        // resetPlayback.
        scrollLocked = true
    }

    /**
     * Select the day of `position` in the day picker layout manager and set
     * the day to the recording picker
     *
     * @param position
     * @param scrollToPosition if set to `true`, the recyclerview will be scrolled to the given
     * `position`. Scroll position is not changed for `false`.
     */
    private fun selectDay(position: Int, scrollToPosition: Boolean) {
        // position indexes getDayStarts(), which is the list that setData maps into dayAdapter's
        // items, so adapter and model positions line up.
        val days = model.getDayStarts()
        val date = days[position]
        // scroll the picker
        if (scrollToPosition) {
            _binding.dayRecyclerView.smoothScrollToPosition(position)
            // Jumps to a playable time for that day, see findTimestampForDate.
            _binding.recordingPickerView.scrollToTimestamp(findTimestampForDate(date))
        }
        _binding.calendar.setPickedDateMs(date.time)
        selectDate(date)
    }

    /**
     * Shows the calendar and the month picker instead of the day and recording pickers, or the other way round.
     *
     * @param enabled
     */
    private fun setPickerEnabled(enabled: Boolean) {
        // The trigger's selected state doubles as the "calendar open" flag, which selectDate and
        // the trigger click read.
        _binding.calendarTriggerView.isSelected = enabled
        // set recyclerviews and calendar visibility
        _binding.dayRecyclerView.visibility = if (enabled) INVISIBLE else VISIBLE
        _binding.recordingPickerView.visibility = if (enabled) INVISIBLE else VISIBLE
        _binding.monthRecyclerView.visibility = if (enabled) VISIBLE else INVISIBLE
        _binding.calendar.visibility = if (!enabled) INVISIBLE else VISIBLE
        if (enabled) {
            // scroll the month picker to the calendar's page when opening the calendar
            _binding.calendar.bringToFront()
            // Calendar pages and month picker rows are in opposite order, so the page is mirrored
            // before scrolling.
            val calendarPage: Int = _binding.calendar.getCurrentItem()
            _binding.monthRecyclerView.smoothScrollToPosition(
                toAdapterPosition(
                    calendarPage
                )
            )
        }
        // notify the observers
        calendarOpenedListener(enabled)
    }

    /**
     * Selecting a different item (by id) resets the frame buttons and videoPlaying. Reselecting
     * the same item keeps them. Nothing plays here; the listener is only told which item is
     * selected.
     */
    private fun playTimelineItem(timelineItem: Timed, timestamp: Long) {
        if (currentItem == null || currentItem?.getId() != timelineItem.getId()) {
            _binding.videoControls.prevFrameButton.visibility = GONE
            _binding.videoControls.nextFrameButton.visibility = GONE
            videoPlaying = false
        }
        currentItem = timelineItem
        currentItemTimestamp = timestamp
        timestampMs = timestamp
        snapshot?.let {
            _binding.previewView.setImageBitmap(it)
        }
        updateControls(false)
        playerTriggerListener?.onItemSelected(timelineItem)
    }

    private fun setViewVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * Briefly shows the flash overlay as visual feedback for a captured frame.
     */
    private fun flashSnapshot() {
        val flash: Animation = AnimationUtils.loadAnimation(_binding.flashView.context, R.anim.flash)
        _binding.flashView.visibility = VISIBLE
        _binding.flashView.startAnimation(flash)
    }

    /**
     * Each model day becomes a Calendar in the device zone for the calendar to highlight.
     */
    private fun updateHighlightedDays() {
        val daySet = model.getDays().map {
            val cal = Calendar.getInstance()
            cal.time = it.getDate()
            cal
        }.toHashSet()
        _binding.calendar.highlightDays(daySet, false)
    }

    /**
     * An OutOfMemoryError while copying the frame is swallowed, and the preview keeps its previous
     * image.
     */
    private fun captureSnapshot() {
        try {
            snapshot = _binding.playerTextureView.bitmap
            _binding.previewView.setImageBitmap(snapshot)
            _binding.previewView.visibility = VISIBLE
        } catch (ignored: OutOfMemoryError) {
        }
    }

    /**
     * Four lookups. With goToEvent false and scrollTop true, at 10:00:00 with a 1000 ms offset, it
     * returns the first recording starting at or after 10:00:01. A null result means nothing lies
     * in that direction.
     */
    private fun findClosestKey(
        currentTime: Long,
        scrollTop: Boolean,
        scrollOffset: Int,
        goToEvent: Boolean
    ): Long? {
        return if (goToEvent && scrollTop) {
            model.getEventsByTime().ceilingKey(currentTime + scrollOffset)
        } else if (goToEvent) {
            model.getEventsByTime().floorKey(currentTime - scrollOffset)
        } else if (scrollTop) {
            model.getRecordingsByTime().ceilingKey(currentTime + scrollOffset)
        } else {
            model.getRecordingsByTime().floorKey(currentTime - scrollOffset)
        }
    }

    /**
     * Shows the controls in play or idle form. Play mode hides the play button and shows stop,
     * except while the loading animation is visible.
     */
    private fun updateControls(playMode: Boolean) {
        _binding.videoControls.getRoot().visibility = VISIBLE
        if (hasItemToPlay) {
            _binding.videoControls.noRecordingsText.visibility = INVISIBLE
            _binding.videoControls.playButton.visibility = if (playMode) INVISIBLE else VISIBLE
            _binding.videoControls.stopButton.visibility =
                if (playMode) if (_binding.loadingView.visibility != VISIBLE) VISIBLE else INVISIBLE else INVISIBLE
            if (fullScreen && playMode) {
                _binding.videoControls.prevFrameButton.visibility = VISIBLE
                _binding.videoControls.nextFrameButton.visibility = VISIBLE
            }
        } else {
            _binding.videoControls.noRecordingsText.visibility = VISIBLE
            _binding.videoControls.playButton.visibility = INVISIBLE
            _binding.videoControls.stopButton.visibility = INVISIBLE
            if (fullScreen) {
                _binding.videoControls.prevFrameButton.visibility = GONE
                _binding.videoControls.nextFrameButton.visibility = GONE
            }
        }
        // With events newest first [12:00, 10:00, 08:00] and current 11:00, both buttons are
        // visible. At 12:30, next is hidden; at 07:00, previous is hidden.
        val current =
            if (fullScreen) playbackTimestamp.get() else _binding.recordingPickerView.currentTimestamp
        val events = model.getEvents()
        val hasPreviousEvent = !(events.isEmpty() || current <= events.last().getTimestamp())
        val hasNextEvent = !(events.isEmpty() || current >= events.first().getTimestamp())
        _binding.videoControls.previousButton.visibility = if (hasPreviousEvent) VISIBLE else INVISIBLE
        _binding.videoControls.nextButton.visibility = if (hasNextEvent) VISIBLE else INVISIBLE
        // Any pending auto-hide is cancelled first, so at most one hide is scheduled and it counts
        // from the latest call.
        videoControlsHandler.removeCallbacksAndMessages(null)
        if (playMode && hasItemToPlay) {
            videoControlsHandler.postDelayed({ hideControls() }, controlsHideDelayMs)
        }
    }

    /**
     * Same as findClosestKey with goToEvent true.
     */
    private fun findClosestEventTimestamp(
        currentTime: Long,
        scrollTop: Boolean,
        scrollOffset: Int
    ): Long? {
        Log.i(
            TAG, "getClosestEventTimestamp()::" + Date(currentTime)
                    + "::" + scrollTop
        )
        return if (scrollTop) {
            model.getEventsByTime().ceilingKey(currentTime + scrollOffset)
        } else {
            model.getEventsByTime().floorKey(currentTime - scrollOffset)
        }
    }

    /**
     * Finds the "correct" `Snapshot` timestamp from the provided recordings.
     *
     * @param date the day to find the snapshot for
     * @return Valid `Snapshot` timestamp. If no recording is found, will return the current time.
     */
    private fun findTimestampForDate(date: Date): Long {
        val floorEntry = model.getRecordingsByTime().floorEntry(date.time)
        val floorItem = floorEntry?.value
        val ceilingEntry = model.getRecordingsByTime().ceilingEntry(date.time)
        val ceilingItem = ceilingEntry?.value
        var timestamp: Long? = ceilingItem?.getStartMs()
        // The default is the start of the first recording that starts at or after the date. If the
        // recording that starts before the date still runs at the date, the date is used instead.
        // A missing floor item counts as end 0.
        if ((floorItem?.getEndMs() ?: 0) >= date.time) {
            timestamp = date.time
        }
        if (timestamp != null) {
            // add the snapshot offset
            timestamp += snapshotOffsetMs
        }
        // The current-time fallback gets no offset.
        return timestamp ?: System.currentTimeMillis()
    }

    /**
     * Animation drawables are started; any other drawable is just made visible.
     */
    fun showLoadingIndicator(loadingIndicator: ImageView) {
        loadingIndicator.visibility = VISIBLE
        val progressDrawable = loadingIndicator.drawable
        if (progressDrawable is AnimationDrawable) {
            progressDrawable.setVisible(true, false)
            progressDrawable.start()
        }
    }

    /**
     * Mirrors an index. With 12 months, 0 maps to 11 and 11 to 0. It is its own inverse, so it
     * converts in both directions.
     */
    private fun toAdapterPosition(adapterPosition: Int): Int {
        return model.getMonthStarts().size - 1 - adapterPosition
    }

    /**
     * Only one surface subscription is kept. Because the BehaviorSubject replays the last texture,
     * onPlay runs at once if a surface already exists; otherwise it waits for
     * onSurfaceTextureAvailable. A later new texture calls onPlay again with the same item.
     */
    private fun playItem(item: Timed, seekTimeMs: Long) {
        videoPlaying = true
        _binding.playerTextureView.resetZoom()
        showLoadingIndicator(_binding.loadingView)
        scrollTimelineTo(seekTimeMs)
        disposables.clear()
        val d = surfaceSubject
            .subscribe({ surfaceTexture: SurfaceTexture ->
                playerTriggerListener?.onPlay(
                    surfaceTexture,
                    item.getId(),
                    item.getStartMs(),
                    seekTimeMs
                )
                timestampMs = seekTimeMs
            }
            ) { }
        disposables.add(d)
    }

    /**
     * Hide player controls
     */
    fun hideControls() {
        // Cancels the pending auto-hide along with hiding.
        _binding.videoControls.getRoot().visibility = INVISIBLE
        videoControlsHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Re-enables preview updates in showEventForTime and hides the loading animation.
     */
    fun clearScrollLock() {
        scrollLocked = false
        hideLoadingIndicator(_binding.loadingView)
    }

    /**
     * Scrolling the day picker selects a day without scrolling it again. Clicking a day also
     * scrolls the day list and the recording picker. Clicking a month only scrolls the month list.
     */
    private fun setupPickers() {
        // set initial state for the pickers
        dayLayoutManager.setOnItemSelected { position: Int ->
            // triggered on scrolling day picker
            Log.v(TAG, "onScrollStop()::selectDay($position)")
            selectDay(position, false)
        }
        dayAdapter.setOnItemClickListener { position: Int ->
            Log.v(
                TAG,
                "onItemPicked()::selectDay($position)"
            )
            selectDay(
                position, true
            )
        }
        monthLayoutManager.setOnItemSelected(monthPickedListener)
        monthAdapter.setOnItemClickListener { position: Int ->
            // triggered on clicking a month in the month picker
            _binding.monthRecyclerView.smoothScrollToPosition(
                position
            )
        }
    }

    /**
     * Counterpart of showLoadingIndicator; it stops the animation before hiding the drawable.
     */
    private fun hideLoadingIndicator(loadingIndicator: ImageView) {
        loadingIndicator.visibility = GONE
        val progressDrawable = loadingIndicator.drawable
        if (progressDrawable is AnimationDrawable) {
            progressDrawable.stop()
            progressDrawable.setVisible(false, false)
        }
    }

    /**
     * Runs once from init. setupPickers is called again from exitFullScreen, but the rest is wired
     * only here.
     */
    private fun setupListeners() {
        setupPickers()

        // timeline scroll listener
        _binding.recordingPickerView.setScrollListener(scrollListener)
        // show or hide the scroll buttons
        _binding.recordingPickerView.setScrollButtonListeners(
            ({ visible: Boolean ->
                setViewVisible(_binding.scrollTopView, visible)
            }),
            ({ visible: Boolean ->
                setViewVisible(_binding.scrollBottomView, visible)
            })
        )
        // prev/next event triggers
        _binding.scrollTopView.setOnClickListener { view: View? -> seekToClosestEvent(true, 0) }
        // An offset of 0 lets an event exactly at the current time be returned by these buttons.
        _binding.scrollBottomView.setOnClickListener { view: View? -> seekToClosestEvent(false, 0) }

        // calendar icon trigger
        _binding.calendarTriggerView.setOnClickListener { view: View? ->
            setPickerEnabled(
                !_binding.calendarTriggerView.isSelected
            )
        }

        // On CalendarView's page scroll - scroll the respective Month recycler view to match position
        _binding.calendar.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            // Keeps the month picker aligned with the calendar page the user swiped to.
            override fun onPageSelected(position: Int) {
                val monthPosition = toAdapterPosition(position)
                Log.v(TAG, "onPageSelected()::Calendar page index = $position, Corresponding month picker position = $monthPosition")
                _binding.monthRecyclerView.smoothScrollToPosition(monthPosition)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }
        })
        // Matches the picked day against day items in the device zone. The first match is selected
        // and scrolled to; with no match, nothing changes.
        _binding.calendar.setOnDayPickedListener(object : TimelineCalendarView.OnDayPickedListener {
            override fun onDayPicked(day: Calendar) {
                Log.v(TAG, "onDayPicked()::Scroll day picker to " + day.time)
                for ((i, o) in dayAdapter.getItems().withIndex()) {
                    if (isSameDay(day.time, (o as DayItem).getDate())) {
                        Log.v(TAG, "onDayPicked()::selectDay($i)")
                        selectDay(i, true)
                        return
                    }
                }
            }
        })

        // Day selection in the calendar is observed in the main thread.
        val scrollObservable = scrollSubject
            .distinct()
            .filter { timestamp: Long -> timestamp > 0 }
            .map { timestamp: Long -> Date(timestamp) }
            // hold the current scroll for a bit
            .delay(debounceMs, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        // subscribe for updating UI
        scrollObservable.subscribe { newDate: Date ->
            if (selectedDate != newDate) {
                scrollToDate(
                    _binding.dayRecyclerView, model.getDayStarts(),
                    newDate, ::isSameDay, true
                )
            }
        }
        // Unlike the delay above, debounce emits only after scrolling has been quiet for
        // debounceMs. The prefetch and the button check then run once per settled scroll.
        scrollSubject
            .distinct()
            .debounce(debounceMs, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Log.v(TAG, "onScroll()::Prefetch new snapshots")
                refreshNewEventsButton()
                imageProvider?.preloadAll(_binding.recordingPickerView.getEventsToPrefetch(prefetchCount))
            }
        // Only the listener is told; the layout changes when enterFullScreen or exitFullScreen is
        // called.
        _binding.fullScreenTriggerView.setOnClickListener { view: View? ->
            fullScreenListener?.onFullScreenChanged(!fullScreen)
        }

        // Stops the renderer outright and drops the pending surface subscription before jumping to
        // the newest event.
        _binding.newEventsButton.setOnClickListener { view: View? ->
            resetPlayback()
            scrollToLatestEvent()
            _binding.newEventsButton.visibility = GONE
        }
    }

    /**
     * Unlike stopPlayback, this calls onStop and clears the surface subscription, so a later
     * texture cannot restart the old item.
     */
    private fun resetPlayback() {
        videoPlaying = false
        clearScrollLock()
        playerTriggerListener?.onStop()
        disposables.clear()
    }

    /**
     * No-op callbacks silence picker selections while in full screen.
     */
    private fun clearPickers() {
        dayLayoutManager.setOnItemSelected { }
        dayAdapter.setOnItemClickListener { }
        monthLayoutManager.setOnItemSelected { }
        monthAdapter.setOnItemClickListener { }
    }

    /**
     * A snapshot tap seeks to the event with that id; an id with no matching event is ignored.
     */
    private fun setupSnapshotListener() {
        _binding.recordingPickerView.setSnapshotClickListener { id: Long ->
            val item = model.getEvents().firstOrNull { e -> e.getId() == id}
            if (item != null) {
                seekTo(item.getTimestamp())
            }
        }
    }

    private fun setupSurfaceListener() {
        _binding.playerTextureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            // Publishes each new texture. playItem subscriptions react to it.
            override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, i: Int, i2: Int) {
                surfaceSubject.onNext(surfaceTexture)
            }

            override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, i: Int, i2: Int) {}
            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true
            }

            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {}
        }
    }

    private fun setupControlListeners() {
        // The no-argument Handler binds to the looper of the thread running init.
        videoControlsHandler = Handler()
        // Resumes when videoPlaying is still set, and otherwise starts the remembered item. Either
        // way, the controls switch to play mode and the auto-hide timer starts.
        _binding.videoControls.playButton.setOnClickListener { view: View? ->
            val item = currentItem
            if (videoPlaying) {
                playerTriggerListener?.onResume()
            } else if (item != null) {
                playItem(item, currentItemTimestamp)
            }
            updateControls(true)
        }
        _binding.videoControls.stopButton.setOnClickListener { view: View? ->
            stopPlayback()
            updateControls(false)
        }
        _binding.videoControls.previousButton.setOnClickListener { view: View? -> seekToClosestEvent(false) }
        _binding.videoControls.nextButton.setOnClickListener { view: View? -> seekToClosestEvent(true) }
        _binding.videoControls.prevFrameButton.setOnClickListener { view: View? -> prevFrameListener() }
        _binding.videoControls.nextFrameButton.setOnClickListener { view: View? -> nextFrameListener() }
        // In play mode the play button is invisible, so a tap shows the controls again and
        // restarts the auto-hide timer.
        _binding.playerTextureView.setOnClickListener { v: View? ->
            if (videoPlaying && _binding.videoControls.playButton.visibility != VISIBLE) {
                updateControls(true)
            }
        }
    }

    fun setData(model: TimelineModel) {
        Log.i(
            TAG, "setData()::Updating model, ${model.getEvents().size} events, ${model.getRecordings().size} recs"
        )
        // Both flags compare against the old model, so they are computed before it is replaced.
        // newData is true when the new newest event is later than the old newest event.
        val firstDataLoaded = this.model.getEvents().isEmpty() && model.getEvents().isNotEmpty()
        val newData =
            model.getEvents().isNotEmpty() && this.model.getEvents().isNotEmpty()
                    && model.getEvents()[0].getTimestamp() > this.model.getEvents()[0].getTimestamp()
        this.model = model
        _binding.recordingPickerView.setData(this.model)
        // An empty model leaves the old day and month items in place; only the empty-timeline view
        // reacts.
        if (model.getDayStarts().isNotEmpty()) {
            monthAdapter.setItems(this.model.getMonthStarts().map { MonthItem(it) })
            // Each DayItem takes the time zone set at this moment. A later setTimeZone does not
            // rebuild the items.
            dayAdapter.setItems(this.model.getDayStarts().map { DayItem(it, timeZone) })
            updateHighlightedDays()
        }
        setupNoVideoView(this.model)
        // The first load scrolls to today's newest event or recording; later loads keep the user's
        // position.
        if (!positionInitialized) {
            initialScroll()
        }
        if (firstDataLoaded) {
            Log.i(TAG, "setData()::Prefetch new snapshots")
            imageProvider?.preloadAll(_binding.recordingPickerView.getEventsToPrefetch(prefetchCount))
        }
        if (newData) {
            // The button only appears when the new newest event is not already visible.
            if (!_binding.recordingPickerView.isTimestampOnScreen(model.getEvents()[0].getTimestamp())) {
                _binding.newEventsButton.visibility = VISIBLE
            }
        }
    }

    private fun setupNoVideoView(model: TimelineModel) {
        // The empty-timeline view depends only on whether any day starts exist.
        if (model.getDayStarts().isEmpty()) {
            _binding.emptyTimelineView.visibility = VISIBLE
        } else {
            _binding.emptyTimelineView.visibility = GONE
        }
    }

    /**
     * Shared with the picker, and the preview starts from the provider's reset image.
     */
    fun setImageProvider(imageProvider: ThumbnailLoader) {
        this.imageProvider = imageProvider
        _binding.recordingPickerView.setImageProvider(imageProvider)
        imageProvider.resetImage(_binding.previewView)
    }

    fun setImageResponseFlowable(imageResponseFlowable: Flowable<ImageResponse>) {
        _binding.recordingPickerView.setImageResponseFlowable(imageResponseFlowable)
    }

    fun setMenuClickListener(menuClickListener: (id: Long) -> Unit) {
        _binding.recordingPickerView.setMenuClickListener(menuClickListener)
    }

    fun setOnCalendarOpenedListener(listener: (Boolean) -> Unit) {
        calendarOpenedListener = listener
    }

    fun setOnFullScreenListener(listener: FullScreenListener) {
        fullScreenListener = listener
    }

    fun setOnNextFrameListener(listener: () -> Unit) {
        nextFrameListener = listener
    }

    fun setOnPrevFrameListener(listener: () -> Unit) {
        prevFrameListener = listener
    }

    /**
     * Sets the current date/time of the picker.
     * @param timestamp Date in milliseconds
     */
    fun setPosition(timestamp: Long) {
        settingPosition = true
        val date = Date(timestamp)
        scrollToDate(
            _binding.dayRecyclerView, model.getDayStarts(),
            date, ::isSameDayInZone, true
        )
        scrollToDate(
            _binding.monthRecyclerView, model.getMonthStarts(),
            date, ::isSameMonth, true
        )
        _binding.calendar.setPickedDateMs(timestamp)
        _binding.recordingPickerView.scrollToTimestamp(timestamp)
        onScrollStop(timestamp)
        settingPosition = false
    }

    fun setPriorityTypes(priorityTypes: Map<String, Int>) {
        _binding.recordingPickerView.setPriorityTypes(priorityTypes)
    }

    fun setSmartEventsEnabled(enabled: Boolean) {
        _binding.recordingPickerView.setSmartEventsEnabled(enabled)
    }

    fun setSnapshotLongClickListener(snapshotLongClickListener: (timestamp: Long, event: MotionEvent) -> Unit) {
        _binding.recordingPickerView.setSnapshotLongClickListener(snapshotLongClickListener)
    }

    /**
     * Takes effect at once for isSameDayInZone and the picker.
     */
    fun setTimeZone(timeZone: String?) {
        this.timeZone = timeZone
        _binding.recordingPickerView.timeZone = timeZone
    }

    fun setTimelinePlayerTriggerListener(listener: FrameRenderer) {
        playerTriggerListener = listener
    }

    fun setZoomProperties(zoomProperties: ZoomProperties) {
        _binding.recordingPickerView.setZoomProperties(zoomProperties)
        // Both onScrollStop and showEventForTime use this threshold: one marker step of the zoom
        // window. Until it is set, it is 0 and disables proximity matching.
        zoomThresholdMs = zoomProperties.getStepMs()
    }

    /**
     * The companion fields set here are shared by every instance. The downloaded-icon attribute
     * must be a BitmapDrawable, or the cast throws. The recycler setup below runs even without
     * attributes.
     */
    private fun applyAttributes(attrs: TypedArray?) {
        if (attrs != null) {
            longRecordingsEnabled = attrs.getBoolean(R.styleable.TimelineView_long_recordings_enabled, false)
            _binding.emptyTimelineView.text = attrs.getString(R.styleable.TimelineView_empty_text)
            val color =
                attrs.getColor(R.styleable.TimelineView_widget_color, Color.BLACK)
            _binding.calendarTriggerView.setColorFilter(color)
            _binding.videoControls.noRecordingsText.text = attrs.getString(R.styleable.TimelineView_no_recordings_text)
            val loadingAnimationId = R.styleable.TimelineView_loading_animation
            _binding.loadingView.setImageDrawable(attrs.getDrawable(loadingAnimationId))
            snapshotsAvailable = attrs.getBoolean(R.styleable.TimelineView_snapshots_available, false)
            flavorColor = attrs.getColor(R.styleable.TimelineView_flavor_color, ContextCompat.getColor(context, R.color.light))
            eventDownloadedIcon =
                (attrs.getDrawable(R.styleable.TimelineView_event_downloaded_icon) as BitmapDrawable).bitmap
            _binding.newEventsButton.text = attrs.getString(R.styleable.TimelineView_text_see_new_events)
            val background = ContextCompat.getDrawable(context, R.drawable.bg_new_events_button)
            background!!.setColorFilter(flavorColor, PorterDuff.Mode.SRC_ATOP)
            _binding.newEventsButton.background = background
            _binding.scrollTopView.setColorFilter(flavorColor)
            _binding.scrollBottomView.setColorFilter(flavorColor)
            _binding.recordingPickerView.setNoSnapshotPlaceholder(attrs.getDrawable(R.styleable.TimelineView_no_snapshot_icon))
        }
        _binding.dayRecyclerView.setHasFixedSize(true)
        _binding.dayRecyclerView.adapter = dayAdapter
        _binding.dayRecyclerView.layoutManager = dayLayoutManager
        // Snap helpers make the day and month lists settle with one item aligned.
        val dayHelper: SnapHelper = LinearSnapHelper()
        dayHelper.attachToRecyclerView(_binding.dayRecyclerView)
        _binding.monthRecyclerView.setHasFixedSize(true)
        _binding.monthRecyclerView.adapter = monthAdapter
        _binding.monthRecyclerView.layoutManager = monthLayoutManager
        val monthHelper: SnapHelper = LinearSnapHelper()
        monthHelper.attachToRecyclerView(_binding.monthRecyclerView)
        observeLayoutChanges(_binding.dayRecyclerView)
        observeLayoutChanges(_binding.monthRecyclerView)
        // Passes the companion flag, which applyAttributes may just have set.
        _binding.recordingPickerView.setSnapshotsAvailable(snapshotsAvailable)
    }

    /**
     * Adjusts the picker once its layout is known.
     */
    private class GlobalLayoutListener(private val recyclerView: RecyclerView) :
        ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Removes itself first, so the padding is applied once and the layout it triggers does not
         * run it again. A width of 1080 px gives 540 px on each side.
         */
        override fun onGlobalLayout() {
            recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // let the first and last items reach the center of the picker
            val sidePadding = recyclerView.width / 2
            recyclerView.setPadding(sidePadding, 0, sidePadding, 0)
        }
    }

    /**
     * Holds values shared by all TimelineView instances; the most recently constructed view's
     * attributes and strings win.
     */
    companion object {
        private const val TAG = "TimelineView"

        var today = ""

        var yesterday = ""

        // -----------------------------------------------------------------------------
        // region ---> FIELDS
        // -----------------------------------------------------------------------------

        var snapshotsAvailable = false

        /**
         * Color of the new events button and the scroll buttons
         */
        var flavorColor = Color.WHITE

        /**
         * Set from the event_downloaded_icon attribute in applyAttributes.
         */
        var eventDownloadedIcon: Bitmap? = null
    }
}
