/*
 * Gson model for person detection with two nullable flags; the constructor accepts nulls, and both
 * getters read null or a missing key as false.
 */
package settings2;

import com.google.gson.annotations.SerializedName;

public final class PersonDetectionSettings {

    @SerializedName("enabled")
    public Boolean enabled;

    @SerializedName("personDetectionOnly")
    public Boolean personDetectionOnly;

    public PersonDetectionSettings(Boolean enabled, Boolean personDetectionOnly) {
        this.enabled = enabled;
        this.personDetectionOnly = personDetectionOnly;
    }

    public boolean getEnabled() {
        return enabled != null && enabled;
    }

    public boolean getPersonDetectionOnly() {
        return personDetectionOnly != null && personDetectionOnly;
    }
}
