// Fisheye dewarp on a hemisphere: the angle from the lens axis (z) picks the
// distance from the image centre, the direction around it the angle.
precision mediump float;
uniform sampler2D texture1;
uniform float fieldofview; // half of the lens field of view, in radians
uniform vec2 scale;        // radius of the fisheye circle in texture units
uniform vec2 offset;       // centre of the fisheye circle in texture units
varying vec3 vDirection;

void main() {
    vec3 dir = normalize(vDirection);
    float theta = acos(clamp(dir.z, -1.0, 1.0));
    float r = theta / fieldofview;
    if (r > 1.0) {
        gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0);
        return;
    }
    float len = length(dir.xy);
    vec2 around = len > 0.0001 ? dir.xy / len : vec2(0.0, 0.0);
    gl_FragColor = texture2D(texture1, offset + scale * r * around);
}
