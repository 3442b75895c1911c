/*
 * Wraps a fragment as an exception callback that forwards each exception to its static zzb.
 */
package com.google.android.libraries.places.widget

internal class zzn(private val receiver: PlaceDetailsCompactFragment) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        PlaceDetailsCompactFragment.zzb(receiver, e)
    }
}
