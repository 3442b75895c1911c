package playback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Reports the position given by a provider to [listener] every [INTERVAL_MS] while started.
 * start replaces a running report; after [dispose] nothing is reported any more.
 */
class PositionReporter(private val listener: PositionListener) {

    companion object {
        const val INTERVAL_MS = 1000L
    }

    private var job: Job? = null
    private var disposed = false

    fun start(scope: CoroutineScope, provider: () -> Long?) {
        if (disposed) return
        job?.cancel()
        job = scope.launch {
            while (isActive) {
                provider()?.let { listener.onPosition(it) }
                delay(INTERVAL_MS)
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }

    fun dispose() {
        disposed = true
        stop()
    }
}
