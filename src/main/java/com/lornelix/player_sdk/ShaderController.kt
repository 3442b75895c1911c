/*
 * Loads the sphere and panorama shader programs from raw resources, collects them in a map by
 * name, and hands that map to a render thread started during construction. Frames are then queued
 * through drawFrame, texture views can be tagged, and stopRendering calls setStopped(true) on the
 * thread.
 */
package com.lornelix.player_sdk

import android.content.Context
import android.graphics.Bitmap
import android.view.TextureView
import com.lornelix.player_sdk.model.DataViewport
import app.briderio.Mesh
import app.briderio.ShaderProgram
import eagleeye.player.TextureFrame
import eagleeye.player.TextureRenderThread
import org.json.JSONObject
import app.resources.ResourceReader

class ShaderController(context: Context) {

    private var shaders = HashMap<String, ShaderProgram>()
    private var renderThread: TextureRenderThread

    init {
        //Load the shaders
        loadShader(
            context,
            "sphere",
            R.raw.sphere_briderio_frag,
            R.raw.sphere_briderio_vert,
            R.raw.sphere_geometry
        )
        loadShader(
            context,
            "panorama",
            R.raw.panorama_frag,
            R.raw.panorama_vert,
            R.raw.panorama_geometry
        )

        // Created after both loads, so the thread gets only the programs that loaded; a failed one
        // is simply absent from the map.
        renderThread = TextureRenderThread(shaders)
        renderThread.start()
    }

    internal fun drawFrame(
        textureView: TextureView,
        bitmap: Bitmap,
        viewport: DataViewport,
        tag: String? = null,
        afterDraw: (TextureFrame) -> Unit = {}
    ) =
        renderThread.submitFrame(textureView, bitmap, viewport, tag, afterDraw)

    private fun loadShader(
        context: Context,
        name: String,
        fragResource: Int,
        vertResource: Int,
        geometryResource: Int
    ) {
        // A null read skips this shader without any error.
        val frag = ResourceReader.readRaw(context, fragResource) ?: return
        val vert = ResourceReader.readRaw(context, vertResource) ?: return
        val geometry = ResourceReader.readRaw(context, geometryResource) ?: return

        try {
            val mesh = Mesh(JSONObject(geometry))
            val shader = ShaderProgram(name, mesh, frag, vert)
            shaders[shader.name] = shader
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun attachTexture(texture: TextureView, tag: String?) = renderThread.setTextureTag(texture, tag)

    fun stopRendering() = renderThread.setStopped(true)
}
