package com.lornelix.player_sdk.model

import android.os.Parcel
import android.os.Parcelable
import android.util.Base64

import com.google.gson.annotations.SerializedName

import kotlin.text.Charsets

/**
 * Represents a response with the data for viewport entity
 *
 * @param id the id of the viewport
 * @param _name base64 encoded name of the viewport
 * @param panes the panes which belong to viewport
 * @param _notes base64 encoded notes added to viewport
 * @param order order of the viewport in list
 * @param aspect the aspect ratio, viewport layout config
 * @param _tags base64 encoded tags of the viewport
 *
 */
data class DataViewport(
    val id: String,
    @SerializedName("name") private val _name: String,
    val panes: List<DataPane>,
    @SerializedName("notes")
    private val _notes: String? = "",
    val order: Int? = null,
    val aspect: Float? = 1f,
    @SerializedName("tags")
    private val _tags: List<String>? = emptyList()
) : Parcelable {
    val name: String get() = _name

    /**
     * Get lens type of current viewport
     */
    fun getLensType(): LensType = LensType.fromValue(panes.count())

    /**
     * Decoded name
     */
    val nameDecoded: String
        get() = try {
            String(Base64.decode(_name, Base64.DEFAULT), Charsets.UTF_8)
        } catch (e: Exception) {
            _name
        }

    /**
     * Decoded notes
     */
    val notesDecoded: String
        get() = try {
            // If decoding fails, the raw notes are returned, or an empty string when they are
            // null.
            String(Base64.decode(_notes, Base64.DEFAULT), Charsets.UTF_8)
        } catch (e: Exception) {
            _notes ?: ""
        }

    /**
     * Decoded tags
     */
    val tags2: List<String>
        get() = try {
            // If a single tag fails to decode, the whole list comes back undecoded.
            _tags?.map { String(Base64.decode(it, Base64.DEFAULT), Charsets.UTF_8) } ?: emptyList()
        } catch (e: Exception) {
            _tags ?: emptyList()
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(_name)
        // Panes are written as a count followed by each pane, matching the read loop.
        dest.writeInt(panes.size)
        for (item in panes) {
            dest.writeParcelable(item, flags)
        }
        dest.writeString(_notes)
        // Nullable fields get a 0/1 presence flag before the value, and the reader checks the same
        // flag first.
        if (order == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(order)
        }
        if (aspect == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeFloat(aspect)
        }
        // A null tag list round-trips as null through createStringArrayList.
        dest.writeStringList(_tags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataViewport> = object : Parcelable.Creator<DataViewport> {
            override fun createFromParcel(source: Parcel): DataViewport {
                val viewportId = source.readString()
                val viewportName = source.readString()
                val size = source.readInt()
                val panes = ArrayList<DataPane>(size)
                for (i in 0 until size) {
                    // The class loader is needed to resolve the DataPane class name that
                    // writeParcelable stored.
                    panes.add(source.readParcelable(DataViewport::class.java.classLoader)!!)
                }
                val notes = source.readString()
                val order = if (source.readInt() == 0) null else source.readInt()
                val aspect = if (source.readInt() == 0) null else source.readFloat()
                val tags = source.createStringArrayList()
                // id and name were written from non-null values, so these assertions hold for
                // parcels made by writeToParcel.
                return DataViewport(viewportId!!, viewportName!!, panes, notes, order, aspect, tags)
            }

            override fun newArray(size: Int): Array<DataViewport?> {
                return arrayOfNulls(size)
            }
        }
    }
}
