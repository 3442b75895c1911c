/*
 * Adapts a Kotlin function to an Observer and compares adapters by the wrapped function, so two
 * adapters around one lambda count as equal.
 */
package com.google.android.libraries.places.widget

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class zzp<T>(private val zza: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        zza(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return zza
    }

    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter is compared by its delegate, not just zzp
        // instances.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
