/*
 * Rebuilds a zzh by reading the single int that zzh.writeToParcel writes.
 */
package com.google.android.libraries.places.widget.model

import android.os.Parcel
import android.os.Parcelable

class zzg : Parcelable.Creator<zzh> {
    override fun createFromParcel(parcel: Parcel): zzh {
        return zzh(parcel.readInt())
    }

    override fun newArray(size: Int): Array<zzh?> {
        return arrayOfNulls(size)
    }
}
