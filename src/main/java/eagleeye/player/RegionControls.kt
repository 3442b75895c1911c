package eagleeye.player

import app.briderio.PlaneType
import com.lornelix.player_sdk.model.Vector3

/**
 * Virtual pan/tilt/zoom of the dewarped regions (panes) of a fisheye picture.
 */
interface RegionControls {
    /** Whether touch gestures move the regions and change their field of view. */
    var vptzEnabled: Boolean

    fun setRegionLookAt(index: Int, direction: Vector3)

    fun setRegionFov(index: Int, fov: Float)

    fun moveRegion(index: Int, distance: Pair<Float, Float>, mount: PlaneType)
}
