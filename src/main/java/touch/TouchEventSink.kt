package touch

import android.view.MotionEvent

/**
 * Receives the touches of a list of rows and turns them into clicks and long clicks on a row's
 * snapshot or menu. The rows are registered by their top Y position.
 */
interface TouchEventSink {
	fun clearPositions()

	fun putItemPosition(position: Int, id: Long)

	fun setSnapshotItemClickListener(listener: (Long) -> Unit)

	fun setSnapshotItemLongClickListener(listener: (Long, MotionEvent) -> Unit)

	fun setMenuItemClickListener(listener: (Long) -> Unit)

	fun setMenuOpen(menuOpen: Boolean)

	fun onTouchEvent(event: MotionEvent)
}
