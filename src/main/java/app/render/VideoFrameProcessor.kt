package app.render

import android.content.Context
import android.opengl.GLES20
import androidx.annotation.OptIn
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.GlProgram
import androidx.media3.common.util.GlUtil
import androidx.media3.common.util.UnstableApi
import app.render.VideoGlRenderer.FrameRenderer
import java.io.IOException

/**
 * A [FrameRenderer] that handles the OpenGL setup, shader compilation, and rendering of the video frame.
 * It simply passes the video frame through to the display.
 *
 * @param context The Android context, used to load shader resources.
 */
@OptIn(UnstableApi::class)
internal class VideoFrameProcessor(context: Context) : FrameRenderer {
  /**
   * Holding the application context avoids retaining an Activity for the renderer's lifetime.
   */
  private val context: Context = context.applicationContext
  private var width = 0
  private var height = 0

  private var program: GlProgram? = null

  override fun onSurfaceChanged(width: Int, height: Int) {
    this.width = width
    this.height = height
  }

  override fun onDrawFrame(textureId: Int, presentationTimeUs: Long, transformMatrix: FloatArray) {
    // Throws GlException if an earlier GL call left an error.
    GlUtil.checkGlError()
    // Set on every frame so the latest surface size from onSurfaceChanged applies.
    GLES20.glViewport(0, 0, width, height)
    // Throws if initialize has not created the program yet.
    Assertions.checkNotNull(program).apply {
      use()
      setSamplerTexIdUniform("uTexSampler0", textureId, 0)
      setFloatsUniform("uTexTransform", transformMatrix)
      bindAttributesAndUniforms()
    }
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    // One full-screen quad: 4 vertices drawn as a triangle strip.
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, /* verticesCount= */ 4)
    GlUtil.checkGlError()
  }

  /**
   * Compiles the vertex and fragment shaders and sets up the vertex attributes and texture parameters.
   */
  override fun initialize() {

    try {
      // Shader files are read from assets by path; an IOException becomes an unchecked
      // IllegalStateException.
      program = GlProgram(
        context,
        /* vertexShaderFilePath= */ "video_processor_vertex.glsl",
        /* fragmentShaderFilePath= */ "video_processor_fragment.glsl"
      )
    } catch (e: IOException) {
      throw IllegalStateException(e)
    }

    program?.apply {
      // 4 coordinates per vertex.
      setBufferAttribute("aFramePosition", GlUtil.getNormalizedCoordinateBounds(), 4)
      // Texture coordinates also use 4 components per vertex, matching the position buffer.
      setBufferAttribute("aTexCoords", GlUtil.getTextureCoordinateBounds(), 4)
    }

    // Nearest sampling for scaling down (min filter)
    GLES20.glTexParameterf(
      GLES20.GL_TEXTURE_2D,
      GLES20.GL_TEXTURE_MIN_FILTER,
      GLES20.GL_NEAREST.toFloat()
    )
    // Linear sampling for scaling up (mag filter)
    GLES20.glTexParameterf(
      GLES20.GL_TEXTURE_2D,
      GLES20.GL_TEXTURE_MAG_FILTER,
      GLES20.GL_LINEAR.toFloat()
    )
    // Border repeat horizontally
    GLES20.glTexParameterf(
      GLES20.GL_TEXTURE_2D,
      GLES20.GL_TEXTURE_WRAP_S,
      GLES20.GL_REPEAT.toFloat()
    )
    // Border repeat vertically
    GLES20.glTexParameterf(
      GLES20.GL_TEXTURE_2D,
      GLES20.GL_TEXTURE_WRAP_T,
      GLES20.GL_REPEAT.toFloat()
    )
  }

  @Throws(GlUtil.GlException::class)
  override fun release() {
    program?.delete()
  }
}
