/*
 * Mutable three-float vector, parceled as x, y, z in that order, with setters that reset or
 * rescale its components in place.
 */
package com.lornelix.player_sdk.model

import android.os.Parcel
import android.os.Parcelable
import app.briderio.PlaneType

data class Vector3(
    var x: Float = 1f,
    var y: Float = 1f,
    var z: Float = 1f
) : Parcelable {
    fun setMount(mount: PlaneType) {
        // The reset to 1 leaves only the mount's axis negated: CEILING gives (-1, 1, 1), while
        // WALL and FLOOR give (1, -1, 1).
        x = 1f
        y = 1f
        z = 1f
        when (mount) {
            PlaneType.CEILING -> x = -1f
            PlaneType.WALL -> y = -1f
            PlaneType.FLOOR -> y = -1f
        }
    }

    // Scales the given components so that y ends up as -1
    fun setFromNegatedInverse(x: Float, y: Float, z: Float) {
        // Example: (2, 4, 6) becomes (-0.5, -1, -1.5); a y of 0 gives infinite or NaN components.
        val scale = -1 / y
        this.x = x * scale
        this.y = y * scale
        this.z = z * scale
    }

    fun setFromNegatedInverse(v: Vector3) {
        setFromNegatedInverse(v.x, v.y, v.z)
    }

    fun divideBySquaredLength(x: Float, y: Float, z: Float) {
        // (0, 2, 0) gives (0, 0.5, 0); an all-zero input gives NaN.
        val factor = x * x + y * y + z * z
        this.x = x / factor
        this.y = y / factor
        this.z = z / factor
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(x)
        dest.writeFloat(y)
        dest.writeFloat(z)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Vector3> {
        override fun createFromParcel(parcel: Parcel): Vector3 {
            // Arguments are evaluated left to right, which matches the write order.
            return Vector3(parcel.readFloat(), parcel.readFloat(), parcel.readFloat())
        }

        override fun newArray(size: Int): Array<Vector3?> {
            return arrayOfNulls(size)
        }
    }
}
