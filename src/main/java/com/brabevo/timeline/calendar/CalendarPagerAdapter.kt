package com.brabevo.timeline.calendar

import android.content.Context
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.viewpager.widget.PagerAdapter
import java.util.Calendar

/**
 * Shows one page per month, from the month of rangeStart to the month of rangeEnd inclusive.
 */
class CalendarPagerAdapter(
    context: Context,
    @param:LayoutRes private val layoutRes: Int,
    @param:IdRes private val monthViewId: Int
) : PagerAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Holds only the pages that are currently instantiated, keyed by position.
     */
    private val holders = SparseArray<PageHolder>()
    // Range state.
    private val rangeStart = Calendar.getInstance()
    private val rangeEnd = Calendar.getInstance()
    private var pageCount = 0

    // Marked dates and the selected day.
    private val selectedDates = hashSetOf<Calendar>()
    private var selectedDay: Calendar? = null

    /**
     * 2 equals Calendar.MONDAY.
     */
    private var firstDayOfWeek: Int = 2

    private var listener: OnDayClickListener? = null


    /**
     * Replaces the set of marked dates.
     *
     * @param selected The calendar dates.
     */
    fun replaceSelectedDates(selected: kotlin.collections.Collection<Calendar>) {
        selectedDates.clear()
        selectedDates.addAll(selected)
    }

    /**
     * Sets the first day of week for all [MonthPageView]s being managed
     * by this adapter.
     */
    fun setFirstDayOfWeek2(firstDayOfWeek: Int) {
        this.firstDayOfWeek = firstDayOfWeek

        val count = holders.size()
        val items = kotlin.collections.ArrayList<MonthPageView>()
        for (i in 0 until count) {
            items.add(holders.valueAt(i).monthView);
        }

        for (monthView in items) {
            monthView.setFirstDayOfWeek(firstDayOfWeek)
        }
    }

    /**
     * Sets the range of dates that can be displayed.
     *
     * @param min The minimum date.
     * @param max The maximum date.
     * @return The current page index, shifted by the change in start month.
     */
    fun setRange2(min: Calendar, max: Calendar, currentViewItem: Int): Int {
        // If the range is unchanged, the given index is returned and no refresh happens.
        if (this.rangeStart.getTimeInMillis() == min.getTimeInMillis() && this.rangeEnd.getTimeInMillis() == max.getTimeInMillis()) {
            return currentViewItem
        }

        val oldStartMonths = this.rangeStart.get(Calendar.YEAR) * MONTHS_PER_YEAR + this.rangeStart.get(Calendar.MONTH)
        this.rangeStart.setTimeInMillis(min.getTimeInMillis())
        this.rangeEnd.setTimeInMillis(max.getTimeInMillis())
        Log.v(TAG, "setRange()::New start: ${this.rangeStart.getTime()}");
        Log.v(TAG, "setRange()::New end: ${this.rangeEnd.getTime()}");

        val diffYear = this.rangeEnd.get(Calendar.YEAR) - this.rangeStart.get(Calendar.YEAR)
        // Calendar.MONTH is 0-based. For example, start month 10 and end month 1 a year later
        // gives 1*12 + 1 - 10 + 1 = 4 pages.
        val diffMonth = diffYear * MONTHS_PER_YEAR + this.rangeEnd.get(Calendar.MONTH) - this.rangeStart.get(Calendar.MONTH) + 1

        var newCurItem = currentViewItem
        if (pageCount != 0) {
            // The index moves by the change in start month. For example, moving the start two
            // months earlier moves page 1 to page 3.
            newCurItem = currentViewItem + oldStartMonths - (this.rangeStart.get(Calendar.YEAR) * MONTHS_PER_YEAR + this.rangeStart.get(Calendar.MONTH))
        }
        this.pageCount = diffMonth

        Log.v(TAG, "setRange()::Pages (months): ${this.pageCount}");
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page.
        notifyDataSetChanged();
        return newCurItem
    }

    fun setSelectedDay2(day: Calendar) {
        val prevPosition = getPageIndex(selectedDay)
        val newPosition = getPageIndex(day)

        Log.i(TAG, "setSelectedDay()::Prev selected ($prevPosition) = ${this.selectedDay?.getTime()}, New selected ($newPosition) = ${day.getTime()}");

        // Clears the old page only when the selection moves to another page. On the same page, the
        // next step overwrites it.
        if (prevPosition != newPosition && prevPosition >= 0) {
            val holder: PageHolder? = holders[prevPosition, null]
            holder?.monthView?.setSelectedDay(-1)
        }

        // Select the day on the new month's page, if applicable.
        if (newPosition >= 0) {
            val dayOfMonth = day.get(Calendar.DAY_OF_MONTH)
            // Pages that are not instantiated are absent here. They pick up selectedDay later in
            // instantiateItem.
            val holder: PageHolder? = holders[newPosition, null]
            holder?.monthView?.setSelectedDay(dayOfMonth)
        }

        // Stores a copy, so later changes to the caller's Calendar do not move the selection.
        this.selectedDay = (day.clone() as Calendar?)!!;
    }

    /**
     * Sets the listener to call when the user selects a day.
     *
     * @param listener The listener to call when the user selects a day.
     */
    fun setOnDayClickListener(listener: OnDayClickListener?) {
        this.listener = listener
    }

    /**
     * Returns the listener called when the user selects a day.
     */
    fun getOnDayClickListener(): OnDayClickListener? {
        return listener
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView((item as PageHolder).container);
        // Drops the holder so that no later update reaches a removed view.
        this.holders.remove(position);
    }

    /**
     * Returns the number of months between two calendars.
     */
    override fun getCount(): Int {
        return pageCount
    }


    /**
     * Returns the position of a view pager item based on the month and year.
     */
    fun getPageIndex(calendar: Calendar?): Int {
        if (calendar == null) {
            return -1
        }

        val monthDiff = calendar.get(Calendar.MONTH) - this.rangeStart.get(Calendar.MONTH)
        val yearDiff  = calendar.get(Calendar.YEAR) - this.rangeStart.get(Calendar.YEAR)

        // For example, a start in month 10 and a day in month 1 of the next year give 1 - 10 + 12
        // = 3. Days before the start give negative indexes.
        return monthDiff + yearDiff * MONTHS_PER_YEAR
    }

    override fun getItemPosition(item: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    /** Returns the title to display for the specified month.  */
    override fun getPageTitle(position: Int): CharSequence? {
        // Only instantiated pages have a holder. Other positions get no title.
        val monthView = holders[position]?.monthView ?: return null
        return monthView.monthYearLabel
    }

    /**
     * Returns the month shown on the given page.
     */
    fun getMonthOfPage(position: Int) = (position + this.rangeStart.get(Calendar.MONTH)) % 12;

    /**
     * Returns the year shown on the given page.
     */
    fun getYearOfPage(position: Int) = (position + this.rangeStart.get(Calendar.MONTH)) / 12 + this.rangeStart.get(Calendar.YEAR);

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView: View = this.inflater.inflate(layoutRes, container, false)
        val monthView: MonthPageView = itemView.findViewById<MonthPageView>(monthViewId)!!
        monthView.onDayClickListener = dayClickListener

        val month = getMonthOfPage(position)
        val year = getYearOfPage(position)

        var selectedDay = -1
        // -1 means no day on this page is selected.
        if (this.selectedDay != null && this.selectedDay!!.get(Calendar.MONTH) == month && this.selectedDay!!.get(Calendar.YEAR) == year) {
            selectedDay = this.selectedDay!!.get(Calendar.DAY_OF_MONTH)
        }

        // Build the set of marked days within that month.
        val days: kotlin.collections.MutableList<kotlin.Int> = kotlin.collections.ArrayList()
        // Only the month and year are compared, so the time of day of a marked date is ignored.
        selectedDates.filter { it.get(Calendar.MONTH) == month &&  it.get(Calendar.YEAR) == year }.forEach {
            days.add(it.get(Calendar.DAY_OF_MONTH))
        }

        monthView.setDate(selectedDay, month, year, this.firstDayOfWeek, days.toHashSet())

        val holder = PageHolder(position, itemView, monthView);
        holders.put(position, holder);

        container.addView(itemView);

        return holder;
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == (obj as PageHolder).container
    }

    /**
     * Updates the selection across pages before notifying the external listener.
     */
    private val dayClickListener = object: MonthPageView.OnDayClickListener {
        override fun onDayClick(monthView: MonthPageView, day: Calendar) {
            Log.i(TAG, "onDayClick()::Set calendar picked day = ${day.time}");

            this@CalendarPagerAdapter.setSelectedDay2(day);
            this@CalendarPagerAdapter.listener?.onDayClick2(day)
        }
    }

    class PageHolder(
            val position: Int,
            val container: View,
            val monthView: MonthPageView)
    /**
     * Interface used for receiving notifications about day clicks.
     */
    interface OnDayClickListener {
        fun onDayClick2(day: Calendar)
    }

    companion object {
        private val TAG: String = "CalendarPickerPagerAdapter"

        const val MONTHS_PER_YEAR: Int = 12
    }
}
