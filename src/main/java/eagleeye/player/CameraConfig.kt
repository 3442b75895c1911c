package eagleeye.player

import app.briderio.PlaneType
import app.briderio.ViewportPresets
import com.lornelix.player_sdk.model.DataViewport

/**
 * By default the config is disabled, uses a ceiling mount and starts from the fisheye preset
 * viewport, the undewarped picture. startViewport may be null.
 */
data class CameraConfig(
    val enabled: Boolean = false,
    val mount: PlaneType = PlaneType.CEILING,
    val startViewport: DataViewport? = ViewportPresets.fisheyeViewport(),
) {
    override fun toString(): String {
        return "EagleEyeCameraConfig(enabled=$enabled, mount=$mount, startViewport=$startViewport)"
    }
}
