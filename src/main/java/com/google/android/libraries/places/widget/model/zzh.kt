/*
 * Parcelable wrapper around one Int that is compared and hashed by that value. It is written as a
 * single int, which zzg reads back.
 */
package com.google.android.libraries.places.widget.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class zzh internal constructor(private val zza: Int) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is zzh) return false

        return zza == other.zza
    }

    override fun hashCode(): Int {
        // Int.hashCode returns the number itself, so a stored 16 hashes to 16.
        return zza.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(zza)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<zzh> = zzg()
    }
}
