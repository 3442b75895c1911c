/*
 * Draws one month of a date picker as a grid: a month-and-year title, a row of short weekday names
 * and up to six rows of day numbers. It also turns taps on that grid into a day-picked callback.
 * setDate loads the month, year, first weekday, selected day and set of pickable days, then
 * recomputes the first-row offset, month length, today's day and the labels. onMeasure asks for a
 * natural size from dimension resources, and onLayout scales row heights to the space actually
 * given. onDraw, getDayBounds and getDayAt share those scaled cell sizes and the first-day offset,
 * so drawing and hit-testing agree.
 */
package com.brabevo.timeline.calendar

import androidx.annotation.RequiresApi
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.PointerIcon
import android.view.View
import com.brabevo.timeline.R
import com.brabevo.timeline.TimelineView
import androidx.core.content.ContextCompat
import java.text.DateFormatSymbols
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MonthPageView : View {
    /**
     * Natural day cell height from resources; cellHeight is the copy scaled in onLayout, and it is
     * what drawing and hit-testing use.
     */
    private var dayHeight = 0
    private var cellHeight = 0
    private var dayWidth = 0
    /**
     * Upper bound for circleRadius; onLayout further limits the drawn circle by half the cell
     * size.
     */
    private var selectorRadius = 0
    private var cellWidth = 0
    private var circleRadius = 0
    /**
     * Width and height inside the padding, set in onLayout; while still zero before the first
     * layout, getDayAt rejects every point.
     */
    private var contentWidth = 0
    /**
     * Localized month-and-year title, rebuilt from calendar by updateMonthYearLabel; other classes
     * can read it, but only this class sets it.
     */
    var monthYearLabel : String? = null
        private set
    private var contentHeight = 0

    /**
     * Day of the month drawn with the accent circle; it is not checked against daysInMonth, so an
     * out-of-range value simply matches no cell.
     */
    private var selectedDay = noSelection

    private var month = 0
    private var year = 0

    // Day of the month that is today, or noSelection when today is not in this month
    private var todayIndex = noSelection

    /**
     * One of the Calendar day-of-week constants 1..7; it decides which weekday fills the first
     * column.
     */
    private var firstDayOfWeek = defaultFirstDayOfWeek
    private var daysInMonth = 0
    // Day of the week on which the first day of the month falls
    private var firstWeekday = 0
    var onDayClickListener: OnDayClickListener? = null
    /**
     * Day under the finger during a press, or noSelection; it drives the pressed circle and
     * getFocusedRect.
     */
    private var pressedDay = noSelection
    private var hoveredDay = noSelection
    private var monthHeight = 0
    /**
     * Row heights after onLayout scaling; scaledMonthHeight plus scaledWeekDayHeight is the top of
     * the day grid in drawing, bounds and hit-testing.
     */
    private var scaledWeekDayHeight = 0
    private var weekDayHeight = 0
    private var scaledMonthHeight = 0
    /**
     * Days that may be picked; days outside this set draw in gray, get no pressed circle and are
     * ignored on release.
     */
    private val availableDays = HashSet<Int>()
    private val monthPaint = TextPaint()
    private val weekDayPaint = TextPaint()
    private val dayPaint = TextPaint()
    private val accentPaint = Paint()
    private val pressedPaint = Paint()
    private val highlightPaint = Paint()
    /**
     * Short weekday names in column order, filled by updateWeekDayLabels.
     */
    private val weekDayLabels = arrayOfNulls<String>(daysPerWeek)
    private val locale : Locale = Locale.getDefault()
    /**
     * Shared calendar used only to find the month's first weekday and to build the title;
     * selectDay builds its own instance.
     */
    private val calendar : Calendar = Calendar.getInstance(locale)
    private var numberFormat = NumberFormat.getIntegerInstance(locale)

    constructor(context : Context) : super(context) {
        initDimensions()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initDimensions()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initDimensions()
    }

    @RequiresApi(api = 21)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initDimensions()
    }

    /**
     * Changes only the highlighted day and redraws; the grid and available days stay as setDate
     * left them.
     */
    fun setSelectedDay(dayOfMonth: Int) {
        selectedDay = dayOfMonth
        invalidate()
    }

    /**
     * Falls back to the locale's first day of week when day is outside 1..7, then reorders the
     * weekday labels to match.
     */
    fun setFirstDayOfWeek(day: Int) {
        firstDayOfWeek = if (!isValidDayOfWeek(day)) {
            calendar.firstDayOfWeek
        }
        else {
            day
        }
        updateWeekDayLabels()
        invalidate()
    }

    /**
     * All text paints center horizontally, so the draw calls pass a cell's center as x.
     */
    private fun setupMonthPaint() {
        val typefaceFamily = context.resources.getString(R.string.date_picker_month_typeface)
        val textSize = context.resources.getDimensionPixelSize(R.dimen.date_picker_month_text_size)
        monthPaint.run {
            isAntiAlias = true
            setTextSize(textSize.toFloat())
            typeface = Typeface.create(typefaceFamily, Typeface.NORMAL)
            textAlign = Paint.Align.CENTER
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.calendar_month_text)
        }
        invalidate()
    }

    private fun setupWeekDayPaint() {
        val typefaceFamily = context.resources.getString(R.string.date_picker_day_of_week_typeface)
        val textSize = context.resources.getDimensionPixelSize(R.dimen.date_picker_day_of_week_text_size)
        weekDayPaint.run {
            isAntiAlias = true
            setTextSize(textSize.toFloat())
            typeface = Typeface.create(typefaceFamily, Typeface.NORMAL)
            textAlign = Paint.Align.CENTER
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.calendar_week_day_text)
        }
        invalidate()
    }

    private fun setupDayPaint() {
        val typefaceFamily = context.resources.getString(R.string.date_picker_day_typeface)
        val textSize = context.resources.getDimensionPixelSize(R.dimen.date_picker_day_text_size)
        dayPaint.run {
            isAntiAlias = true
            setTextSize(textSize.toFloat())
            typeface = Typeface.create(typefaceFamily, Typeface.NORMAL)
            textAlign = Paint.Align.CENTER
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.calendar_day_text)
        }
        invalidate()
    }

    private fun setupAccentPaint() {
        accentPaint.run {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = TimelineView.flavorColor
        }
        invalidate()
    }

    private fun setupPressedPaint() {
        pressedPaint.run {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.calendar_pressed_day)
        }
        invalidate()
    }

    private fun setupHighlightPaint() {
        highlightPaint.run {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.calendar_highlighted_day)
            // Partial alpha makes a selected day that is also being pressed look different from
            // the solid accent circle.
            alpha = highlightAlpha
        }

        invalidate()
    }

    private fun setupPaints() {
        setupMonthPaint()
        setupWeekDayPaint()
        setupDayPaint()
        setupAccentPaint()
        setupPressedPaint()
        setupHighlightPaint()
    }

    /**
     * Runs from every constructor: it reads natural sizes, builds labels from the calendar's
     * current fields and configures all paints before the first draw.
     */
    private fun initDimensions() {
        val res : Resources = context.resources
        monthHeight = res.getDimensionPixelSize(R.dimen.date_picker_month_height)
        weekDayHeight = res.getDimensionPixelSize(R.dimen.date_picker_day_of_week_height)
        dayHeight = res.getDimensionPixelSize(R.dimen.date_picker_day_height)
        dayWidth = res.getDimensionPixelSize(R.dimen.date_picker_day_width)
        selectorRadius = res.getDimensionPixelSize(R.dimen.date_picker_day_selector_radius)
        numberFormat = NumberFormat.getIntegerInstance(locale)
        updateMonthYearLabel()
        updateWeekDayLabels()
        setupPaints()
    }

    private fun drawMonthYearLabel(canvas: Canvas) {
        val x = contentWidth / 2.0f
        // ascent is negative, so subtracting ascent plus descent and halving puts the text's
        // visual middle at the middle of the title band.
        val y = (scaledMonthHeight - (monthPaint.ascent() + monthPaint.descent())) / 2.0f
        canvas.drawText(monthYearLabel!!, x, y, monthPaint)
    }

    private fun drawWeekDayLabels(canvas: Canvas) {
        // Half of ascent plus descent; subtracting it from a row's center puts the glyphs' middle
        // on that center.
        val y = (weekDayPaint.ascent() + weekDayPaint.descent()) / 2.0f
        val dayTop = scaledMonthHeight + scaledWeekDayHeight / 2
        for (i in 0 until daysPerWeek) {
            val x = cellWidth * i + cellWidth / 2
            val dayLabel : String? = weekDayLabels[i]
            if (dayLabel != null) {
                canvas.drawText(dayLabel, x.toFloat(), (dayTop - y), weekDayPaint)
            }
        }
    }

    // Number of empty cells before the first day of the month in the first row
    private fun getFirstDayOffset() : Int {
        // Example: a month starting on Sunday (1) with Monday (2) as first day of week gives -1,
        // wrapped to 6 blank cells.
        var dayOffset = firstWeekday - firstDayOfWeek
        if (firstWeekday < firstDayOfWeek) {
            dayOffset += daysPerWeek
        }
        return dayOffset
    }

    private fun drawDays(canvas: Canvas) {
        val dayTop = scaledMonthHeight + scaledWeekDayHeight
        val y = (dayPaint.ascent() + dayPaint.descent()) / 2.0f
        var column: Int
        var dayNumber = 1
        // Starts in the column after the blank cells; dayOfWeek here is a column index 0..6, not a
        // Calendar constant.
        var dayOfWeek = getFirstDayOffset()
        val halfDayHeight = cellHeight / 2
        var dayCenterY = halfDayHeight + dayTop
        val dayHeight = cellHeight
        while (dayNumber <= daysInMonth) {
            column = dayOfWeek
            dayOfWeek = column + 1
            val dayCenterX = cellWidth * column + cellWidth / 2
            val dayDrawable = isDayAvailable(dayNumber)
            val dayHighlighted = selectedDay == dayNumber
            val dayOutlined = pressedDay == dayNumber
            // The selected day always gets a circle, drawn in the partly transparent paint while
            // it is also pressed; other days get the pressed circle only when they are available.
            if (dayHighlighted) {
                val circlePaint = if (dayOutlined) highlightPaint else accentPaint
                canvas.drawCircle(dayCenterX.toFloat(), dayCenterY.toFloat(), circleRadius.toFloat(), circlePaint)
            }
            else if (dayOutlined && dayDrawable) {
                canvas.drawCircle(dayCenterX.toFloat(), dayCenterY.toFloat(), circleRadius.toFloat(), pressedPaint)
            }
            // Text color priority: today unless selected, then selected, then available, otherwise
            // gray; two of the colors are fixed integers rather than resources.
            val dayColor = if (todayIndex == dayNumber && !dayHighlighted) {
                accentPaint.color
            }
            else if (dayHighlighted) {
                -1
            }
            else if (dayDrawable) {
                -16777216
            }
            else {
                ContextCompat.getColor(context, R.color.cool_gray)
            }
            dayPaint.color = dayColor
            canvas.drawText(numberFormat.format(dayNumber.toLong()), dayCenterX.toFloat(), dayCenterY - y, dayPaint)
            // After the seventh column, wrap to the first column of the next row.
            if (dayOfWeek == daysPerWeek) {
                dayOfWeek = 0
                dayCenterY += dayHeight
            }
            dayNumber ++
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The draw helpers work in content coordinates, so padding is applied once here and undone
        // afterward.
        canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
        drawMonthYearLabel(canvas)
        drawWeekDayLabels(canvas)
        drawDays(canvas)
        canvas.translate(-paddingLeft.toFloat(), -paddingTop.toFloat())
    }

    private fun updateMonthYearLabel() {
        val sdf = SimpleDateFormat("MMMM yyyy", locale)
        monthYearLabel = sdf.format(calendar.time)
    }

    private fun updateWeekDayLabels() {
        val dateFormatS = DateFormatSymbols(locale)
        val shortWeekdays = dateFormatS.shortWeekdays
        for (index in shortWeekdays.indices) {
            if (index != 0) {
                // index runs 1..7 over DateFormatSymbols' Calendar-indexed array, where slot 0 is
                // unused. With firstDayOfWeek 2, column 0 gets weekday 2. Column 5 gives a sum of
                // 7, which is 0 mod 7, and the else-branch value firstDayOfWeek + index - 1
                // restores 7. Column 6 gets 8 % 7 = 1.
                val weekday = (index + firstDayOfWeek - 1) % daysPerWeek
                val dayIdx = if (weekday == 0) {
                    firstDayOfWeek + index - 1
                }
                else {
                    weekday
                }
                weekDayLabels[index - 1] = shortWeekdays[dayIdx]
            }
        }
    }

    override fun getFocusedRect(r : Rect) {
        // Reports the pressed day's cell as the focused rectangle; with no press it uses the
        // view's default.
        if (pressedDay > 0) {
            getDayBounds(pressedDay, r)
        }
        else {
            super.getFocusedRect(r)
        }
    }

    /**
     * Computes a cell rectangle in view coordinates, adding padding itself because it runs outside
     * onDraw's translation. Example: offset 6 and day 10 give index 15, column 1, row 2. For
     * invalid days it returns false and leaves outBounds untouched.
     */
    private fun getDayBounds(day : Int, outBounds: Rect) : Boolean {
        if (!isValidDay(day)) {
            return false
        }
        val index = (day - 1) + getFirstDayOffset()
        val column = index % daysPerWeek
        val rowStart = paddingLeft
        val left = rowStart + column * cellWidth
        val row = index / daysPerWeek
        val colStart = paddingTop + scaledMonthHeight + scaledWeekDayHeight
        val top = colStart + row * cellHeight
        outBounds.set(left, top, left + cellWidth, top + cellHeight)
        return true
    }

    /**
     * Inverse of getDayBounds: it returns noSelection for points in the padding, the title or
     * weekday rows, or a blank cell. Example: with offset 6, a point in row 2, column 1 gives 1 +
     * 14 + 1 - 6 = 10.
     */
    private fun getDayAt(x: Int, y: Int): Int {
        val rowStart = x - paddingLeft
        if (x - paddingLeft < 0 || rowStart >= contentWidth) {
            return noSelection
        }
        val colStart = y - paddingTop
        val yDiff = scaledMonthHeight + scaledWeekDayHeight
        if (y - paddingTop < yDiff || colStart >= contentHeight) {
            return noSelection
        }
        val row = (y - paddingTop - yDiff) / cellHeight
        // The column is taken in proportion to the whole content width, so any point inside it
        // lands in 0..6.
        val column = (x - paddingLeft) * daysPerWeek / contentWidth
        val day = column + row * daysPerWeek + 1 - getFirstDayOffset()
        return if (!isValidDay(day)) {
            noSelection
        }
        else {
            day
        }
    }

    private fun isDayAvailable(dayNumber: Int) : Boolean {
        return availableDays.contains(dayNumber)
    }

    private fun isValidDay(dayNumber : Int)  : Boolean {
        return dayNumber in 1..daysInMonth
    }

    private fun isValidDayOfWeek(day: Int) : Boolean {
        return day in 1..daysPerWeek
    }

    private fun isValidMonth(month: Int) : Boolean {
        return month in Calendar.JANUARY..Calendar.DECEMBER
    }

    /**
     * A disabled view reports no pointer icon of its own.
     */
    override fun onResolvePointerIcon(event: MotionEvent, pointerIndex: Int): PointerIcon? {
        return if (!isEnabled) {
            null
        } else super.onResolvePointerIcon(event, pointerIndex)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Rounds the float touch position to the nearest pixel.
        val x = (event.x + 0.5f).toInt()
        val y = (event.y + 0.5f).toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> {
                val hoveredDay = getDayAt(x, y)
                if (this.pressedDay != hoveredDay) {
                    this.pressedDay = hoveredDay
                    this.hoveredDay = hoveredDay
                    invalidate()
                }
                // On ACTION_DOWN the gesture is claimed only when it lands on a day, so presses
                // elsewhere go back to parent views; MOVE events are always consumed.
                return event.action != MotionEvent.ACTION_DOWN || hoveredDay >= 0
            }
            MotionEvent.ACTION_CANCEL -> {
                pressedDay = noSelection
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP -> {
                // Release picks the day under the finger, which can differ from where the press
                // began; selectDay ignores invalid or unavailable days.
                selectDay(getDayAt(x, y))
                pressedDay = noSelection
                invalidate()
                return true
            }
        }
        return true
    }

    /**
     * Builds a fresh calendar at midnight of the chosen day in this view's month and year and
     * passes it to the listener; returns whether a day was reported.
     */
    private fun selectDay(day: Int) : Boolean {
        if (isValidDay(day) && isDayAvailable(day)) {
            val calendar = Calendar.getInstance(locale)
            calendar.set(year, month, day)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            onDayClickListener?.onDayClick(this, calendar)
            return true
        }
        return false
    }

    /**
     * Compares against a calendar for now that is passed in, so setDate reads the clock once for
     * the whole loop.
     */
    private fun isToday(dayNumber: Int, today : Calendar) : Boolean {
        return year == today[Calendar.YEAR] && month == today[Calendar.MONTH] && dayNumber == today[Calendar.DATE]
    }

    /**
     * Gives month lengths by Calendar month constant; February has 29 days when the year is
     * divisible by 4 but not by 100, or divisible by 400. Any other month value throws, and
     * setDate avoids that by keeping the previous month when it is given an invalid one.
     */
    private fun getMonthLength(month: Int, year: Int): Int {
        return when (month) {

            Calendar.JANUARY,
            Calendar.MARCH,
            Calendar.MAY,
            Calendar.JULY,
            Calendar.AUGUST,
            Calendar.OCTOBER,
            Calendar.DECEMBER -> 31
            Calendar.APRIL,
            Calendar.JUNE,
            Calendar.SEPTEMBER, Calendar.NOVEMBER -> 30
            Calendar.FEBRUARY -> if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) 29 else 28
            else -> throw IllegalArgumentException("Invalid Month")
        }
    }

    /**
     * Receives the view and a calendar set to midnight of the picked day.
     */
    fun interface OnDayClickListener {
        fun onDayClick(view : MonthPageView, day : Calendar)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The natural height always reserves six rows, enough for any month with any first
        // weekday, plus the title and weekday rows and padding.
        val measuredHeight = dayHeight * weeksPerMonth + weekDayHeight + monthHeight + paddingTop + paddingBottom
        val measuredWidth = dayWidth * daysPerWeek + paddingLeft + paddingRight
        setMeasuredDimension(
            View.resolveSize(measuredWidth, widthMeasureSpec),
            View.resolveSize(measuredHeight, heightMeasureSpec)
        )
    }

    /**
     * Recomputes cell sizes only when the frame changed and the content area differs from the
     * stored one.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (!changed) {
            return
        }
        val measuredWidth = right - left - this.paddingRight
        val measuredHeight = bottom - top - this.paddingBottom
        val newWidth = measuredWidth - this.paddingLeft
        val newHeight = measuredHeight - this.paddingTop
        // Sizes are recomputed when either the width or the height differs from the stored
        // ones.
        if (newWidth != contentWidth || newHeight != contentHeight) {
            contentWidth = newWidth
            contentHeight = newHeight
            val contentHeightWithoutPadding = this.measuredHeight - paddingTop - paddingBottom
            // Scales every row height by the ratio of given to measured content height. Example: a
            // natural 30 + 30 + 6 * 40 = 300 px laid out in 450 px gives scale 1.5 and cellHeight
            // 60. Widths are not scaled; the content width is split evenly into seven columns,
            // dropping the remainder.
            val scale = contentHeight / contentHeightWithoutPadding.toFloat()
            scaledMonthHeight = (monthHeight * scale).toInt()
            val columnWidth = contentWidth / daysPerWeek
            scaledWeekDayHeight = (weekDayHeight * scale).toInt()

            cellHeight = (dayHeight * scale).toInt()
            cellWidth = columnWidth
            val circleX = cellWidth / 2 + minOf(paddingLeft, paddingRight)
            val circleY = cellHeight / 2 + paddingBottom
            // The selector circle is at most selectorRadius, and otherwise at most half the cell
            // plus the smaller side padding or the bottom padding.
            circleRadius = minOf(selectorRadius, minOf(circleX, circleY))
        }
    }

    /**
     * Loads a month for display; the calendar is moved to day 1 of the month so its weekday,
     * together with firstDayOfWeek, gives the first-row offset.
     */
    fun setDate(selectedDay : Int, month : Int, year : Int, firstWeekDay : Int, availableDays : Set<Int>) {
        this.selectedDay = selectedDay
        if (isValidMonth(month)) {
            this.month = month
        }
        this.year = year
        calendar[Calendar.MONTH] = this.month
        calendar[Calendar.YEAR] = this.year
        calendar[Calendar.DATE] = 1
        firstWeekday = calendar[Calendar.DAY_OF_WEEK]
        this.firstDayOfWeek = if (!isValidDayOfWeek(firstWeekDay)) {
            calendar.firstDayOfWeek
        }
        else {
            firstWeekDay
        }
        // todayIndex becomes today's day number if today falls in this month and year, otherwise
        // noSelection.
        val today = Calendar.getInstance()
        daysInMonth = getMonthLength(this.month,this.year)
        var previous = noSelection
        for (day in daysInMonth downTo 1) {
            if (isToday(day, today)) {
                previous = day
            }
        }
        todayIndex = previous
        // The given days are copied into this view's own set, so later changes to the caller's set
        // do not affect it.
        this.availableDays.clear()
        this.availableDays.addAll(availableDays)
        updateMonthYearLabel()
        updateWeekDayLabels()
        invalidate()
    }

    companion object {
        /**
         * weeksPerMonth is the row count onMeasure reserves; defaultFirstDayOfWeek is a Calendar
         * day constant used until setDate or setFirstDayOfWeek replaces it; noSelection marks the
         * absence of a day.
         */
        const val daysPerWeek = 7
        const val weeksPerMonth = 6
        const val noSelection = -1
        const val defaultFirstDayOfWeek = 2
        const val highlightAlpha = 176

    }
}
