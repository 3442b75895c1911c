/*
 * Camera image options, read from JSON by Gson or built in code through chained setters that each
 * return this.
 */
package camera.config;

import com.google.gson.annotations.SerializedName;

public class ImageSettings {
    /**
     * Boxed fields stay null until set, and Gson leaves null fields out of its output by default.
     * A new ImageSettings with only setBrightness(50) therefore serializes as just
     * {"brightness":50}.
     */
    @SerializedName("brightness")
    private Integer brightness;
    @SerializedName("backlight")
    private String backlight;
    @SerializedName("exposure")
    private String exposure;
    @SerializedName("manualNightview")
    private String manualNightview;
    @SerializedName("coloredNightview")
    private Boolean coloredNightview;
    @SerializedName("rotation")
    private Integer rotation;

    public ImageSettings() {
    }

    public String getBacklight() {
        return backlight;
    }

    public Integer getBrightness() {
        return brightness;
    }

    public String getExposure() {
        return exposure;
    }

    public String getManualNightview() {
        return manualNightview;
    }

    public Integer getRotation() {
        return rotation;
    }

    /**
     * Returns the boxed value, which is null when the key was absent, so unboxing it directly can
     * throw NullPointerException.
     */
    public Boolean getColoredNightview() {
        return coloredNightview;
    }

    public ImageSettings setBacklight(String backlight) {
        this.backlight = backlight;
        return this;
    }

    /**
     * Takes a primitive that is autoboxed, so a setter can fill a field but never clear it back to
     * null.
     */
    public ImageSettings setBrightness(int brightness) {
        this.brightness = brightness;
        return this;
    }

    public ImageSettings setColoredNightview(boolean coloredNightview) {
        this.coloredNightview = coloredNightview;
        return this;
    }

    public ImageSettings setExposure(String exposure) {
        this.exposure = exposure;
        return this;
    }

    public ImageSettings setManualNightview(String manualNightview) {
        this.manualNightview = manualNightview;
        return this;
    }

    public ImageSettings setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }
}
