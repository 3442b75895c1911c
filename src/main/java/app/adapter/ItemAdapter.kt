/*
 * Shows day or month items as picker rows and reports clicks by position. setItems replaces the
 * whole list and redraws it, and getItems hands back that same live list. The click listener is
 * read at click time, so it can be set before or after rows are bound. Labels are built on each
 * bind: days relative to now in their own zone, months as short month and year, and anything else
 * by toString.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewPickingItemBinding
import app.items.DayItem
import app.items.MonthItem
import com.brabevo.timeline.TimelineView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Adapter of the timeline's day and month pickers: one view_picking_item per [DayItem] or
 * [MonthItem], labelled with the day or the month.
 */
class ItemAdapter : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

    /**
     * May hold DayItem, MonthItem or any other object; labelOf picks the text by runtime type.
     */
    private val items = mutableListOf<Any>()

    /**
     * Does nothing until a listener is set.
     */
    private var onItemClickListener: (Int) -> Unit = {}

    class ItemViewHolder(val binding: ViewPickingItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setItems(newItems: List<Any>) {
        items.clear()
        items.addAll(newItems)
        /**
         * The whole list is refreshed because the new list may differ in length and order.
         */
        notifyDataSetChanged()
    }

    fun getItems(): List<Any> {
        // Returns the backing list itself, so it reflects later setItems calls.
        return items
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ViewPickingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.binding.textItem.text = labelOf(items[position])
        holder.binding.root.setOnClickListener {
            // The position is read at click time rather than captured at bind, so a row that has
            // moved reports where it is now; NO_POSITION, which a row gets while it is being
            // removed, is ignored.
            val adapterPosition = holder.bindingAdapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                onItemClickListener(adapterPosition)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    private fun labelOf(item: Any): String {
        return when (item) {
            is DayItem -> dayLabel(item)
            is MonthItem -> SimpleDateFormat("MMM yyyy", Locale.getDefault()).format(item.date)
            else -> item.toString()
        }
    }

    /**
     * Today and yesterday by name, other days as weekday and day of month, in the day's own zone.
     */
    private fun dayLabel(item: DayItem): String {
        // A null zone on the item falls back to the device zone; the day and now both use it, so
        // they are compared in one zone.
        val zone = if (item.timeZone != null) TimeZone.getTimeZone(item.timeZone) else TimeZone.getDefault()
        val day = Calendar.getInstance(zone)
        day.time = item.date
        val now = Calendar.getInstance(zone)
        if (isSameDay(day, now)) {
            return TimelineView.today
        }
        // Stepping back one date handles month and year boundaries: on 1 March the check uses 28
        // or 29 February.
        now.add(Calendar.DATE, -1)
        if (isSameDay(day, now)) {
            return TimelineView.yesterday
        }
        val format = SimpleDateFormat("EEE d", Locale.getDefault())
        format.timeZone = zone
        return format.format(item.date)
    }

    private fun isSameDay(a: Calendar, b: Calendar): Boolean {
        // Matching on DAY_OF_YEAR alone would pair the same date in different years, so the year
        // is compared too.
        return a[Calendar.YEAR] == b[Calendar.YEAR] && a[Calendar.DAY_OF_YEAR] == b[Calendar.DAY_OF_YEAR]
    }
}
