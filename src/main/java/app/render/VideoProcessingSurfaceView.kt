/*
 * Owns an external texture and its SurfaceTexture on the GL thread. Each new decoded frame flags
 * the texture and requests a render. onDrawFrame then latches the frame, clears to the background
 * colour and passes the texture, timestamp and transform to the renderer. The Surface built on
 * that texture is created, handed to the player and released on the main thread, where setPlayer
 * also runs. frameAvailable and pendingCapture cross threads as volatile fields. A capture request
 * is served by the next draw, which reads back the pixels just drawn.
 */
package app.render

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.Looper
import android.view.Surface
import androidx.media3.common.Player
import androidx.media3.common.util.GlUtil
import androidx.media3.common.util.UnstableApi
import app.render.VideoGlRenderer.FrameRenderer
import playback.FrameListener
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay
import javax.microedition.khronos.egl.EGLSurface
import javax.microedition.khronos.opengles.GL10

/**
 * A GLSurfaceView that gives a player a [Surface] on an external (OES) texture and draws every
 * decoded frame through a [FrameRenderer] (dewarping or pass-through), on the GL thread.
 *
 * @param backgroundColor the colour the surface is cleared to before each frame.
 * @param requireSecureContext whether the GL context must be protected (for secure video).
 */
@UnstableApi
@SuppressLint("ViewConstructor")
class VideoProcessingSurfaceView(
    context: Context,
    backgroundColor: Int,
    requireSecureContext: Boolean,
    private val renderer: FrameRenderer?
) : GLSurfaceView(context) {

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Colour channels are scaled from 0–255 to the 0–1 floats glClearColor takes. For example, a
     * red of 255 becomes 1.0 and 128 about 0.5.
     */
    private val clearColor = floatArrayOf(
        Color.red(backgroundColor) / 255f,
        Color.green(backgroundColor) / 255f,
        Color.blue(backgroundColor) / 255f,
        Color.alpha(backgroundColor) / 255f
    )

    private var player: Player? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var surface: Surface? = null

    @Volatile
    private var frameAvailable = false

    @Volatile
    private var pendingCapture: FrameListener? = null

    private var textureId = 0
    private var surfaceWidth = 0
    private var surfaceHeight = 0
    /**
     * Reused on every draw to hold the SurfaceTexture's 4x4 transform, so no array is allocated
     * per frame.
     */
    private val transformMatrix = FloatArray(16)

    init {
        setEGLContextClientVersion(2)
        // Eight bits each for red, green, blue and alpha with no depth or stencil, matching the
        // four bytes per pixel that deliverCapture reads back.
        setEGLConfigChooser(8, 8, 8, 8, 0, 0)
        if (requireSecureContext) {
            // The context and the window surface are both created with the protected-content
            // attribute, since protected video buffers can only be drawn into a protected context
            // and surface.
            setEGLContextFactory(object : EGLContextFactory {
                override fun createContext(egl: EGL10, display: EGLDisplay, eglConfig: EGLConfig): EGLContext {
                    val attributes = intArrayOf(
                        EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                        EGL_PROTECTED_CONTENT_EXT, EGL14.EGL_TRUE,
                        EGL14.EGL_NONE
                    )
                    return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attributes)
                }

                override fun destroyContext(egl: EGL10, display: EGLDisplay, context: EGLContext) {
                    egl.eglDestroyContext(display, context)
                }
            })
            setEGLWindowSurfaceFactory(object : EGLWindowSurfaceFactory {
                override fun createWindowSurface(
                    egl: EGL10, display: EGLDisplay, config: EGLConfig, nativeWindow: Any
                ): EGLSurface {
                    val attributes = intArrayOf(EGL_PROTECTED_CONTENT_EXT, EGL14.EGL_TRUE, EGL10.EGL_NONE)
                    return egl.eglCreateWindowSurface(display, config, nativeWindow, attributes)
                }

                override fun destroySurface(egl: EGL10, display: EGLDisplay, surface: EGLSurface) {
                    egl.eglDestroySurface(display, surface)
                }
            })
        }
        setRenderer(object : Renderer {
            override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
                textureId = GlUtil.createExternalTexture()
                val texture = SurfaceTexture(textureId).apply {
                    setOnFrameAvailableListener {
                        // SurfaceTexture may call this on any thread, so it only flags the frame
                        // and asks for a render; updateTexImage must run on the GL thread that
                        // owns the context.
                        frameAvailable = true
                        requestRender()
                    }
                }
                frameAvailable = false
                renderer?.initialize()
                // The player is set on the main thread, so the new surface is handed over there.
                mainHandler.post { onSurfaceTextureAvailable(texture) }
            }

            override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
                surfaceWidth = width
                surfaceHeight = height
                GLES20.glViewport(0, 0, width, height)
                renderer?.onSurfaceChanged(width, height)
            }

            override fun onDrawFrame(gl: GL10?) {
                val texture = surfaceTexture ?: return
                if (frameAvailable) {
                    frameAvailable = false
                    texture.updateTexImage()
                }
                // The matrix is read on every draw, so a redraw without a new frame, such as one
                // requested for a capture, reuses the last latched image.
                texture.getTransformMatrix(transformMatrix)
                GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3])
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
                // SurfaceTexture timestamps are in nanoseconds, so dividing by 1000 gives
                // microseconds. For example, 33,366,666 ns becomes 33,366 µs.
                renderer?.onDrawFrame(textureId, texture.timestamp / 1000, transformMatrix)
                // Checked only after drawing, so the pixels read back belong to this frame. The
                // field is cleared before delivery, so each request is served once.
                pendingCapture?.let {
                    pendingCapture = null
                    deliverCapture(it)
                }
            }
        })
        renderMode = RENDERMODE_WHEN_DIRTY
    }

    /**
     * Attaches the player whose video this view draws; null detaches the current one.
     */
    fun setPlayer(player: Player?) {
        // Passing the same player again does nothing. Otherwise the old player loses the surface
        // before the new one gets it. With no surface yet, the player is only stored until
        // onSurfaceTextureAvailable hands one over.
        if (player === this.player) return
        surface?.let { this.player?.clearVideoSurface(it) }
        this.player = player
        surface?.let { player?.setVideoSurface(it) }
    }

    /**
     * Reads the next drawn frame, as shown (after processing), and hands it to the listener on the
     * main thread with the player's position.
     */
    fun captureFrame(listener: FrameListener) {
        pendingCapture = listener
        requestRender()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Posted so it runs after a pending onSurfaceTextureAvailable.
        mainHandler.post {
            surface?.let { player?.clearVideoSurface(it) }
            surface?.release()
            surfaceTexture?.release()
            surface = null
            surfaceTexture = null
        }
    }

    private fun onSurfaceTextureAvailable(texture: SurfaceTexture) {
        val oldTexture = surfaceTexture
        val oldSurface = surface
        surfaceTexture = texture
        // The new surface reaches the player before the old surface and texture are released, so
        // the player is never left holding a released surface.
        surface = Surface(texture).also { player?.setVideoSurface(it) }
        oldSurface?.release()
        oldTexture?.release()
    }

    /** On the GL thread, right after a draw. */
    private fun deliverCapture(listener: FrameListener) {
        val width = surfaceWidth
        val height = surfaceHeight
        try {
            if (width <= 0 || height <= 0) throw IllegalStateException("Surface has no size")
            // Four bytes per RGBA pixel; for example, 1920x1080 needs 8,294,400 bytes, allocated
            // direct so GL can write into it.
            val buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder())
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer)
            GlUtil.checkGlError()
            buffer.rewind()
            val raw = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            raw.copyPixelsFromBuffer(buffer)
            // GL rows start at the bottom.
            val flip = Matrix().apply { preScale(1f, -1f) }
            val bitmap = Bitmap.createBitmap(raw, 0, 0, width, height, flip, false)
            // currentPosition is read inside the posted block on the main thread, so it is the
            // position at delivery rather than at the moment of drawing.
            mainHandler.post { listener.onFrame(bitmap, player?.currentPosition) }
        } catch (e: Exception) {
            // Any failure, including a surface with zero size, reaches the listener through
            // onError on the main thread.
            mainHandler.post { listener.onError(e) }
        }
    }

    private companion object {
        const val EGL_PROTECTED_CONTENT_EXT = 0x32C0
    }
}
