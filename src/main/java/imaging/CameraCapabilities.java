/*
 * Holds the image settings a camera offers, read by Gson from the JSON keys rotation, exposure,
 * backlight and nightview. Each getter turns a missing list into an empty one, and each support
 * check builds on its getter.
 */
package imaging;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * The image settings a camera offers, with the values each one takes. A setting without values
 * is not offered.
 */
public class CameraCapabilities {

    @SerializedName("rotation")
    public List<Integer> rotationOptions;

    @SerializedName("exposure")
    public List<String> exposureOptions;

    @SerializedName("backlight")
    public List<String> backlightOptions;

    @SerializedName("nightview")
    public List<String> nightviewOptions;

    public List<Integer> getRotationOptions() {
        // A key absent from the JSON leaves the field null; the empty list returned instead is
        // immutable, so callers must not add to it.
        return rotationOptions != null ? rotationOptions : Collections.emptyList();
    }

    public List<String> getExposureOptions() {
        return exposureOptions != null ? exposureOptions : Collections.emptyList();
    }

    public List<String> getBacklightOptions() {
        return backlightOptions != null ? backlightOptions : Collections.emptyList();
    }

    public List<String> getNightviewOptions() {
        return nightviewOptions != null ? nightviewOptions : Collections.emptyList();
    }

    public boolean isRotationSupported() {
        // False both for a missing key and for an empty array such as "rotation": [].
        return !getRotationOptions().isEmpty();
    }

    public boolean isExposureSupported() {
        return !getExposureOptions().isEmpty();
    }

    public boolean isBacklightSupported() {
        return !getBacklightOptions().isEmpty();
    }

    public boolean isNightviewSupported() {
        return !getNightviewOptions().isEmpty();
    }
}
