/*
 * Immutable brand and model pair that Gson maps to JSON fields of the same names.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

    @SerializedName("brand")
    public final String brand;

    @SerializedName("model")
    public final String model;

    public DeviceInfo(String brand, String model) {
        this.brand = brand;
        this.model = model;
    }

}
