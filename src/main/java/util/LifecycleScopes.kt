package util

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import java.util.WeakHashMap

/**
 * Coroutine scopes bound to the life of a view.
 */
object LifecycleScopes {

    /** One live scope per view, so repeated calls do not pile up observers. */
    private val scopes = WeakHashMap<View, CoroutineScope>()

    /**
     * A scope on the main thread that is cancelled when the view is detached from its window (as
     * it is when its fragment or activity is destroyed). Later calls for the same view give the
     * same scope until it is cancelled. Call on the main thread.
     */
    @JvmStatic
    fun coroutineScopeOf(view: View): CoroutineScope {
        scopes[view]?.let { if (it.isActive) return it }
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        scopes[view] = scope
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                scope.cancel()
            }
        })
        return scope
    }
}
