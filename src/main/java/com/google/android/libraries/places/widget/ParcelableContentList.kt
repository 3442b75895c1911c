/*
 * Sends a list of Content values through a Parcel as a count followed by each constant's name; the
 * zzk creator reads that same layout back.
 */
package com.google.android.libraries.places.widget

import android.os.Parcel
import android.os.Parcelable
import com.google.android.libraries.places.widget.PlaceDetailsCompactFragment.Content

internal data class ParcelableContentList(val content: List<Content>) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count goes first so the reader knows how many names follow.
        dest.writeInt(content.size)
        content.forEach { dest.writeString(it.name) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableContentList> = zzk()
    }
}
