// Vertex shader of the panorama view: the mesh is a flat grid in [-1, 1];
// its position is kept for the fragment shader, which turns it into a direction.
attribute vec3 vPosition;
uniform mat4 modelViewMatrix;
uniform mat4 projectionMatrix;
varying vec2 vGrid;

void main() {
    vGrid = vPosition.xy;
    gl_Position = projectionMatrix * modelViewMatrix * vec4(vPosition, 1.0);
}
