/*
 * Mutable on/off flag mapped to the JSON field enabled, set on construction and changeable through
 * its setter.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class ToggleState {

    @SerializedName("enabled")
    public boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
}
