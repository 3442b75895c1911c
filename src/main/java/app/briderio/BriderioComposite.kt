/*
 * Gson-mapped holder of viewports keyed by string, read from the JSON key "v".
 */
package app.briderio

import com.lornelix.player_sdk.model.DataViewport
import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class BriderioComposite(
        @SerializedName("v")
        val viewports: HashMap<String, DataViewport>
)
