/*
 * Plays a texture through a PaneManager built from a DataViewport, drawing with shader programs
 * read from raw resources and kept in a map by name. initialize loads the "sphere" and "panorama"
 * programs, and draw passes that whole map with the texture to the projection. setSize stores the
 * surface size and rebuilds the panes, and setViewport replaces the projection and rebuilds it at
 * the stored size. While projection is null, draw and every control call do nothing.
 */
package player.render

import android.content.Context
import android.opengl.GLES20
import com.lornelix.player_sdk.R
import com.lornelix.player_sdk.model.DataViewport
import com.lornelix.player_sdk.model.PaneManager
import com.lornelix.player_sdk.model.Vector3
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import org.json.JSONException
import org.json.JSONObject
import app.briderio.Mesh
import app.briderio.PlaneType
import app.briderio.ShaderProgram
import app.resources.ResourceReader

@OptIn(markerClass = [UnstableApi::class])
class BriderioRenderer(val context: Context, viewport: DataViewport?) : BriderioSurfaceView.Renderer {

    // region Fields
    var projection: PaneManager? = viewport?.let { PaneManager(it) }
    /**
     * Kept so setViewport can build panes for a new viewport at the current size; both stay 0
     * until setSize runs, so earlier panes are built for 0x0.
     */
    var width = 0
    var height = 0
    /**
     * Keyed by ShaderProgram.name, so loading a program under an existing name replaces the
     * earlier entry.
     */
    private val programs = HashMap<String, ShaderProgram>()
    // endregion

    // region Shader Handling
    fun loadShader(name: String, fragId: Int, vertId: Int, geoId: Int) {
        // If any of the three resources reads as null, the method returns without registering a
        // program and without reporting it.
        val frag = ResourceReader.readRaw(context, fragId) ?: return
        val vert = ResourceReader.readRaw(context, vertId) ?: return
        val geo = ResourceReader.readRaw(context, geoId) ?: return
        try {
            // The geometry resource is parsed as JSON; a JSONException is only printed, that
            // program is skipped, and programs already in the map stay.
            val geometry = Mesh(JSONObject(geo))
            val shaderProgram = ShaderProgram(name, geometry, frag, vert)
            programs[shaderProgram.name] = shaderProgram
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun clearPrograms() {
        for (program in programs.values) {
            // Each GL program is deleted and its reference nulled before the map is emptied, so no
            // ShaderProgram keeps a handle to a deleted program.
            program.glProgram?.delete()
            program.glProgram = null
        }
        programs.clear()
    }
    // endregion

    // region Renderer Implementation
    override fun initialize() {
        loadShader("sphere", R.raw.sphere_frag_for_bitmap, R.raw.sphere_briderio_vert, R.raw.sphere_geometry)
        loadShader("panorama", R.raw.panorama_frag_for_bitmap, R.raw.panorama_vert, R.raw.panorama_geometry)
    }

    override fun release() {
        clearPrograms()
    }

    override fun draw(texture: Int, textureMatrix: FloatArray) {
        // The texture goes to the projection with the GL_TEXTURE_2D target, together with every
        // loaded program.
        projection?.draw(programs, texture, GLES20.GL_TEXTURE_2D)
    }

    override fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
        projection?.rebuildPanes(width.toFloat(), height.toFloat())
    }
    // endregion

    // region Public Controls
    fun setViewport(dataViewport: DataViewport) {
        projection = PaneManager(dataViewport)
        projection?.rebuildPanes(width.toFloat(), height.toFloat())
    }

    fun setLookAt(moduleId: Int, lookAt: Vector3) {
        projection?.setLookAt(moduleId, lookAt)
    }

    fun setDistanceAndMount(moduleId: Int, focalMinMax: Pair<Float, Float>, planeType: PlaneType) {
        projection?.moveByDistance(moduleId, focalMinMax, planeType)
    }

    fun setParameter(moduleId: Int, fov: Float) {
        projection?.setZoom(moduleId, fov)
    }
    // endregion
}
