/*
 * Draws a texture onto a quad that fills the viewport, using a media3 GlProgram built from two
 * asset shaders. initialize compiles the program and looks up the attribute and uniform locations.
 * setSize stores the viewport size and sets a fixed frustum. draw multiplies that frustum by a
 * fixed camera, binds the texture, points the attributes at direct client-side buffers and draws
 * two indexed triangles. initialize must run before draw, and setSize must run before draw to get
 * a nonzero viewport and projection.
 */
package player.render

import android.content.Context
import android.opengl.GLES20
import android.opengl.Matrix
import androidx.media3.common.util.GlProgram
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.ShortBuffer

@OptIn(markerClass = [UnstableApi::class])
class QuadRenderer(context: Context) : BriderioSurfaceView.Renderer {

    // region Fields
    private val context: Context = context.applicationContext
    /**
     * Null until initialize; every use goes through a safe call.
     */
    private var shaderProgram: GlProgram? = null

    private var viewWidth = 0
    private var viewHeight = 0

    // Shader attribute/uniform handles
    private var positionAttrib = -1
    /**
     * Each handle stays -1 until initialize, and also falls back to -1 if shaderProgram is null.
     */
    private var texCoordAttrib = -1
    private var textureUniform = -1
    private var mvpMatrixUniform = -1

    // Transform matrices
    private val mvpMatrix = FloatArray(16)
    /**
     * Holds zeros until setSize, so any draw before then multiplies by a zero projection.
     */
    private val projectionMatrix = FloatArray(16)
    private val viewMatrix = FloatArray(16)

    // Geometry buffers
    private val quadVertices = floatArrayOf(
        -1f,  1f,
        -1f, -1f,
        1f, -1f,
        1f,  1f
    )
    /**
     * GL reads vertex data from native memory, so the buffer is direct, in native byte order, and
     * sized at 4 bytes per float (8 floats, 32 bytes). Position is reset to 0 so reading starts at
     * the first vertex.
     */
    private val vertexBuffer: FloatBuffer = ByteBuffer.allocateDirect(quadVertices.size * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .apply { put(quadVertices); position(0) }

    /**
     * Each pair lines up with the vertex at the same index, so (-1,1) samples (0,1) and (1,-1)
     * samples (1,0).
     */
    private val texCoords = floatArrayOf(
        0f, 1f,
        0f, 0f,
        1f, 0f,
        1f, 1f
    )
    private val texCoordBuffer: FloatBuffer = ByteBuffer.allocateDirect(texCoords.size * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .apply { put(texCoords); position(0) }

    /**
     * Two triangles cover the quad: 0,1,2 is top-left, bottom-left, bottom-right, and 0,2,3 is
     * top-left, bottom-right, top-right. Shorts take 2 bytes each.
     */
    private val indices = shortArrayOf(0, 1, 2, 0, 2, 3)
    private val indexBuffer: ShortBuffer = ByteBuffer.allocateDirect(indices.size * 2)
        .order(ByteOrder.nativeOrder())
        .asShortBuffer()
        .apply { put(indices); position(0) }
    // endregion

    // region Renderer Implementation
    override fun initialize() {
        val program = GlProgram(context, "normal_vert.vert", "normal_frag.frag")
        shaderProgram = program
        // This call also enables the attribute array.
        positionAttrib = program.getAttributeArrayLocationAndEnable("a_Position")
        texCoordAttrib = shaderProgram?.getAttributeArrayLocationAndEnable("a_TexCoord") ?: -1
        textureUniform = shaderProgram?.getUniformLocation("u_Texture") ?: -1
        mvpMatrixUniform = shaderProgram?.getUniformLocation("uVPMatrix") ?: -1
    }

    override fun release() {
        shaderProgram?.delete()
    }

    override fun draw(texture: Int, textureMatrix: FloatArray) {
        GLES20.glViewport(0, 0, viewWidth, viewHeight)

        // Setup view and projection matrices
        Matrix.setLookAtM(viewMatrix, 0, 0f, 0f, 3f, 0f, 0f, 0f, 0f, 1f, 0f)
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0)

        shaderProgram?.use()
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
        // The sampler reads unit 0, while glBindTexture binds to whichever unit is active.
        GLES20.glUniform1i(textureUniform, 0)
        GLES20.glUniformMatrix4fv(mvpMatrixUniform, 1, false, mvpMatrix, 0)

        GLES20.glVertexAttribPointer(positionAttrib, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, VERTEX_STRIDE, vertexBuffer)
        // A stride of 8 bytes is 2 floats of 4 bytes, matching the tightly packed buffers.
        GLES20.glVertexAttribPointer(texCoordAttrib, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, VERTEX_STRIDE, texCoordBuffer)
        GLES20.glEnableVertexAttribArray(positionAttrib)
        GLES20.glEnableVertexAttribArray(texCoordAttrib)

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.size, GLES20.GL_UNSIGNED_SHORT, indexBuffer)

        // Disabling afterwards leaves these arrays off for other drawing in the same GL context.
        GLES20.glDisableVertexAttribArray(positionAttrib)
        GLES20.glDisableVertexAttribArray(texCoordAttrib)
    }

    override fun setSize(width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
        // The frustum ignores width and height, so the quad fills the viewport at any aspect
        // ratio, stretching the texture to fit.
        Matrix.frustumM(projectionMatrix, 0, -1f, 1f, -1f, 1f, 3f, 7f)
    }
    // endregion

    companion object {
        /**
         * Both positions and texture coordinates are 2D.
         */
        const val COORDS_PER_VERTEX = 2
        const val VERTEX_STRIDE = COORDS_PER_VERTEX * 4
    }
}
