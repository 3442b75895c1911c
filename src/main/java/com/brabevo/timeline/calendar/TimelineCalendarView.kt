package com.brabevo.timeline.calendar

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import com.brabevo.timeline.R
import java.util.Calendar

/**
 * The timeline's calendar: one [MonthPageView] page per month, from the month of the earliest
 * highlighted day to the month of the latest one.
 */
class TimelineCalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    /**
     * Receives the day the user taps.
     */
    interface OnDayPickedListener {
        fun onDayPicked(day: Calendar)
    }

    private val pagerAdapter = CalendarPagerAdapter(context, R.layout.date_picker_month_item_material, R.id.month_view)

    private var onDayPickedListener: OnDayPickedListener? = null

    init {
        adapter = pagerAdapter
        pagerAdapter.setOnDayClickListener(object : CalendarPagerAdapter.OnDayClickListener {
            override fun onDayClick2(day: Calendar) {
                onDayPickedListener?.onDayPicked(day)
            }
        })
    }

    fun setOnDayPickedListener(listener: OnDayPickedListener?) {
        onDayPickedListener = listener
    }

    /**
     * Selects the day of the given time and turns to its month, if that month has a page.
     */
    fun setPickedDateMs(timeMs: Long) {
        val day = Calendar.getInstance()
        day.timeInMillis = timeMs
        pagerAdapter.setSelectedDay2(day)
        val page = pagerAdapter.getPageIndex(day)
        if (page >= 0 && page < pagerAdapter.count) {
            setCurrentItem(page, false)
        }
    }

    /**
     * Marks the given days and makes the pages run from the first to the last of their months.
     */
    fun highlightDays(days: Collection<Calendar>, smoothScroll: Boolean) {
        pagerAdapter.replaceSelectedDates(days)
        if (days.isEmpty()) {
            pagerAdapter.notifyDataSetChanged()
            return
        }
        val first = days.minByOrNull { it.timeInMillis }!!
        val last = days.maxByOrNull { it.timeInMillis }!!
        val page = pagerAdapter.setRange2(first, last, currentItem)
        pagerAdapter.notifyDataSetChanged()
        if (page >= 0 && page < pagerAdapter.count) {
            setCurrentItem(page, smoothScroll)
        }
    }
}
