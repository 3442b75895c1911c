package app.font2

/**
 * Creates a synchronization lock.
 */
internal fun newLock(): LockObject = LockObject()

/**
 * Executes the given [block] while holding the lock.
 *
 * @param lock The object returned by [newLock].
 * @param block The code to execute under the lock.
 * @return The result of [block].
 */
internal inline fun <R> runLocked(lock: LockObject, block: () -> R): R = synchronized(lock, block)
