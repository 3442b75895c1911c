package metrics

import android.content.Context
import android.text.format.DateFormat
import com.brabevo.timeline.R
import touch.SizeCache

/**
 * Geometry of the recording picker, in pixels. The fixed values come from the timeline dimens;
 * the values left at 0 are filled in by the picker once the view has a size (0 means "not
 * computed yet"). The hour labels are wider in 12-hour format, so the axes and labels use the
 * 12- or 24-hour margins.
 *
 * Across the view, left to right: the hour marker line and its time label, the recording axis,
 * the event axis, the event label (snapshot) with its title to its right, and the menu dots near
 * the right edge.
 */
class TimelineMetrics(context: Context) : SizeCache {

    private val twentyFourHour = DateFormat.is24HourFormat(context)

    private val resources = context.resources

    private fun dimen(id: Int): Float = resources.getDimension(id)

    /** Length of the hour marker lines; their time label starts where the line ends. */
    val hourLineLength: Float = dimen(R.dimen.recording_marker_line_width)

    /** X of the vertical line that carries the recordings. */
    val recordingAxisX: Float = dimen(
        if (twentyFourHour) R.dimen.recording_vertical_background_left_margin_24_hour
        else R.dimen.recording_vertical_background_left_margin_12_hour
    )

    /** X of the vertical line that carries the event markers. */
    val eventAxisX: Float = dimen(
        if (twentyFourHour) R.dimen.events_vertical_background_left_margin_24_hour
        else R.dimen.events_vertical_background_left_margin_12_hour
    )

    /** Event markers drawn as lines run across the event axis, one marker radius to each side. */
    val markerStartX: Float = eventAxisX - dimen(R.dimen.recording_event_circle_radius)
    val markerEndX: Float = eventAxisX + dimen(R.dimen.recording_event_circle_radius)

    /** Left edge of the event labels (snapshots). */
    val labelLeft: Float = dimen(
        if (twentyFourHour) R.dimen.recording_bitmap_margin_24_hour
        else R.dimen.recording_bitmap_margin_12_hour
    )

    /** Gap between a label's right edge and its title. */
    val labelTextMargin: Float = dimen(R.dimen.recording_event_text_margin)

    val cornerRadius: Float = dimen(R.dimen.recording_bitmap_radius)

    /** The downloaded badge: its right edge sits download_progress_icon_right_margin from the view's right edge. */
    val badgeSize: Float = dimen(R.dimen.download_progress_icon_side)
    val badgeMargin: Float = badgeSize + dimen(R.dimen.download_progress_icon_right_margin)

    /** The current-time text sits above the current-time line. */
    val currentTimeTextX: Float = dimen(R.dimen.recording_marker_text_margin_left)
    val currentTimeTextOffset: Float = dimen(R.dimen.recording_marker_text_margin_bottom)

    /** Menu: three dots this far apart, tappable this far to each side of them. */
    val menuDotSpacing: Float = dimen(R.dimen.recording_menu_circle_distance)
    val menuTouchHalfWidth: Float = dimen(R.dimen.recording_menu_side_padding)

    var viewWidth: Float = 0f
        private set
    var viewHeight: Float = 0f
        private set

    var pixelsPerMs: Float = 0f
    var stepFromHeight: Float = 0f
    var viewportTop: Float = 0f
    var viewportBottom: Float = 0f

    var labelWidth: Float = 0f
    var labelHeight: Float = 0f
    var labelHalfHeight: Float = 0f
    var labelSpacing: Float = 0f
    var labelRight: Float = 0f
    var textHalfHeight: Float = 0f
    var placeholderInset: Float = 0f

    var menuX: Float = 0f
    var menuTouchLeft: Float = 0f
    var menuTouchRight: Float = 0f

    fun updateViewHeight(height: Int) {
        viewHeight = height.toFloat()
    }

    fun updateViewWidth(width: Int) {
        viewWidth = width.toFloat()
    }

    override val menuLeft: Float
        get() = menuTouchLeft

    override val menuRight: Float
        get() = menuTouchRight

    override val snapshotLeft: Float
        get() = labelLeft

    override val snapshotWidth: Float
        get() = labelWidth

    override val rowHeight: Float
        get() = labelHeight
}
