// Vertex shader shared by the fisheye views: the mesh position is both the
// drawn vertex and the viewing direction handed to the fragment shader.
attribute vec3 vPosition;
uniform mat4 modelViewMatrix;
uniform mat4 projectionMatrix;
varying vec3 vDirection;

void main() {
    vDirection = vPosition;
    gl_Position = projectionMatrix * modelViewMatrix * vec4(vPosition, 1.0);
}
