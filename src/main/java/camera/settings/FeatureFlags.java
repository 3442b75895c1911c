/*
 * Gson-mapped set of four on/off feature flags. Each field is bound to the JSON key of the same
 * name through @SerializedName and is also readable through a matching getter. The fields are
 * public and not final, so code holding an instance can change them after construction.
 */
package camera.settings;

import com.google.gson.annotations.SerializedName;

public class FeatureFlags {

    @SerializedName("ptz")
    public boolean ptz;
    @SerializedName("wifi")
    public boolean wifi;
    @SerializedName("playAudio")
    public boolean playAudio;
    @SerializedName("recordAudio")
    public boolean recordAudio;

    /**
     * Sets all four flags at once, in the order ptz, wifi, playAudio, recordAudio.
     */
    public FeatureFlags(boolean ptz, boolean wifi, boolean playAudio, boolean recordAudio) {
        super();
        this.ptz = ptz;
        this.wifi = wifi;
        this.playAudio = playAudio;
        this.recordAudio = recordAudio;
    }

    /**
     * 
     * @return
     *     The ptz
     */
    public boolean getPtz() {
        return ptz;
    }

    /**
     * 
     * @return
     *     The wifi
     */
    public boolean getWifi() {
        return wifi;
    }

    /**
     * 
     * @return
     *     The playAudio
     */
    public boolean getPlayAudio() {
        return playAudio;
    }

    /**
     * 
     * @return
     *     The recordAudio
     */
    public boolean getRecordAudio() {
        return recordAudio;
    }

}
