/*
 * Immutable Parcelable value holding an optional zzc, two optional strings and an optional zzh,
 * compared field by field. writeToParcel writes these fields in declaration order, and zze must
 * read them in that same order to rebuild an equal instance. Only the zzc field has a getter.
 */
package com.google.android.libraries.places.widget.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class zzf internal constructor(
    zza: zzc?,
    zzb: String?,
    zzc: zzh?,
    zzd: String?
) : Parcelable {

    private val zza: zzc?

    private val zzb: String?

    private val zzc: zzh?

    private val zzd: String?

    init {
        this.zza = zza
        this.zzb = zzb
        this.zzc = zzc
        this.zzd = zzd
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is zzf) {
            return zza == other.zza &&
                    zzb == other.zzb &&
                    zzc == other.zzc &&
                    zzd == other.zzd
        }
        return false
    }

    /**
     * Folds the four field hashes with multiplier 31 and counts null as 0, so instances that are
     * equal by equals get equal hashes; four nulls give 0.
     */
    override fun hashCode(): Int {
        return ((((if (zza == null) 0 else zza.hashCode()) * 31 +
                (if (zzb == null) 0 else zzb.hashCode())) * 31 +
                (if (zzc == null) 0 else zzc.hashCode())) * 31) +
                (if (zzd == null) 0 else zzd.hashCode())
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable also records the class name so that readParcelable can find its CREATOR;
        // a null field is written as a null marker and reads back as null.
        parcel.writeParcelable(zza, flags)
        parcel.writeString(zzb)
        parcel.writeParcelable(zzc, flags)
        parcel.writeString(zzd)
    }

    fun zza(): zzc? {
        return zza
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<zzf> = zze()
    }
}
