package sim;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a SIM update: the chosen access point (may be null) and the new SIM status.
 */
public class SimCardUpdate2 {

    @SerializedName("apn")
    public ApnSettings apn;

    @SerializedName("status")
    public String status;

    public SimCardUpdate2(ApnSettings apn, String status) {
        this.apn = apn;
        this.status = status;
    }

    public ApnSettings getApn() {
        return apn;
    }

    public String getStatus() {
        return status;
    }
}
