package com.lornelix.player_sdk.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlin.math.floor

/**
 * Camera pane
 *
 * @param fov field of view
 * @param shaderName Indicates the way to render image of the camera
 * @param _width width
 * @param _height height
 * @param _x x-axis position of the pane within the canvas
 * @param _y y-axis position of the pane within the canvas
 * @param lookAt indicates the angle
 */
data class DataPane(
    var fov: Float,
    @SerializedName("shader") val shaderName: String,
    @SerializedName("width") private val _width: String,
    @SerializedName("height") private val _height: String,
    @SerializedName("x") private val _x: String,
    @SerializedName("y") private val _y: String,
    var lookAt: Vector3
) : Parcelable {
    val shaderType: ProjectionType
        get() = ProjectionType.parse(shaderName)

    /**
     * Resolve string represents percentage to float
     */
    private fun resolvePercent(value: String, resolution: Float): Float {
        // Drops the last character, taken to be "%". For example, "50%" at 1080 gives
        // floor(50*1080/100) = 540. A bare "%" is read as 0.
        val trimmedValue = value.substring(0, value.length - 1)
        return floor(((trimmedValue.ifEmpty { "0" }).toFloat() * resolution) / 100.0).toFloat()
    }

    /**
     * Calculate pane height in px
     */
    fun resolveHeight(screenResolution: Float): Float = resolvePercent(_height, screenResolution)

    /**
     * Calculate pane width in px
     */
    fun resolveWidthPx(screenResolution: Float): Float = resolvePercent(_width, screenResolution)

    /**
     * Calculate pane position in x-axis in px
     */
    fun resolveX(screenResolution: Float): Float = resolvePercent(_x, screenResolution)

    /**
     * Calculate pane position in y-axis in px
     */
    fun resolveY(screenResolution: Float): Float = resolvePercent(_y, screenResolution)

    /**
     * Check if pane has valid sizes
     * @return true if pane has valid sizes
     */
    fun hasValidSizes(): Boolean {
        return listOf(_width, _height, _x, _y).all {
            // A value passes only if it contains "%" or parses to exactly 0. So "0" is valid, but
            // "10" sends the pane through computePercentages.
            it.contains("%") || it.toFloatOrNull() == 0f
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(fov)
        // The write order must match the read order in createFromParcel.
        parcel.writeString(shaderName)
        parcel.writeString(_width)
        parcel.writeString(_height)
        parcel.writeString(_x)
        parcel.writeString(_y)
        // lookAt is written inline without a class name, so it is read back directly through
        // Vector3.CREATOR.
        lookAt.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataPane> = object : Parcelable.Creator<DataPane> {
            override fun createFromParcel(parcel: Parcel): DataPane {
                return DataPane(
                    fov = parcel.readFloat(),
                    shaderName = parcel.readString()!!,
                    _width = parcel.readString()!!,
                    _height = parcel.readString()!!,
                    _x = parcel.readString()!!,
                    _y = parcel.readString()!!,
                    lookAt = Vector3.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<DataPane?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Compute dimensions or positions in percentage if they are not set
         */
        fun computePercentages(panes: List<DataPane>): List<DataPane> {
            // A value that is not a plain integer makes toInt throw. The whole input list is then
            // returned unchanged, not just the failing pane.
            return try {
                panes.map { pane ->
                    if (pane.hasValidSizes())
                        return@map pane
                    // Panes sharing this pane's y form one row, and the row's width is split
                    // evenly. For example, 3 panes in a row gives 33.333336%.
                    val yOffsetCount = panes.count { pane._y == it._y }
                    val newWidth = 1f / yOffsetCount * 100f

                    val xOffsetCount = panes.count { pane._x == it._x }
                    val newHeight = 1f / xOffsetCount * 100f

                    // These counts equal the two above, with the comparison reversed.
                    val yCoefficient = panes.count { it._x == pane._x }
                    val xCoefficient = panes.count { it._y == pane._y }

                    // Turns an absolute offset into a percent of the row's total width. For
                    // example, x=200 with width=100 and 4 panes in the row gives 200/(100*4)*100 =
                    // 50%.
                    val newX = ((pane._x.toInt().toFloat() / (pane._width.toInt() * xCoefficient)) * 100f)
                    val newY = ((pane._y.toInt().toFloat() / (pane._height.toInt() * yCoefficient)) * 100f)
                    return@map pane.copy(
                        _width = "$newWidth%",
                        _height = "$newHeight%",
                        _x = "$newX%",
                        _y = "$newY%"
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                panes
            }
        }
    }
}
