/*
 * Recreates Orientation constants by reading a string and looking it up with valueOf; a null or
 * unknown name throws instead of returning null.
 */
package com.google.android.libraries.places.widget.model

import android.os.Parcel
import android.os.Parcelable

class zzi : Parcelable.Creator<Orientation> {
    override fun createFromParcel(parcel: Parcel): Orientation {
        return Orientation.valueOf(parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<Orientation?> {
        return arrayOfNulls(size)
    }
}
