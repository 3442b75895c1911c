package player.render

import android.content.Context
import com.lornelix.player_sdk.model.DataViewport
import com.lornelix.player_sdk.model.Vector3
import app.briderio.PlaneType

class CompositeRenderer(private var viewport: DataViewport?, context: Context) : BriderioSurfaceView.Renderer {

    //region Fields
    private val briderioRenderer = BriderioRenderer(context, viewport)
    private val quadRenderer = QuadRenderer(context)
    private val renderers = listOf<BriderioSurfaceView.Renderer>(briderioRenderer, quadRenderer)
    //endregion

    //region Renderer Implementation
    override fun initialize() {
        // Both renderers are set up and sized, so draw can switch between them on any frame.
        renderers.forEach { it.initialize() }
    }

    override fun release() {
        renderers.forEach { it.release() }
    }

    override fun draw(textureId: Int, matrix: FloatArray) {
        try {
            // Index 1 is quadRenderer, used when the viewport is null or has no panes; otherwise
            // briderioRenderer draws. A failed frame is logged, not thrown.
            renderers[if (viewport?.panes.isNullOrEmpty()) 1 else 0].draw(textureId, matrix)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setSize(width: Int, height: Int) {
        renderers.forEach {
            it.setSize(width, height)
        }
    }
    //endregion

    //region Public Controls
    fun setViewport(dataViewport: DataViewport?) {
        // A null viewport leaves briderioRenderer's previous projection in place and re-creates the
        // quad program.
        if (dataViewport != null) {
            briderioRenderer.setViewport(dataViewport)
        } else {
            quadRenderer.release()
            quadRenderer.initialize()
        }
        // Assigned last, so the next draw picks its renderer from the new viewport.
        viewport = dataViewport
    }

    fun setLookAt(moduleId: Int, lookAt: Vector3) {
        briderioRenderer.setLookAt(moduleId, lookAt)
    }

    fun setDistanceAndMount(moduleId: Int, focalMinMax: Pair<Float, Float>, planeType: PlaneType) {
        briderioRenderer.setDistanceAndMount(moduleId, focalMinMax, planeType)
    }

    fun setParameter(moduleId: Int, fov: Float) {
        briderioRenderer.setParameter(moduleId, fov)
    }
    //endregion
}
