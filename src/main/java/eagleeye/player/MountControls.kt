package eagleeye.player

import app.briderio.PlaneType

/**
 * How the fisheye camera is mounted (ceiling, wall, floor), which decides how drags move a region.
 */
interface MountControls {
    fun setMount(mount: PlaneType)
}
