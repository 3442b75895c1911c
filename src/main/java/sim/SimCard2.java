package sim;

import com.google.gson.annotations.SerializedName;

/**
 * The SIM card in a camera (GET/PUT cameras/{id}/sims, and the realtime simstatus message).
 */
public class SimCard2 {

    @SerializedName("cameraId")
    public long cameraId;

    @SerializedName("imsi")
    public String imsi;

    @SerializedName("iccid")
    public String iccid;

    @SerializedName("status")
    public String status;

    @SerializedName("carrier")
    public Carrier2 carrier;

    @SerializedName("apn")
    public ApnSettings apn;

    public SimCard2() {
    }

    /**
     * A card known only by its status, such as a camera reporting no SIM card.
     */
    public SimCard2(String status) {
        this.status = status;
    }

    public long getCameraId() {
        return cameraId;
    }

    public String getImsi() {
        return imsi;
    }

    public String getIccid() {
        return iccid;
    }

    public String getStatus() {
        return status;
    }

    /**
     * A card in use for mobile data: its carrier was confirmed by the user ("Confirmed") or set
     * up by the camera itself ("Auto"). Unconfirmed, Ignored, PinRequired and "No SIM Card" are
     * not active. (Camera settings shows the metered notice and data usage only for these.)
     */
    public boolean isActive() {
        return "Confirmed".equals(status) || "Auto".equals(status);
    }

    public Carrier2 getCarrier() {
        return carrier;
    }

    public ApnSettings getApn() {
        return apn;
    }
}
