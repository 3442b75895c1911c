/*
 * Draws bitmaps into TextureViews on one background thread that owns an EGL context. Callers tag
 * each view with setTextureTag and hand bitmaps to submitFrame, which copies each bitmap and
 * queues a TextureFrame, or defers queueing until the view's surface is available. The run loop
 * polls the queue and drops frames whose tag no longer matches their view. For each remaining
 * frame it uploads the bitmap into one shared external texture, has a PaneManager draw the
 * viewport, then recycles the copy and calls afterDraw. setStopped(true) ends the loop and
 * destroys the context.
 */
package eagleeye.player

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLSurface
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLUtils
import android.util.Log
import android.view.Surface
import android.view.TextureView
import app.briderio.EGLCore
import app.briderio.ShaderProgram
import com.lornelix.player_sdk.model.DataViewport
import com.lornelix.player_sdk.model.PaneManager
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.locks.ReentrantLock
import javax.microedition.khronos.opengles.GL10
import kotlin.concurrent.withLock

internal class TextureRenderThread(
    val shaders: HashMap<String, ShaderProgram>
) : Thread() {
    private val lock = ReentrantLock()
    private val frameQueue = ConcurrentLinkedQueue<TextureFrame>()
    /**
     * Holds the current tag per view id; a frame is drawn only if its tag still equals this entry,
     * and a missing entry matches a null tag.
     */
    private val tagsByTextureId = ConcurrentHashMap<Int, String>()
    /**
     * Written by callers through setStopped and read by the loop on this thread.
     */
    @Volatile
    private var stopped: Boolean = false
    /**
     * Stays -1 until the first drawable frame; after that, one texture name is reused for every
     * frame and every view.
     */
    private var textureId = -1

    fun setStopped(stopped: Boolean) {
        this.stopped = stopped
    }

    fun enqueue(textureFrame: TextureFrame) {
        lock.withLock {
            frameQueue.add(textureFrame)
        }
    }

    private fun attachSurfaceListener(textureFrame: TextureFrame) {
        // Replaces any listener already on the view; if the view has been collected, nothing is
        // attached and the frame is dropped.
        val textureView = textureFrame.texture.get()
        textureView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                enqueue(textureFrame)
            }

            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }

        }
    }

    private fun drawFrame(textureframe: TextureFrame, eglCore: EGLCore, surface: EGLSurface) {
        val surfaceTexture: SurfaceTexture? = uploadBitmap(textureframe.bitmap, textureId)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

        val height = eglCore.querySurfaceHeight(surface)
        val width = eglCore.querySurfaceWidth(surface)

        GLES20.glViewport(0, 0, width, height)
        // Panes are rebuilt from the frame's viewport on each draw, sized to the current surface.
        val paneManager = PaneManager(textureframe.viewport)
        paneManager.rebuildPanes(width.toFloat(), height.toFloat())
        paneManager.draw(
            shaders,
            textureId,
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES
        )
        // Released only after the draw that samples textureId.
        surfaceTexture?.release()
        EGL14.eglSwapBuffers(eglCore.display, surface)
    }

    fun submitFrame(
        textureView: TextureView,
        bitmap: Bitmap,
        viewport: DataViewport,
        tag: String?,
        afterDraw: (TextureFrame) -> Unit
    ) {
        try {
            // Example: after setTextureTag(view, "camA"), frames submitted with "camB" return
            // here.
            if (tagsByTextureId[textureView.id] != tag) {
                return
            }
            val config = bitmap.config ?: return
            // The bitmap is copied as mutable, so the caller may reuse or recycle its own after
            // this returns; a null config or a failed copy drops the frame.
            val frame = TextureFrame(
                bitmap.copy(config, true) ?: return, WeakReference(textureView),
                viewport, tag, afterDraw
            )

            // Until the surface exists, the frame waits for the listener to queue it.
            if (!textureView.isAvailable) {
                attachSurfaceListener(frame)
                return
            }
            enqueue(frame)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun uploadBitmap(bitmap: Bitmap, textureId: Int): SurfaceTexture? {
        if (bitmap.isRecycled) {
            return null
        }
        // Uses nearest filtering on the external texture; the bitmap reaches it through a
        // SurfaceTexture bound to the same name, drawn via a Canvas and latched by updateTexImage.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glTexParameteri(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
            GL10.GL_TEXTURE_MIN_FILTER,
            GL10.GL_NEAREST
        )
        GLES20.glTexParameteri(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
            GL10.GL_TEXTURE_MAG_FILTER,
            GL10.GL_NEAREST
        )
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        val surfaceTexture = SurfaceTexture(textureId)
        surfaceTexture.setDefaultBufferSize(bitmap.width, bitmap.height)
        val surface = Surface(surfaceTexture)
        val canvas = surface.lockCanvas(null)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        surface.unlockCanvasAndPost(canvas)
        surfaceTexture.updateTexImage()
        surface.release()
        return surfaceTexture
    }

    fun setTextureTag(textureView: TextureView, tag: String?) {
        if (tagsByTextureId[textureView.id] == tag) {
            return
        }
        lock.withLock {
            // A null tag clears the entry; the map does not accept null values
            if (tag == null) {
                tagsByTextureId.remove(textureView.id)
            } else {
                tagsByTextureId[textureView.id] = tag
            }
        }
    }

    override fun run() {
        super.run()
        val eglCore = try {
            // If no EGL context can be created, the thread ends and queued frames are never drawn.
            EGLCore.create()
        } catch (e: Exception) {
            Log.e("RendererThread", "Initialization failed")
            e.printStackTrace()
            return
        }

        while (!stopped) {
            // Wait for a frame, or for the thread to be stopped
            while (frameQueue.isEmpty() && !stopped) {
                try {
                    // Polls every 200 ms, so a stop request or a new frame is noticed within about
                    // that long.
                    sleep(200)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val frame = lock.withLock {
                frameQueue.poll()
            }
            try {
                val textureView = frame?.texture?.get()
                val surfaceTexture = textureView?.surfaceTexture
                // A frame whose view was retagged after submission is skipped without recycle or
                // afterDraw.
                val needsReset = tagsByTextureId[textureView?.id] != frame?.tag
                if (frame == null || textureView == null || !textureView.isAvailable || surfaceTexture == null || needsReset) {
                    continue
                }
                // A window surface is created for each frame and destroyed after it, so one
                // context can serve several views.
                val windowSurface = eglCore.createWindowSurface(surfaceTexture)
                // The texture name is generated once, while the context is current.
                if (textureId == -1) {
                    val handles = IntArray(1)
                    GLES20.glGenTextures(1, handles, 0)
                    textureId = handles[0]
                }
                drawFrame(frame, eglCore, windowSurface)
                // The copy is recycled before afterDraw runs, so the callback must not read the
                // frame's bitmap.
                frame.recycle()
                eglCore.destroySurface(windowSurface)
                frame.afterDraw(frame)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        eglCore.destroyContext()
    }
}
