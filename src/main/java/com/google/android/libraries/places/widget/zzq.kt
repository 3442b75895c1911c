/*
 * Clickable text span bound to a fragment and a Place; a click passes zze's result for that Place
 * to zzd, then calls zzg on zzf's result.
 */
package com.google.android.libraries.places.widget

import android.text.style.ClickableSpan
import android.view.View
import com.google.android.libraries.places.api.model.Place

class zzq(private val zza: PlaceDetailsCompactFragment, private val zzb: Place) : ClickableSpan() {
    override fun onClick(widget: View) {
        PlaceDetailsCompactFragment.zzd(zza, PlaceDetailsCompactFragment.zze(zza, zzb))
        PlaceDetailsCompactFragment.zzf(zza).zzg()
    }
}
