/*
 * Pairs a vertex and fragment shader with a mesh, linking the program lazily on the first
 * useProgram call and caching uniform and attribute locations for the renderer. Each useProgram
 * then activates the program, enables the position attribute and uploads the fixed field-of-view,
 * offset and scale values.
 */
package app.briderio

import android.opengl.GLES20
import androidx.media3.common.util.GlProgram
import android.graphics.PointF
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi

@OptIn(UnstableApi::class)
class ShaderProgram(
    var name: String,
    var mesh: Mesh,
    var fragmentShader: String,
    var vertexShader: String
) {
    var glProgram: GlProgram? = null
    val offset: PointF = PointF(0.5f, 0.5f)
    val fieldOfView: Float = 180f
    val scale: PointF = PointF(0.5f, 0.5f)

    /**
     * Each stays -1 until link, and stays -1 for a name the shader doesn't declare; GL ignores
     * uniform calls at location -1.
     */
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
            link()
        }

        // use program
        glProgram?.use()

        GLES20.glEnableVertexAttribArray(positionLocation)

        // set uniforms
        GLES20.glUniform1f(this.fieldOfViewLocation, ((this.fieldOfView * 0.5f) * 0.0174533f).toFloat())
        GLES20.glUniform2f(this.offsetLocation, this.offset.x, this.offset.y)
        GLES20.glUniform2f(this.scaleLocation, this.scale.x, this.scale.y)
    }

    // build program from the shaders and look up locations
    fun link() {
        // Replaces any earlier program reference, and every location below is looked up again from
        // the new one.
        glProgram = GlProgram(vertexShader, fragmentShader)

        modelViewLocation = glProgram!!.getUniformLocation("modelViewMatrix")
        projectionLocation = glProgram!!.getUniformLocation("projectionMatrix")
        textureLocation = glProgram!!.getUniformLocation("texture1")
        fieldOfViewLocation = glProgram!!.getUniformLocation("fieldofview")

        scaleLocation = glProgram!!.getUniformLocation("scale")
        offsetLocation = glProgram!!.getUniformLocation("offset")

        // position attribute
        positionLocation = glProgram!!.getAttributeArrayLocationAndEnable("vPosition")
        // custom uniforms
        panoFovLocation = glProgram!!.getUniformLocation("panoFOV");
    }

}
