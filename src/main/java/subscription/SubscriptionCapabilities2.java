package subscription;

import com.google.gson.annotations.SerializedName;

/**
 * What the account's subscription allows: which cameras may be added and whether smart
 * detection is offered.
 */
public class SubscriptionCapabilities2 {

    @SerializedName("canAddNubo")
    public boolean canAddNubo;

    @SerializedName("canAddPnp")
    public boolean canAddPnp;

    @SerializedName("smartDetectionAvailable")
    public boolean smartDetectionAvailable;

    public boolean canAddNubo() {
        return canAddNubo;
    }

    public boolean canAddPnp() {
        return canAddPnp;
    }

    public boolean isSmartDetectionAvailable() {
        return smartDetectionAvailable;
    }
}
