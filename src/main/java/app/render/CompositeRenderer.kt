package app.render

import android.content.Context
import androidx.media3.common.util.GlUtil
import androidx.media3.common.util.UnstableApi
import app.briderio.PlaneType
import app.render.VideoGlRenderer.FrameRenderer
import com.lornelix.player_sdk.model.DataViewport
import com.lornelix.player_sdk.model.Vector3

/**
 * A [FrameRenderer] that combines the functionality of [BriderioRenderer] and [VideoFrameProcessor].
 *
 * This renderer automatically switches between dewarping and simple pass-through rendering
 * based on whether the current [DataViewport] has panes. It also
 * supports dynamic updates of the viewport configuration.
 *
 * @param viewport The initial viewport configuration. If it contains panes, dewarping is
 * enabled; otherwise, it acts as a [VideoFrameProcessor].
 * @param context The Android context, used for loading shader resources.
 */
@UnstableApi
internal class CompositeRenderer(
  private var viewport: DataViewport?,
  context: Context
) : FrameRenderer {

  /**
   * Both renderers exist up front and get every surface change and initialize, so switching modes
   * needs no extra setup.
   */
  private val briderioRenderer = BriderioRenderer(context, viewport)

  private val frameProcessor = VideoFrameProcessor(context)

  /**
   * Order sets initialize and release order: briderio first, then pass-through.
   */
  private val renderers: List<FrameRenderer> = listOf(briderioRenderer, frameProcessor)


  override fun onSurfaceChanged(width: Int, height: Int) {
    renderers.forEach { it.onSurfaceChanged(width, height) }
  }

  override fun onDrawFrame(textureId: Int, presentationTimeUs: Long, transformMatrix: FloatArray?) {
    // A null viewport or one with no panes draws pass-through; only a viewport with panes draws
    // dewarped.
    val renderer = when (viewport?.panes.isNullOrEmpty()) {
      false -> briderioRenderer
      true -> frameProcessor
    }
    renderer.onDrawFrame(textureId, presentationTimeUs, transformMatrix)
  }

  /**
   * Sets a new viewport configuration.
   *
   * If the new viewport contains panes, the [BriderioRenderer] is used for subsequent draws.
   * If the viewport is null or contains no panes, the [VideoFrameProcessor] is used.
   *
   * @param viewport The new viewport configuration.
   */
  fun setViewport(viewport: DataViewport?) {
    // A non-null viewport with no panes still rebuilds the briderio panes, though draws stay
    // pass-through.
    if (viewport != null) {
      briderioRenderer.setViewport(viewport)
    } else {
      // Releases and recompiles the pass-through program, so this needs the GL context current.
      frameProcessor.release()
      frameProcessor.initialize()
    }
    // Assigned after the renderer update; onDrawFrame reads this field to pick a renderer.
    this.viewport = viewport
  }

  fun currentViewport(): DataViewport? = viewport

  /**
   * Updates the point of view for a specific pane in briderio mode.
   *
   * @param paneIndex The index of the pane to update.
   * @param newLookAt The new point of view as a [Vector3].
   */
  fun setLookAt(paneIndex: Int, newLookAt: Vector3) {
    briderioRenderer.setLookAt(paneIndex, newLookAt)
  }

  /**
   * Updates the mount distance for a specific pane in briderio mode.
   *
   * @param paneIndex The index of the pane to update.
   * @param distance The distance pair.
   * @param mount The mount type.
   */
  fun setMountDistance(paneIndex: Int, distance: Pair<Float, Float>, mount: PlaneType) {
    briderioRenderer.applyDistance(paneIndex, distance, mount)
  }

  /**
   * Only changes which renderer draws; the briderio controller keeps its previous panes.
   */
  fun updateViewport(newViewport: DataViewport?) {
    viewport = newViewport
  }

  /**
   * Updates the zoom for a specific pane in briderio mode.
   *
   * @param paneIndex The index of the pane to update.
   * @param zoom The new zoom.
   */
  fun setZoom(paneIndex: Int, zoom: Float) {
    briderioRenderer.setZoom(paneIndex, zoom)
  }

  override fun initialize() {
    renderers.forEach { it.initialize() }
  }

  @Throws(GlUtil.GlException::class)
  override fun release() {
    renderers.forEach { it.release() }
  }
}
