/*
 * Gson model of which camera events are switched on. All flags are nullable Booleans, and each
 * getter reads a missing or null value as false. isAnalyticsEnabled combines the four analytics
 * flags.
 */
package settings2;

import com.google.gson.annotations.SerializedName;

public class CameraEventSettings {

    @SerializedName("audio")
    public Boolean audio;

    @SerializedName("videoMotion")
    public Boolean videoMotion;

    @SerializedName("pir")
    public Boolean pir;

    @SerializedName("doorbell")
    public Boolean doorbell;

    /**
     * Gson reads either the camelCase or the dotted key, and writes the camelCase one.
     */
    @SerializedName(value = "analyticsObjectArea", alternate = {"analytics.object.area"})
    public Boolean analyticsObjectArea;

    @SerializedName(value = "analyticsObjectTripWire", alternate = {"analytics.object.tripWire"})
    public Boolean analyticsObjectTripWire;

    @SerializedName(value = "analyticsPersonArea", alternate = {"analytics.person.area"})
    public Boolean analyticsPersonArea;

    @SerializedName(value = "analyticsPersonTripWire", alternate = {"analytics.person.tripWire"})
    public Boolean analyticsPersonTripWire;

    public boolean getAnalyticsObjectArea() {
        // Null-safe unboxing; an absent key yields false instead of a NullPointerException.
        return analyticsObjectArea != null && analyticsObjectArea;
    }

    public boolean getAnalyticsObjectTripWire() {
        return analyticsObjectTripWire != null && analyticsObjectTripWire;
    }

    public boolean getAnalyticsPersonArea() {
        return analyticsPersonArea != null && analyticsPersonArea;
    }

    public boolean getAnalyticsPersonTripWire() {
        return analyticsPersonTripWire != null && analyticsPersonTripWire;
    }

    public boolean getAudio() {
        return audio != null && audio;
    }

    public boolean getDoorbell() {
        return doorbell != null && doorbell;
    }

    public boolean getPir() {
        return pir != null && pir;
    }

    /**
     * True when any one analytics flag is set; with only analyticsPersonTripWire true and the rest
     * null, it returns true.
     */
    public boolean isAnalyticsEnabled() {
        return getAnalyticsObjectArea()
                || getAnalyticsObjectTripWire()
                || getAnalyticsPersonArea()
                || getAnalyticsPersonTripWire();
    }

    public boolean getVideoMotion() {
        return videoMotion != null && videoMotion;
    }
}
