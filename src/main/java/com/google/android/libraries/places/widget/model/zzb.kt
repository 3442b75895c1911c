/*
 * Recreates zzc constants from a parcel by reading the name that zzc.writeToParcel writes.
 */
package com.google.android.libraries.places.widget.model

import android.os.Parcel
import android.os.Parcelable

class zzb : Parcelable.Creator<zzc> {
    override fun createFromParcel(parcel: Parcel): zzc {
        // A null string fails at the non-null assertion, and an unknown name makes valueOf throw,
        // so no null is ever returned.
        return zzc.valueOf(parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<zzc?> {
        return arrayOfNulls(size)
    }
}
