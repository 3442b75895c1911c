package eagleeye.player

import com.lornelix.player_sdk.model.DataViewport

/**
 * The dewarping viewport and the GL surface that draws it.
 */
interface ViewportControls {
    fun setViewport(viewport: DataViewport)

    /** Null when there is no GL surface. */
    fun isSurfaceVisible(): Boolean?

    fun setGLSurfaceVisible(visible: Boolean?)
}
