/*
 * Parcel creator for zzf: reads the four fields back in the same order that zzf.writeToParcel
 * writes them, then hands them to a chain of zzd calls that yields the zzf.
 */
package com.google.android.libraries.places.widget.model

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

class zze : Parcelable.Creator<zzf> {
    override fun createFromParcel(parcel: Parcel): zzf {
        val sdkVersion = Build.VERSION.SDK_INT
        // On API 33 and later the class-typed readParcelable overload is used, because the older
        // untyped overload is deprecated there; older releases use the untyped one.
        val mode: zzc? = if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelable(zzc::class.java.getClassLoader(), zzc::class.java)
        } else {
            parcel.readParcelable(zzc::class.java.getClassLoader())
        }
        // Reads must alternate parcelable, string, parcelable, string, because any other order
        // would misread the stream.
        val title = parcel.readString()
        val margin: zzh? = if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelable(zzh::class.java.getClassLoader(), zzh::class.java)
        } else {
            parcel.readParcelable(zzh::class.java.getClassLoader())
        }
        val subtitle = parcel.readString()

        return zzd()
            .zza(mode)
            .zzb(title)
            .zzc(margin)
            .zzd(subtitle)
            .zze()
    }

    override fun newArray(size: Int): Array<zzf?> {
        return arrayOfNulls(size)
    }
}
