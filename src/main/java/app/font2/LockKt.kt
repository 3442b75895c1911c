// LockObject is Compose ui-text's internal SynchronizedObject, reached with this suppression.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.font2

import androidx.compose.ui.text.platform.SynchronizedObject as LockObject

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
