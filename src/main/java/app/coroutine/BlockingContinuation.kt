/*
 * Lets a thread block until a coroutine finishes: resumeWith stores the Result and wakes every
 * waiter under this object's monitor, and awaitResult waits until a result is present.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

private class BlockingContinuation : Continuation<Unit> {
    var result: Result<Unit>? = null

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    @Synchronized
    override fun resumeWith(result: Result<Unit>) {
        this.result = result
        // notifyAll must be after data is written
        (this as Object).notifyAll()
    }

    @Synchronized
    @Throws(InterruptedException::class)
    fun awaitResult() {
        // Rechecking after each wakeup absorbs spurious wakeups, and getOrThrow rethrows the
        // exception of a failed Result.
        while (true) { // lock is held
            when (val result = result) {
                null -> (this as Object).wait() // still waiting
                else -> {
                    result.getOrThrow()
                    return
                }
            }
        }
    }
}
