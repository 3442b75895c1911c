/*
 * Factory of fixed pane layouts. Each function builds a new list of DataPane, where each pane has
 * a field of view, a shader name, a rectangle given as percentage strings, and a lookAt direction.
 * The lookAt vectors are built from 1/sqrt(2) and 1/sqrt(3) so that they come out unit length,
 * apart from the EPSILON components.
 */
package app.briderio

import com.lornelix.player_sdk.model.DataPane
import com.lornelix.player_sdk.model.Vector3

class PanePresets {
    companion object {
        /**
         * A small offset added to some lookAt components: -EPSILON in z for the lower panorama
         * pane, and +EPSILON in z for the first quad pane.
         */
        const val EPSILON = 0.0001f;
        /**
         * Equals 1/sqrt(2), so (INV_SQRT2, -INV_SQRT2, 0) has length 1.
         */
        const val INV_SQRT2 = 0.70710677f;
        /**
         * Equals 1/sqrt(3), so three components of ±INV_SQRT3 give length 1, since 3 × 1/3 = 1.
         */
        const val INV_SQRT3 = 0.57735026f;

        /**
         * Two 180-degree "panorama" panes stacked vertically, each full width and half height. The
         * top pane looks along (INV_SQRT2, -INV_SQRT2, 0); the bottom one looks along y with a
         * -EPSILON z.
         */
        fun panoramaPanes(): List<DataPane> {
            return listOf(
                    DataPane(
                            fov = 180f,
                            shaderName = "panorama",
                            _width = "100%",
                            _height = "50%",
                            _x = "0%",
                            _y = "0%",
                            lookAt = Vector3(INV_SQRT2, -INV_SQRT2, 0.0f)
                    ),
                    DataPane(
                            fov = 180f,
                            shaderName = "panorama",
                            _width = "100%",
                            _height = "50%",
                            _x = "0%",
                            _y = "50%",
                            lookAt = Vector3(0.0f, 1.0f, -EPSILON)
                    )
            );
        }

        /**
         * Returns no panes; ViewportPresets uses it for the fisheye viewport.
         */
        fun emptyPanes(): List<DataPane> = listOf();

        /**
         * Four 70-degree "sphere" panes in a 2x2 grid of half-size cells, ordered top-left,
         * top-right, bottom-left, bottom-right. Each looks in its own direction with a negative y
         * component.
         */
        fun quadPanes(): List<DataPane> {
            return listOf(
                    DataPane(
                            fov = 70f, shaderName = "sphere",
                            _width = "50%", _height = "50%",
                            _x = "0%", _y = "0%",
                            lookAt = Vector3(INV_SQRT2, -INV_SQRT2, EPSILON)
                    ),
                    DataPane(
                            fov = 70f, shaderName = "sphere",
                            _width = "50%", _height = "50%",
                            _x = "50%", _y = "0%",
                            lookAt = Vector3(INV_SQRT3, -INV_SQRT3, INV_SQRT3)
                    ),
                    DataPane(
                            fov = 70f, shaderName = "sphere",
                            _width = "50%", _height = "50%",
                            _x = "0%", _y = "50%",
                            lookAt = Vector3(INV_SQRT3, -INV_SQRT3, -INV_SQRT3)
                    ),
                    DataPane(
                            fov = 70f, shaderName = "sphere",
                            _width = "50%", _height = "50%",
                            _x = "50%", _y = "50%",
                            lookAt = Vector3(-INV_SQRT3, -INV_SQRT3, -INV_SQRT3)
                    )
            )
        }

        /**
         * One 70-degree "sphere" pane covering the whole area, looking along (INV_SQRT2,
         * -INV_SQRT2, 0).
         */
        fun singlePane(): List<DataPane> {
            return listOf(
                    DataPane(
                            fov = 70f, shaderName = "sphere",
                            _width = "100%", _height = "100%",
                            _x = "0%", _y = "0%",
                            lookAt = Vector3(INV_SQRT2, -INV_SQRT2, 0.0f)
                    )
            )
        }
    }

}
