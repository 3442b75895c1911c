/*
 * Carries the state of one firmware upgrade session, which Gson fills from the JSON keys status,
 * session, isActive and finishedOn. Its getters and setters read and write the same public fields,
 * so either way of access sees the same values.
 */
package app.firmware.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import upgrade.UpgradeStatus;

/**
 * Model class that represents some info of the firmware upgrade session.
 */
public class FirmwareSession {

    @SerializedName("status")
    public UpgradeStatus status;

    @SerializedName("session")
    public String session;

    /**
     * Defaults to false when the JSON has no isActive key.
     */
    @SerializedName("isActive")
    public boolean isActive;

    /**
     * Gson turns this into a Date, so the date text it accepts depends on how the Gson instance is
     * set up.
     */
    @SerializedName("finishedOn")
    public Date finishedOn;

    public Date getFinishedOn() { return finishedOn; }

    public String getSession() { return session; }

    public UpgradeStatus getStatus() { return status; }

    public boolean isActive() { return isActive; }

    public void setActive(boolean active) { isActive = active; }

    public void setFinishedOn(Date finishedOn) { this.finishedOn = finishedOn; }

    public void setSession(String session) { this.session = session; }

    public void setStatus(UpgradeStatus status) { this.status = status; }

    @Override
    public String toString() {
        // Fields with no value print as "null".
        return "FirmwareSession{" +
                "_status=" + status +
                ", _session='" + session + '\'' +
                ", _isActive=" + isActive +
                ", _finishedOn=" + finishedOn +
                '}';
    }
}
