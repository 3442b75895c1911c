package player.render

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.GLUtils
import android.opengl.Matrix
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Draws a still picture through a [Renderer] on its own GL thread. The latest bitmap given to
 * [setBitmap] is uploaded into one 2D texture, and the renderer draws from that texture whenever
 * the picture or the size changes.
 */
@SuppressLint("ViewConstructor")
class BriderioSurfaceView(context: Context, private val renderer: Renderer?) : GLSurfaceView(context) {

    /**
     * Draws from a 2D texture holding the picture. All calls come on the GL thread.
     */
    interface Renderer {
        fun initialize()
        fun release()
        fun draw(texture: Int, textureMatrix: FloatArray)
        fun setSize(width: Int, height: Int)
    }

    @Volatile
    private var pendingBitmap: Bitmap? = null
    private var textureId = 0
    private val textureMatrix = FloatArray(16)

    init {
        setEGLContextClientVersion(2)
        setRenderer(object : GLSurfaceView.Renderer {
            override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
                val handles = IntArray(1)
                GLES20.glGenTextures(1, handles, 0)
                textureId = handles[0]
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
                renderer?.initialize()
            }

            override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
                GLES20.glViewport(0, 0, width, height)
                renderer?.setSize(width, height)
            }

            override fun onDrawFrame(gl: GL10?) {
                val bitmap = pendingBitmap
                if (bitmap != null && !bitmap.isRecycled) {
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
                }
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
                Matrix.setIdentityM(textureMatrix, 0)
                renderer?.draw(textureId, textureMatrix)
            }
        })
        renderMode = RENDERMODE_WHEN_DIRTY
    }

    /**
     * Shows the bitmap from the next frame on. The bitmap is read on the GL thread, so it must not
     * be recycled while shown.
     */
    fun setBitmap(bitmap: Bitmap) {
        pendingBitmap = bitmap
        requestRender()
    }
}
