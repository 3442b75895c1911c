/*
 * Gson-mapped record of pan-tilt support, zoom support and a preset count. Each field is bound to
 * the same-named JSON key and mirrored by a getter, and all fields stay public and writable.
 */
package camera.settings;

import com.google.gson.annotations.SerializedName;

public class PtzCapabilities {

    @SerializedName("panTilt")
    public boolean panTilt;
    @SerializedName("zoom")
    public boolean zoom;
    /**
     * Stored exactly as given; nothing in this class limits the count to zero or above.
     */
    @SerializedName("nrOfPresets")
    public int nrOfPresets;

    public PtzCapabilities(boolean panTilt, boolean zoom, int nrOfPresets) {
        super();
        this.panTilt = panTilt;
        this.zoom = zoom;
        this.nrOfPresets = nrOfPresets;
    }

    /**
     * 
     * @return
     *     The panTilt
     */
    public boolean getPanTilt() {
        return panTilt;
    }

    /**
     * 
     * @return
     *     The zoom
     */
    public boolean getZoom() {
        return zoom;
    }

    /**
     * 
     * @return
     *     The nrOfPresets
     */
    public int getNrOfPresets() {
        return nrOfPresets;
    }

}
