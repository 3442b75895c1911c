/*
 * Snapshots a font-loading State's value when built; isResolved becomes true once the State holds
 * a different object or any parent entry is resolved.
 */
package app.font2

import android.graphics.Typeface
import androidx.compose.runtime.State as ValueState

/**
 * A cache entry for a loaded font resolution.
 */
internal class FontResolution(
    val resolveResult: ValueState<Any>,
    val parent: FontResolution? = null,
) {
    val value: Any = resolveResult.value
    val typeface: Typeface
        get() = value as Typeface
    val isResolved: Boolean
        get() = resolveResult.value !== value || (parent?.isResolved == true)
}
