/*
 * Gson model serialized as an object with a single "enabled" key; primitive, so never null.
 */
package settings2;

import com.google.gson.annotations.SerializedName;

public final class EnabledFlag {

    @SerializedName("enabled")
    public boolean enabled;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
