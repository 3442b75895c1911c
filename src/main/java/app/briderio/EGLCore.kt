/*
 * Wraps an EGL display, context and config so OpenGL ES 2 can render onto a SurfaceTexture. The
 * companion's create() gets the default display, initializes it, picks an RGBA 8-bit ES2 config
 * through chooseConfig and creates a context. It calls checkEglError after each of these steps,
 * which throws on any pending EGL error. Callers then build a window surface per texture with
 * createWindowSurface, which also makes the context current. Sizes can be read back with the query
 * methods, and the destroy methods release surfaces and the context.
 */
package app.briderio

import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.util.Log
import androidx.media3.common.util.GlUtil
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util

@OptIn(markerClass = [UnstableApi::class])
data class EGLCore(
    val context: EGLContext,
    val display: EGLDisplay,
    val config: EGLConfig,
) {
    /**
     * Reads EGL_HEIGHT through a one-element out array; the boolean result of eglQuerySurface is
     * not checked, so a failed query returns the array's initial 0.
     */
    fun querySurfaceHeight(surface: EGLSurface): Int {
        val value = IntArray(1)
        EGL14.eglQuerySurface(display, surface, EGL14.EGL_HEIGHT, value, 0)
        return value[0]
    }

    /**
     * Same as querySurfaceHeight, reading EGL_WIDTH instead.
     */
    fun querySurfaceWidth(surface: EGLSurface): Int {
        val value = IntArray(1)
        EGL14.eglQuerySurface(display, surface, EGL14.EGL_WIDTH, value, 0)
        return value[0]
    }

    fun createWindowSurface(texture: SurfaceTexture): EGLSurface {
        // Holds only the EGL_NONE terminator, so the window surface gets default attributes.
        val surfaceAttribs = intArrayOf(EGL14.EGL_NONE)
        val surface = EGL14.eglCreateWindowSurface(
            display,
            config,
            texture,
            surfaceAttribs,
            0
        )
        // Binds this core's context to the new surface for both draw and read on the calling
        // thread, so GL calls made after this returns target that surface; the call's result is
        // not checked.
        EGL14.eglMakeCurrent(display, surface, surface, context)
        return surface
    }

    fun destroyContext() {
        EGL14.eglDestroyContext(display, context)
    }

    fun destroySurface(surface: EGLSurface) {
        EGL14.eglDestroySurface(display, surface)
    }

    companion object {
        /**
         * Requests 8 bits per RGBA channel and ES2 renderability; EGL stops reading the list at
         * the first EGL_NONE.
         */
        private val configAttribs = intArrayOf(
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_NONE, 0,
            EGL14.EGL_NONE
        )

        @Throws(GlUtil.GlException::class)
        private fun chooseConfig(display: EGLDisplay): EGLConfig? {
            // One slot means eglChooseConfig hands back at most the first match in EGL's sorted
            // order.
            val configs = arrayOfNulls<EGLConfig>(1)
            val configsCount = IntArray(1)
            val result = EGL14.eglChooseConfig(
                display,
                configAttribs,
                0,
                configs,
                0,
                configs.size,
                configsCount,
                0
            )
            // Success needs all three: a true return, a match count above 0 and a non-null slot 0.
            // Otherwise the exception message reports each of these values, and a null slot prints
            // as "null".
            if (result && configsCount[0] > 0) {
                val config = configs[0]
                if (config != null) {
                    return config
                }
            }
            throw GlUtil.GlException(
                Util.formatInvariant(
                    "eglChooseConfig failed: success=%b, numConfigs[0]=%d, configs[0]=%s",
                    result,
                    configsCount[0],
                    configs[0].toString()
                )
            )
        }

        private fun checkEglError(msg: String) {
            val error = EGL14.eglGetError()
            if (error != EGL14.EGL_SUCCESS) {
                throw RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error))
            }
        }

        @Throws(GlUtil.GlException::class)
        fun create(): EGLCore {
            // Request an OpenGL ES 2 context
            val contextAttribs = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE)

            val display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
            if (display === EGL14.EGL_NO_DISPLAY) {
                throw RuntimeException("unable to get EGL14 display")
            }
            checkEglError("create display")

            val version = IntArray(2)
            // eglInitialize writes the major version into version[0] and the minor version into
            // version[1]; neither value is used afterwards.
            if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
                throw RuntimeException("unable to initialize EGL14")
            }
            checkEglError("egl initialize")

            val config = chooseConfig(display)
            checkEglError("create config")
            // chooseConfig throws instead of returning null, so this branch only narrows the
            // nullable type.
            if (config == null) {
                throw RuntimeException("unable to create EGL config")
            }

            // create a new context with the attributes specified by the attribs array
            val context = EGL14.eglCreateContext(
                display,
                config,
                EGL14.EGL_NO_CONTEXT,
                contextAttribs,
                0,
            )
            // The returned context is not compared with EGL_NO_CONTEXT; a failed creation surfaces
            // through the pending EGL error.
            checkEglError("create context")
            val value = IntArray(1)
            // Reads the client version back only for the log line below.
            EGL14.eglQueryContext(display, context, EGL14.EGL_CONTEXT_CLIENT_VERSION, value, 0)
            checkEglError("query context")

            Log.d("EGLCore", "EGLContext created, client version " + value[0])

            return EGLCore(
                context = context,
                display = display,
                config = config,
            )
        }
    }
}
