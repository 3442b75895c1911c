package touch

/**
 * Where the menu and the snapshot sit within a row, and how tall a row is, in pixels.
 */
interface SizeCache {
	val menuLeft: Float
	val menuRight: Float
	val snapshotLeft: Float
	val snapshotWidth: Float
	val rowHeight: Float
}
