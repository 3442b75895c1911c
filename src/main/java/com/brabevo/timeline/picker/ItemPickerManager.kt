/*
 * Layout manager that reports, each time scrolling comes to rest, the adapter position of the item
 * whose centre lies nearest the middle of the list.
 */
package com.brabevo.timeline.picker

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Layout manager of the day and month pickers. When a scroll comes to rest, the item nearest the
 * picker's centre is reported as selected.
 */
class ItemPickerManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * Until a listener is set, idle scrolls select nothing.
     */
    private var onItemSelected: (Int) -> Unit = {}

    fun setOnItemSelected(listener: (Int) -> Unit) {
        onItemSelected = listener
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val position = findCentredPosition()
            // NO_POSITION means no child is laid out, for example in an empty list, so no
            // selection is reported.
            if (position != RecyclerView.NO_POSITION) {
                onItemSelected(position)
            }
        }
    }

    /**
     * Along the orientation, compares each child's centre, decorations included, with half the
     * layout's size. Ties keep the earlier child. For example, height 300 gives a middle of 150,
     * so a child spanning 120 to 200 (centre 160) wins over one spanning 40 to 120 (centre 80).
     */
    private fun findCentredPosition(): Int {
        val centre = if (orientation == HORIZONTAL) width / 2f else height / 2f
        var position = RecyclerView.NO_POSITION
        var distance = Float.MAX_VALUE
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childCentre = if (orientation == HORIZONTAL) {
                (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            } else {
                (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
            }
            val childDistance = abs(childCentre - centre)
            if (childDistance < distance) {
                distance = childDistance
                position = getPosition(child)
            }
        }
        return position
    }
}
