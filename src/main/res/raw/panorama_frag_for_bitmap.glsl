// Panorama from a fisheye image: the grid's x runs around the lens axis over
// panoFOV, its y from the rim of the fisheye circle (bottom) to its centre (top).
precision mediump float;
uniform sampler2D texture1;
uniform float fieldofview; // half of the lens field of view, in radians
uniform float panoFOV;     // horizontal field of view of the panorama, in radians
uniform vec2 scale;
uniform vec2 offset;
varying vec2 vGrid;

void main() {
    float azimuth = vGrid.x * panoFOV * 0.5;
    float theta = (0.5 - 0.5 * vGrid.y) * fieldofview;
    float r = theta / fieldofview;
    vec2 around = vec2(sin(azimuth), cos(azimuth));
    gl_FragColor = texture2D(texture1, offset + scale * r * around);
}
