/*
 * Turns mesh JSON into a flat, unindexed triangle list. The JSON has "verts" (objects with x, y
 * and z) and "faces" (arrays of vertex indices). parse runs from init and writes each face's three
 * corners as consecutive x, y, z floats. buffer stays null until upload() copies the vertices into
 * a FloatBuffer through GlUtil.createBuffer.
 */
package app.briderio

import androidx.media3.common.util.GlUtil
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import org.json.JSONObject
import java.nio.FloatBuffer

class Mesh(meshData: JSONObject) {
    var buffer: FloatBuffer? = null
    var vertices: FloatArray = floatArrayOf()
    private var vertexCount: Int = 0
    private var triangleCount: Int = 0

    init {
        parse(meshData);
    }

    @OptIn(markerClass = [UnstableApi::class])
    fun upload() {
        buffer = GlUtil.createBuffer(vertices);
    }

    private fun parse(meshData: JSONObject) {
        // If either array is missing, parsing stops and vertices stays empty.
        val verts = meshData.optJSONArray("verts") ?: return
        val faces = meshData.optJSONArray("faces") ?: return

        vertexCount = verts.length();
        triangleCount = faces.length();

        // 3 vertices per triangle, and 3 axes for each vertex
        vertices = FloatArray(triangleCount * 3 * 3);
        // Advances by 3 per corner; two faces fill 2 * 3 * 3 = 18 floats.
        var verticesFlatIndex = 0;

        for (faceIdx in 0..<faces.length()) {
            val face = faces.optJSONArray(faceIdx);

            // Only the first three indices of each face are read, so longer faces are cut to a
            // triangle.
            for (cornerIdx in 0..<3) {
                val vertIdx = face.optInt(cornerIdx);
                val vertex = verts.optJSONObject(vertIdx);

                vertices[verticesFlatIndex++] = vertex.optDouble("x").toFloat();
                vertices[verticesFlatIndex++] = vertex.optDouble("y").toFloat();
                vertices[verticesFlatIndex++] = vertex.optDouble("z").toFloat();
            }
        }
    }
}
