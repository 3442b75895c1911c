/*
 * Rebuilds a ParcelableContentList from a Parcel by reading the count, then that many names, and
 * turning each name back into a Content constant.
 */
package com.google.android.libraries.places.widget

import android.os.Parcel
import android.os.Parcelable
import com.google.android.libraries.places.widget.PlaceDetailsCompactFragment.Content

internal class zzk : Parcelable.Creator<ParcelableContentList> {
    override fun createFromParcel(parcel: Parcel): ParcelableContentList {
        val size = parcel.readInt()
        val list = ArrayList<Content>(size)

        for (i in 0 until size) {
            // A null string, or a name with no matching constant, throws here.
            list.add(Content.valueOf(parcel.readString()!!))
        }

        return ParcelableContentList(list)
    }

    override fun newArray(size: Int): Array<ParcelableContentList?> {
        return arrayOfNulls(size)
    }
}
