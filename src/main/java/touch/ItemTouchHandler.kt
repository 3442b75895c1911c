package touch

import android.os.Handler
import android.view.MotionEvent
import android.view.ViewConfiguration
import java.util.TreeMap
import kotlin.math.abs

/**
 * Manages various click and long-click actions
 *
 * Menu clicks are only acted on if `menuOpen` is false.
 */
class ItemTouchHandler(private val sizeCache: SizeCache) : TouchEventSink {

	/**
	 * Maps a row's top Y to its item id. floorEntry on a touch Y finds the row starting at or
	 * above it.
	 */
	private val itemPositions: TreeMap<Int, Long> = TreeMap()

	/**
	 * This is compared against MotionEvent coordinates, so it is in pixels.
	 */
	private val touchSlop = 200

	private val longPressTimeout = ViewConfiguration.getLongPressTimeout()

	/**
	 * These must be set before the first matching touch, or reading them throws.
	 */
	private lateinit var snapshotItemClickListener: (Long) -> Unit
	private lateinit var snapshotItemLongClickListener: (Long, MotionEvent) -> Unit
	private lateinit var menuItemClickListener: (Long) -> Unit
	private var menuOpen = false

	/**
	 * Bound to the Looper of the constructing thread, and the long-press runnable runs there.
	 */
	private val handler = Handler()

	private var downX: Float = 0f
	private var downY: Float = 0f
	private lateinit var longPressRunnable: LongPressRunnable

	override fun clearPositions() {
		itemPositions.clear()
	}

	override fun putItemPosition(position: Int, id: Long) {
		itemPositions[position] = id
	}

	override fun setSnapshotItemClickListener(listener: (Long) -> Unit) {
		snapshotItemClickListener = listener
	}

	override fun setSnapshotItemLongClickListener(listener: (Long, MotionEvent) -> Unit) {
		snapshotItemLongClickListener = listener
	}

	override fun setMenuItemClickListener(listener: (Long) -> Unit) {
		menuItemClickListener = listener
	}

	override fun setMenuOpen(menuOpen: Boolean) {
		this.menuOpen = menuOpen
	}

	override fun onTouchEvent(event: MotionEvent) {
		when (event.action) {
			MotionEvent.ACTION_DOWN    -> {

				// Click or long click of either a snapshot or the menu will always start with an ACTION_DOWN followed by an ACTION_UP.
				//
				// If the duration between the ACTION_DOWN and ACTION_UP reaches the `longPressTimeout`, it is a long click.

				// Remember the ACTION_DOWN coordinates
				downX = event.x
				downY = event.y

				// Runs after longPressTimeout, so if it happens before ACTION_UP, it is a long click.
				// Otherwise, it is not executed and will be interpreted as a click on the ACTION_UP.
				longPressRunnable = LongPressRunnable(event)
				handler.postDelayed(longPressRunnable, longPressTimeout.toLong())
			}

			MotionEvent.ACTION_UP      -> {

				// If the ACTION_DOWN coordinates are near the ACTION_UP coordinates, it's a click!
				if (!longPressRunnable.fired) dispatchClick(event) // Possibly snapshot or menu click

				// longPressRunnable is lateinit, so an ACTION_UP without a prior ACTION_DOWN
				// throws here.
				handler.removeCallbacks(longPressRunnable) // in case it was a click
			}

			MotionEvent.ACTION_CANCEL -> {
				handler.removeCallbacks(longPressRunnable)
			}

			// Not used
			MotionEvent.ACTION_MOVE    -> noop()
			MotionEvent.ACTION_OUTSIDE -> noop()
		}
	}

	inner class LongPressRunnable(val event: MotionEvent) : Runnable {
		var fired = false

		override fun run() {
			// Uses the down position, not the position at the time this runs.
			itemPositions.floorEntry(downY.toInt())?.also {
				if (isInSnapshotBounds(downX, downY, it.key)) {
					fired = true
					snapshotItemLongClickListener.invoke(it.value, event)
				}
			}
		}
	}

	fun noop() {}

	fun isWithinTapSlop(startX: Float, endX: Float, startY: Float, endY: Float): Boolean =
		abs(startX - endX) < touchSlop && abs(startY - endY) < touchSlop

	fun isInMenuBounds(touchX: Float, touchY: Float, topY: Int): Boolean {
		var isInBounds = true
		if (touchX < sizeCache.menuLeft) {
			isInBounds = false
		}
		if (touchX > sizeCache.menuRight) {
			isInBounds = false
		}
		// Only the lower edge is checked. The upper edge follows from floorEntry having picked
		// this row.
		if (touchY > topY + sizeCache.rowHeight) {
			isInBounds = false
		}
		return isInBounds
	}

	fun isInSnapshotBounds(touchX: Float, touchY: Float, topY: Int): Boolean {
		var isInBounds = true
		if (touchX < sizeCache.snapshotLeft) {
			isInBounds = false
		}
		if (touchX > sizeCache.snapshotLeft + sizeCache.snapshotWidth) {
			isInBounds = false
		}
		if (touchY > topY + sizeCache.rowHeight) {
			isInBounds = false
		}
		return isInBounds
	}

	fun dispatchClick(event: MotionEvent) {
		// The row comes from the down Y, while the bounds checks use the up position.
		val entry = itemPositions.floorEntry(downY.toInt())
		if (isWithinTapSlop(downX, event.x, downY, event.y) && entry != null) {
			if (!menuOpen) {
				// Checked before the snapshot, so a touch inside both areas goes to the menu.
				if (isInMenuBounds(event.x, event.y, entry.key)) {
					menuItemClickListener.invoke(entry.value)
					return
				}
			}
			if (isInSnapshotBounds(event.x, event.y, entry.key)) {
				// Snapshot click
				snapshotItemClickListener.invoke(entry.value)
			}
		}
	}

}
