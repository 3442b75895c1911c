/*
 * Enum with two constants that writes itself to a parcel by name and rebuilds through zzb.
 */
package com.google.android.libraries.places.widget.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

enum class zzc : Parcelable {
    TWO_LINE,

    MULTI_LINE;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // zzb reads this string back with valueOf, so renaming a constant breaks parcels written
        // under the old name.
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<zzc> = zzb()
    }
}
