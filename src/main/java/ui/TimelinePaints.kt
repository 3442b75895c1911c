package ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.format.DateFormat
import androidx.core.content.ContextCompat
import com.brabevo.timeline.R
import com.brabevo.timeline.TimelineView
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import java.util.TimeZone
import kotlin.math.max

/**
 * Paints, text layouts and time formats of the recording picker. Accent paints take
 * [TimelineView.flavorColor] each time they are read, because the timeline sets that colour after
 * the picker is created. Times are printed in the camera's zone (see [updateTimeZone]).
 */
class TimelinePaints(context: Context) {

    private val resources = context.resources
    private val twentyFourHour = DateFormat.is24HourFormat(context)

    private val dark = ContextCompat.getColor(context, R.color.dark)
    private val coolGray = ContextCompat.getColor(context, R.color.cool_gray)
    private val lightGray = ContextCompat.getColor(context, R.color.light_gray)

    /**
     * Event titles start right of the labels, which end at 60% of the width, and stop before the
     * menu dots at the right edge.
     */
    private val labelTextInset = resources.getDimension(R.dimen.recording_event_text_margin) +
            resources.getDimension(R.dimen.recording_menu_circle_margin) +
            resources.getDimension(R.dimen.recording_menu_side_padding)
    private val labelLayouts = HashMap<String, StaticLayout>()
    private var labelLayoutWidth = 0

    private val accentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.getDimension(R.dimen.recording_select_line_width)
    }

    private val recordingPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = resources.getDimension(R.dimen.recording_vertical_foreground_line_width)
    }

    private val currentTimePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = resources.getDimension(
            if (twentyFourHour) R.dimen.recording_select_text_size_24_hour
            else R.dimen.recording_select_text_size_12_hour
        )
    }

    /** The current-time line and the lines from the event axis to the labels. */
    val accentLinePaint: Paint
        get() = accentPaint.apply { color = TimelineView.flavorColor }

    val recordingLinePaint: Paint
        get() = recordingPaint.apply { color = TimelineView.flavorColor }

    val currentTimeTextPaint: TextPaint
        get() = currentTimePaint.apply { color = TimelineView.flavorColor }

    val hourLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = lightGray
        strokeWidth = resources.getDimension(R.dimen.recording_marker_line_stroke_width)
    }

    val hourTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = coolGray
        textSize = resources.getDimension(R.dimen.recording_marker_text_size)
    }

    val axisPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = lightGray
        strokeWidth = resources.getDimension(R.dimen.vertical_background_line_width)
    }

    /** Event markers as short lines; its colour also tints the event type icons. */
    val eventLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = dark
        strokeWidth = resources.getDimension(R.dimen.recording_marker_line_stroke_width)
    }

    /** Event markers as dots: round points one marker circle wide. */
    val eventPointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = dark
        strokeWidth = 2 * resources.getDimension(R.dimen.recording_event_circle_radius)
    }

    /** The three dots of an event's menu. */
    val menuDotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = coolGray
        strokeWidth = 2 * resources.getDimension(R.dimen.recording_menu_circle_radius)
    }

    val labelTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = dark
        textSize = resources.getDimension(R.dimen.recording_marker_text_size)
    }

    /** Background of a label that shows an icon instead of a snapshot. */
    val placeholderBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = lightGray
    }

    val placeholderIconPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    val snapshotPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    /** Hour marker labels. */
    var timeFormatter: DateTimeFormatter = DateTimeFormat.forPattern(if (twentyFourHour) "HH:mm" else "h:mm a")
        private set

    /** The date and time under the current-time line. */
    var dateFormatter: DateTimeFormatter =
        DateTimeFormat.forPattern(if (twentyFourHour) "d MMM HH:mm:ss" else "d MMM h:mm:ss a")
        private set

    /**
     * Prints times in the given zone; null means the device's zone, and an unknown id GMT (as
     * TimeZone.getTimeZone reads it).
     */
    fun updateTimeZone(timeZone: String?) {
        val zone = DateTimeZone.forTimeZone(if (timeZone == null) null else TimeZone.getTimeZone(timeZone))
        timeFormatter = timeFormatter.withZone(zone)
        dateFormatter = dateFormatter.withZone(zone)
    }

    /**
     * The title of an event label, laid out in the room between the label and the menu dots.
     */
    fun labelLayout(text: String?, canvas: Canvas): StaticLayout {
        val width = max(1, (canvas.width * 0.4f - labelTextInset).toInt())
        if (width != labelLayoutWidth) {
            labelLayouts.clear()
            labelLayoutWidth = width
        }
        val title = text ?: ""
        return labelLayouts.getOrPut(title) {
            @Suppress("DEPRECATION")
            StaticLayout(title, labelTextPaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
        }
    }
}
