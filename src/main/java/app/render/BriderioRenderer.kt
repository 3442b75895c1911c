package app.render

import android.content.Context
import android.opengl.GLES11Ext
import androidx.annotation.OptIn
import androidx.annotation.RawRes
import androidx.media3.common.util.GlUtil
import androidx.media3.common.util.UnstableApi
import com.lornelix.player_sdk.R
import com.lornelix.player_sdk.model.DataViewport
import com.lornelix.player_sdk.model.PaneManager
import com.lornelix.player_sdk.model.Vector3
import app.briderio.Mesh
import app.briderio.PlaneType
import app.briderio.ShaderProgram
import app.render.VideoGlRenderer.FrameRenderer
import app.resources.ResourceReader
import org.json.JSONException
import org.json.JSONObject

/**
 * A [FrameRenderer] that renders frames using the briderio shader programs.
 *
 * The shader programs are loaded from raw resources on [initialize]; drawing is delegated to the
 * [PaneManager] built from the current viewport.
 *
 * @param context The Android context, used to load shader resources.
 * @param viewport The initial viewport. Nothing is drawn until a viewport is set.
 */
@OptIn(UnstableApi::class)
internal class BriderioRenderer(
  val context: Context,
  viewport: DataViewport?
) : FrameRenderer {

  /**
   * Last surface size, kept so setViewport can build panes at the current size; both stay 0 until
   * onSurfaceChanged runs.
   */
  var width = 0
  var height = 0


  private val programs: HashMap<String, ShaderProgram> = hashMapOf()
  /**
   * Null while no viewport is set, which makes draw, look-at, distance and zoom calls no-ops.
   */
  var controller: PaneManager? = viewport?.let { PaneManager(it) }

  /**
   * Called when the surface size changes.
   */
  override fun onSurfaceChanged(width: Int, height: Int) {
    this.width = width
    this.height = height
    controller?.rebuildPanes(width.toFloat(), height.toFloat())
  }

  /**
   * Draws a single frame using the loaded briderio programs.
   */
  override fun onDrawFrame(textureId: Int, presentationTimeUs: Long, transformMatrix: FloatArray?) {
    // The frame is sampled as an external OES texture; the transform matrix is not passed on.
    controller?.draw(programs, textureId, GLES11Ext.GL_TEXTURE_EXTERNAL_OES)
  }

  /**
   * Builds a fresh PaneManager, so per-pane look-at, distance and zoom set earlier are not carried
   * over.
   */
  fun setViewport(viewport: DataViewport) {
    controller = PaneManager(viewport)
      .apply {
        rebuildPanes(width.toFloat(), height.toFloat())
      }
  }

  fun setLookAt(paneIndex: Int, newLookAt: Vector3) {
    controller?.setLookAt(paneIndex, newLookAt)
  }

  fun applyDistance(index: Int, distance: Pair<Float, Float>, mount: PlaneType) {
    controller?.moveByDistance(index, distance, mount)
  }

  /**
   * Releases all OpenGL resources, including all shader programs.
   */
  @Throws(GlUtil.GlException::class)
  fun releaseResources() {
    // Each GL program is nulled after deletion so no entry still holds a deleted handle.
    programs.values.forEach { program ->
      program.glProgram?.delete()
      program.glProgram = null
    }
    // After this, draws get an empty map until initialize loads the programs again.
    programs.clear()
  }

  fun setZoom(paneIndex: Int, zoom: Float) {
    controller?.setZoom(paneIndex, zoom)
  }

  fun loadProgram(
    name: String,
    @RawRes fragmentShaderId: Int,
    @RawRes vertexShaderId: Int,
    @RawRes geometryId: Int,
  ) {
    // A missing resource returns quietly and leaves the program unregistered.
    val fragmentShader = ResourceReader.readRaw(context, fragmentShaderId) ?: return
    val vertexShader = ResourceReader.readRaw(context, vertexShaderId) ?: return
    val geometryJson = ResourceReader.readRaw(context, geometryId) ?: return
    try {
      val mesh = Mesh(JSONObject(geometryJson))
      val program = ShaderProgram(
        name = name,
        mesh = mesh,
        fragmentShader = fragmentShader,
        vertexShader = vertexShader,
      )
      // Keyed by name; loading the same name again replaces the map entry.
      programs[program.name] = program
    } catch (e: JSONException) {
      e.printStackTrace()
    }
  }

  /**
   * These names become the keys of the map handed to the controller on each draw.
   */
  override fun initialize() {
    loadProgram(
      name = "sphere",
      fragmentShaderId = R.raw.sphere_briderio_frag,
      vertexShaderId = R.raw.sphere_briderio_vert,
      geometryId = R.raw.sphere_geometry,
    )
    loadProgram(
      name = "panorama",
      fragmentShaderId = R.raw.panorama_frag,
      vertexShaderId = R.raw.panorama_vert,
      geometryId = R.raw.panorama_geometry,
    )
  }

  @Throws(GlUtil.GlException::class)
  override fun release() {
    releaseResources()
  }
}
