package app.briderio

import com.google.gson.annotations.SerializedName

/**
 * Gson maps this from "briderio_composites", whatever the Kotlin property is called.
 */
data class BriderioCompositeContainer(
        @SerializedName("briderio_composites")
        val briderioComposites: BriderioComposite
)
