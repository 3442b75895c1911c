/*
 * Sets up camera matrices and a screen region for one pane described by a DataPane, then draws a
 * shader's mesh into that region. The constructor computes both once. applyUniforms recomputes the
 * matrices and uploads them to the current program, and drawMesh sets the viewport, binds
 * positions and draws, rethrowing any GL error it finds.
 */
package app.briderio

import android.graphics.RectF
import android.opengl.GLES20
import android.opengl.GLU
import android.opengl.Matrix
import com.lornelix.player_sdk.model.DataPane
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Log

class PaneRenderer {
    val dataPane: DataPane

    /**
     * Column-major 4x4 matrices as produced by android.opengl.Matrix; mvpMatrix holds projection
     * times view.
     */
    val projectionMatrix = FloatArray(16)
    val viewMatrix = FloatArray(16)
    val mvpMatrix = FloatArray(16)

    var bounds: RectF? = null
    var viewport: Bounds = Bounds()

    val width: Float
    val height: Float

    constructor(dataPane: DataPane, width: Float, height: Float) {
        this.dataPane = dataPane
        this.width = width
        this.height = height
        updateMatrices()
        layout(width, height)
    }

    fun updateMatrices() {
        // Panorama panes use a fixed orthographic box from -1 to 1 on both axes, ignoring fov and
        // aspect, and keep lookAt x and y as given; other panes use a perspective projection with
        // aspect width/height and put the eye at the negated lookAt, always facing the origin.
        if (dataPane.shaderName.equals("panorama", ignoreCase = true)) {
            Matrix.orthoM(projectionMatrix, 0, -1.0f, 1.0f, -1.0f, 1.0f, 0.1f, 10000.0f)
            Matrix.setIdentityM(viewMatrix, 0)
            Matrix.setLookAtM(
                viewMatrix, 0,
                dataPane.lookAt.x,
                dataPane.lookAt.y,
                -dataPane.lookAt.z,
                0f, 0f, 0f,
                0f, 1f, 0f
            )
        } else {
            Matrix.perspectiveM(projectionMatrix, 0, dataPane.fov, width / height, 0.1f, 10000.0f)
            Matrix.setIdentityM(viewMatrix, 0)
            Matrix.setLookAtM(
                viewMatrix, 0,
                -dataPane.lookAt.x,
                -dataPane.lookAt.y,
                -dataPane.lookAt.z,
                0f, 0f, 0f,
                0f, 1f, 0f
            )
        }
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0)
    }

    fun applyUniforms(shader: ShaderProgram) {
        // Recomputed on every call so the uploaded matrices follow the current dataPane values;
        // transpose is false because the arrays are already column-major.
        updateMatrices()
        GLES20.glUniformMatrix4fv(shader.modelViewLocation, 1, false, viewMatrix, 0)
        GLES20.glUniformMatrix4fv(shader.projectionLocation, 1, false, projectionMatrix, 0)

        // for panorama
        if (shader.panoFovLocation != -1) {
            // Sent only when the shader declares panoFOV; fov goes from degrees to radians, e.g.
            // 90 becomes about 1.5708.
            GLES20.glUniform1f(shader.panoFovLocation, Math.toRadians(dataPane.fov.toDouble()).toFloat())
        }
    }

    @OptIn(UnstableApi::class)
    fun checkGlError() {
        var error = 0
        // glGetError reports one flag per call, so this drains the queue, logging each error and
        // throwing for the last one read.
        do {
            val glError = GLES20.glGetError()
            if (glError != GLES20.GL_NO_ERROR) {
                Log.e("PANE", "glError " + GLU.gluErrorString(glError))
                error = glError
            }
        } while (glError != GLES20.GL_NO_ERROR)

        if (error != 0) {
            throw RuntimeException("glError " + GLU.gluErrorString(error))
        }
    }

    @OptIn(UnstableApi::class)
    fun drawMesh(shader: ShaderProgram) {
        // Mesh data is uploaded lazily on the first draw that finds no buffer.
        if (shader.mesh.buffer == null)
            shader.mesh.upload()

        GLES20.glViewport(
            viewport.x.toInt(),
            viewport.y.toInt(),
            viewport.width.toInt(),
            viewport.height.toInt()
        )

        // Prepare the triangle coordinate data
        val coordsPerVertex = 3;
        val vertexStride = coordsPerVertex * 4 // 4 bytes per float
        // bind position attribute
        GLES20.glVertexAttribPointer(shader.positionLocation, coordsPerVertex, GLES20.GL_FLOAT, false, vertexStride, shader.mesh.buffer)

        // Vertex count is the float count over three, e.g. 18 floats give 6 vertices, drawn as 2
        // triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, shader.mesh.vertices.size / coordsPerVertex)

        checkGlError()
    }

    inner class Bounds(
        var x: Float = 0.0f,
        var y: Float = 0.0f,
        var width: Float = 0.0f,
        var height: Float = 0.0f
    )

    fun layout(totalWidth: Float, totalHeight: Float) {
        val x = dataPane.resolveX(totalWidth)
        val y = dataPane.resolveY(totalHeight)
        val width = dataPane.resolveWidthPx(totalWidth)
        val height = dataPane.resolveHeight(totalHeight)
        /**
         * bounds stay in top-left screen coordinates while the viewport flips y, e.g. totalHeight
         * 1000, y 100 and height 300 give viewport y 600.
         */
        this.bounds = RectF(x, y, x + width, y + height)
        // GL viewport origin is bottom-left
        this.viewport = Bounds(x = x, y = totalHeight - y - height, width = width, height = height)
    }
}
