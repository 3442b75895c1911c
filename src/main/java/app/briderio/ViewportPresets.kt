/*
 * Builds named DataViewports with fixed id strings, each taking its pane list from the matching
 * PanePresets function. Every call creates new objects, but a given preset always has the same id,
 * and allViewports gathers all four.
 */
package app.briderio

import com.lornelix.player_sdk.model.DataViewport

class ViewportPresets {

    companion object {
        /**
         * Uses the empty pane list, so this viewport carries no panes.
         */
        fun fisheyeViewport(): DataViewport {
            val panes = PanePresets.emptyPanes()
            return DataViewport(
                    id = "04b93608-9381-4489-b5b0-525b61e71d49",
                    _name = "Fisheye",
                    panes = panes
            )
        }

        fun panoramaViewport(): DataViewport {
            val panes = PanePresets.panoramaPanes()
            return DataViewport(
                    id = "68c522a3-e0bd-4896-947e-45cb869a8193",
                    _name = "Panorama",
                    panes = panes
            )
        }

        fun quadViewport(): DataViewport {
            val panes = PanePresets.quadPanes()
            return DataViewport(
                    id = "49921611-68a2-4641-87c2-b901495098bf",
                    _name = "Quad",
                    panes = panes
            )
        }

        fun singleViewport(): DataViewport {
            val panes = PanePresets.singlePane()
            return DataViewport(
                    id = "60002a6f-c9e7-49a1-b033-1e1710d3dd5b",
                    _name = "Single",
                    panes = panes
            )
        }

        /**
         * Callers receive the viewports in the order quad, panorama, single, fisheye.
         */
        fun allViewports(): List<DataViewport> {
            return listOf(
                    quadViewport(),
                    panoramaViewport(),
                    singleViewport(),
                    fisheyeViewport()
            )
        }
    }

}
