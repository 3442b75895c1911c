/*
 * Keeps one PaneRenderer per pane described by a DataViewport and drives drawing, orientation and
 * zoom for them. The list starts empty, so rebuildPanes has to run before draw or the index-based
 * calls have anything to act on. draw groups renderers by shader name, so each program and the
 * texture are bound once per group. moveByDistance and setZoom find their pane through getPane,
 * which folds indices for one- and two-pane layouts.
 */
package com.lornelix.player_sdk.model

import android.opengl.GLES20
import app.viewcontrol.CameraOrientation
import app.briderio.PlaneType
import app.briderio.PaneRenderer
import app.briderio.ShaderProgram

class PaneManager(
    val data: DataViewport,
    private val briderioGestureHelper: CameraOrientation = CameraOrientation
) {
    /**
     * Limits in DataPane.fov units, applied by clampZoom.
     */
    private val minZoom = 30f
    private val maxZoom = 120f
    var panes: MutableList<PaneRenderer> = mutableListOf()

    /**
     * Existing renderers are dropped, then one is built per DataPane of data.panes.
     */
    fun rebuildPanes(textureMaxSize: Float, maxMipMapLevel: Float) {
        panes.clear()
        data.panes.forEach { it: DataPane ->
            panes.add(PaneRenderer(it, textureMaxSize, maxMipMapLevel))
        }
    }

    fun draw(shaders: HashMap<String, ShaderProgram>, textureId: Int, textureTarget: Int) {
        val panesByShader: HashMap<String, ArrayList<PaneRenderer>> = hashMapOf()

        for (pane in this.panes) {
            var paneList = panesByShader[pane.dataPane.shaderName]
            if (paneList == null) {
                paneList = arrayListOf()
                panesByShader[pane.dataPane.shaderName] = paneList
            }
            paneList.add(pane)
        }
        for (shaderName in panesByShader.keys) {
            // Panes whose shader name has no program in the map are not drawn.
            val shader = shaders[shaderName] ?: continue
            shader.useProgram()
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(textureTarget, textureId)
            // Uniform values belong to each program, so the sampler is set to unit 0 again after
            // every useProgram.
            GLES20.glUniform1i(shader.textureLocation, 0)
            panesByShader[shaderName]?.forEach {
                it.applyUniforms(shader)
                it.drawMesh(shader)
            }
        }
    }

    // With two panes, indices above 1 map to the second pane
    fun getPane(index: Int): PaneRenderer? {
        // With one pane, every index returns it; with no panes, or three or more, an out-of-range
        // index returns null.
        return when (this.panes.size) {
            1 -> {
                this.panes.getOrNull(0)
            }

            2 -> {
                this.panes.getOrNull(if (index > 1) 1 else 0)
            }

            else -> {
                this.panes.getOrNull(index)
            }
        }
    }

    fun setLookAt(index: Int, newLookAt: Vector3) {
        // Indexes panes directly, without getPane's folding, and an out-of-range index does
        // nothing.
        this.panes.getOrNull(index)?.dataPane?.lookAt = newLookAt
    }

    fun moveByDistance(index: Int, distance: Pair<Float, Float>, mount: PlaneType) {
        val pane = getPane(index) ?: return
        // Hands the pane's lookAt, lens type, mount and shader type to orientFromDistance; a
        // missing pane makes this a no-op.
        briderioGestureHelper.orientFromDistance(
            pane.dataPane.lookAt,
            data.getLensType(),
            mount,
            pane.dataPane.shaderType,
            distance
        )
    }

    fun clampZoom(oldZoom: Float, maxZoom: Float): Float {
        // The parameter maxZoom shadows the field, which is reached as this.maxZoom. Example: 90 /
        // 2 = 45 stays, 90 / 0.5 = 180 clamps to 120, and 90 / 4 = 22.5 clamps to 30.
        var newZoom = oldZoom / maxZoom
        if (newZoom > this.maxZoom) {
            newZoom = this.maxZoom
        } else if (newZoom < this.minZoom) {
            newZoom = this.minZoom
        }
        return newZoom
    }

    fun setZoom(index: Int, maxZoom: Float) {
        val pane = this.getPane(index)
        if (pane != null) {
            pane.dataPane.fov = clampZoom(pane.dataPane.fov, maxZoom)
        }
    }
}
