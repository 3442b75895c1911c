package sim;

import com.google.gson.annotations.SerializedName;

/**
 * A mobile carrier with its access points (GET carriers, and the carrier of a SIM card).
 */
public class Carrier2 {

    @SerializedName("name")
    public String name;

    @SerializedName("mcc")
    public String mcc;

    @SerializedName("mnc")
    public String mnc;

    @SerializedName("countryIso")
    public String country;

    @SerializedName("accessPointNames")
    public ApnSettings[] apnSettings;

    public String getName() {
        return name;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public String getCountry() {
        return country;
    }

    public ApnSettings[] getApnSettings() {
        return apnSettings;
    }

    /**
     * Spinners show the carrier by its name.
     */
    @Override
    public String toString() {
        return name;
    }
}
