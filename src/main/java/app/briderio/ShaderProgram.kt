package app.briderio

import android.opengl.GLES20
import androidx.media3.common.util.GlProgram
import geometry.Vec2
import annotations.OptInMarker
import media.ExperimentalApi

/**
 * The GlProgram is built lazily on the first useProgram call. Every location stays -1 until link
 * runs.
 */
@OptInMarker(ExperimentalApi::class)
class ShaderProgram(
    var name: String,
    var mesh: Mesh,
    var fragmentShader: String,
    var vertexShader: String
) {
    var glProgram: GlProgram? = null
    val offset: Vec2 = Vec2(0.5f, 0.5f)
    val fieldOfView: Float = 180f
    val scale: Vec2 = Vec2(0.5f, 0.5f)

    var modelViewLocation: Int = -1
    var projectionLocation: Int = -1
    var textureLocation: Int = -1
    var fieldOfViewLocation: Int = -1
    var scaleLocation: Int = -1
    var offsetLocation: Int = -1
    var positionLocation: Int = -1
    var panoFovLocation: Int = -1

    fun useProgram() {
        // link if not yet linked
        if (glProgram == null) {
            // link must come before the attribute and uniform calls below, because they read the
            // locations it sets.
            link()
        }

        // use program
        glProgram?.u()

        GLES20.glEnableVertexAttribArray(positionLocation)

        // set uniforms
        GLES20.glUniform1f(this.fieldOfViewLocation, ((this.fieldOfView * 0.5f) * 0.0174533f).toFloat())
        GLES20.glUniform2f(this.offsetLocation, this.offset.x, this.offset.y)
        GLES20.glUniform2f(this.scaleLocation, this.scale.x, this.scale.y)
    }

    // build program from the shaders and look up locations
    fun link() {
        // Calling link again builds a new program and overwrites every location.
        glProgram = GlProgram(vertexShader, fragmentShader)

        modelViewLocation = glProgram!!.l("modelViewMatrix")
        projectionLocation = glProgram!!.l("projectionMatrix")
        textureLocation = glProgram!!.l("texture1")
        fieldOfViewLocation = glProgram!!.l("fieldofview")

        scaleLocation = glProgram!!.l("scale")
        offsetLocation = glProgram!!.l("offset")

        // position attribute
        positionLocation = glProgram!!.g("vPosition")
        // custom uniforms
        panoFovLocation = glProgram!!.l("panoFOV");
    }

}
