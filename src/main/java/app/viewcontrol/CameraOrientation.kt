/*
 * Turns touch offsets plus a mount and projection setup into a camera direction, writing the
 * result into a caller-supplied Vector3. orientFromDistance unpacks a pair into orientFromVector,
 * which converts the current vector into an angle and a radius and hands them to
 * computeOrientation as the previous state. computeOrientation applies the deltas, clamps the
 * radius to the range MIN_DISTANCE to MAX_DISTANCE and rebuilds the vector.
 */
package app.viewcontrol

import app.briderio.PlaneType
import com.lornelix.player_sdk.model.LensType
import com.lornelix.player_sdk.model.ProjectionType
import com.lornelix.player_sdk.model.Vector3
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

object CameraOrientation {
    const val MIN_DISTANCE = 0.001f
    const val MAX_DISTANCE = 2f

    fun computeOrientation(
        mount: PlaneType,
        shader: ProjectionType,
        latitudeOffsetDelta: Float,
        longitudeOffsetDelta: Float,
        previousFov: Float,
        previousDist: Float,
        vec: Vector3,
    ) {
        val lat: Float
        val lon: Float
        val tmp = Vector3().apply { setMount(mount) }
        if (mount == PlaneType.WALL) {
            // On a wall mount the previous angle and radius become a point, which the deltas shift
            // after being scaled by 0.01 and by tmp's components; the point is then turned back
            // into polar form.
            val x = sin(previousFov) * previousDist + latitudeOffsetDelta * 0.01f * tmp.component1()
            val y = cos(previousFov) * previousDist + longitudeOffsetDelta * 0.01f * tmp.component2()

            // Avoid a zero denominator for the angle and distance below
            val z = (if (y == 0f) y + 0.01f else y).toDouble()

            val fov = atan2(x.toDouble(), z).toFloat()
            // Since cos(atan2(x, z)) is z over the hypotenuse, dist is the length of (x, z); for
            // example, x = 3 and z = 4 give a dist of 5.
            val dist = abs(z / cos(fov.toDouble())).toFloat()


            lon = dist.let {
                when {
                    it < MIN_DISTANCE -> MIN_DISTANCE
                    it > MAX_DISTANCE -> MAX_DISTANCE
                    else -> it
                }
            }

            lat = fov
        } else {
            // Panorama projection pins the radius at 0.4 whatever the delta is.
            lon = when {
                shader == ProjectionType.PANORAMA -> 0.4f
                else -> previousDist + longitudeOffsetDelta * 0.01f * tmp.component2()
            }.let {
                when {
                    it < MIN_DISTANCE -> MIN_DISTANCE
                    it > MAX_DISTANCE -> MAX_DISTANCE
                    else -> it
                }
            }

            // The angle step grows with the radius: the factor is 0.7 at radius 0 and about 1.4 at
            // radius 2.
            lat = tmp.component1() * latitudeOffsetDelta * ((previousDist / 1.999f + 1.0f) * 0.7f) * 0.01f + previousFov
        }

        val dir = Vector3()
        dir.divideBySquaredLength(
            -sin(lat) * lon,
            -1f,
            cos(lat) * lon,
        )

        vec.x = dir.component1()
        vec.y = dir.component2()
        vec.z = dir.component3()
    }

    fun orientFromVector(
        vector: Vector3,
        lens: LensType,
        mount: PlaneType,
        projection: ProjectionType,
        previousFov: Float,
        previousDistance: Float
    ) {
        val vec = Vector3().apply { setFromNegatedInverse(vector) }

        val x = vec.component1() * -1
        val z = vec.component3().let { if (it == 0f) it + MIN_DISTANCE else it }.toDouble()

        val fov = atan2(x.toDouble(), z).toFloat()

        val dist = abs(z / cos(fov.toDouble())).toFloat()

        // previousFov goes in as the angle delta; the distance delta is previousDistance, except
        // for a DOUBLE lens on a wall, which gets -|previousFov|.
        computeOrientation(
            mount = mount,
            shader = projection,
            latitudeOffsetDelta = previousFov,
            longitudeOffsetDelta =
            if (lens == LensType.DOUBLE && mount == PlaneType.WALL) -abs(previousFov) else previousDistance,
            previousFov = fov,
            previousDist = dist,
            vec = vector,
        )
    }

    fun orientFromDistance(
        lookAt: Vector3,
        type: LensType,
        mount: PlaneType,
        shader: ProjectionType,
        distance: Pair<Float, Float>,
    ) {
        val (previousFov, previousDistance) = distance
        orientFromVector(lookAt, type, mount, shader, previousFov, previousDistance)
    }
}
