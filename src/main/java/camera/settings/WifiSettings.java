/*
 * Gson-mapped group of four Wi-Fi related on/off options. Each public field is bound to the JSON
 * key of the same name through @SerializedName and is returned unchanged by its matching getter.
 * Because the fields are public and not final, any holder can change them directly, bypassing both
 * the constructor and the getters.
 */
package camera.settings;

import com.google.gson.annotations.SerializedName;

public class WifiSettings {

    @SerializedName("scanForAvailableWifi")
    public boolean scanForAvailableWifi;
    @SerializedName("disableWifi")
    public boolean disableWifi;
    @SerializedName("saveMultipleWifi")
    public boolean saveMultipleWifi;
    @SerializedName("forgetWifi")
    public boolean forgetWifi;

    /**
     * Sets all four options in one call, in the same order as the fields are declared.
     */
    public WifiSettings(boolean scanForAvailableWifi, boolean disableWifi, boolean saveMultipleWifi, boolean forgetWifi) {
        super();
        this.scanForAvailableWifi = scanForAvailableWifi;
        this.disableWifi = disableWifi;
        this.saveMultipleWifi = saveMultipleWifi;
        this.forgetWifi = forgetWifi;
    }

    /**
     * 
     * @return
     *     The scanForAvailableWifi
     */
    public boolean getScanForAvailableWifi() {
        return scanForAvailableWifi;
    }

    /**
     * 
     * @return
     *     The disableWifi
     */
    public boolean getDisableWifi() {
        return disableWifi;
    }

    /**
     * 
     * @return
     *     The saveMultipleWifi
     */
    public boolean getSaveMultipleWifi() {
        return saveMultipleWifi;
    }

    /**
     * 
     * @return
     *     The forgetWifi
     */
    public boolean getForgetWifi() {
        return forgetWifi;
    }

}
