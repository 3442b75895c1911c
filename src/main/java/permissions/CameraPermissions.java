/*
 * Holds the user's rights as Gson fills them from the server's JSON, one boolean per key named in
 * each SerializedName. A key absent from the answer leaves its field false. Each getter returns
 * its field unchanged and no rule links the rights, so fullAccess here implies none of the others.
 */
package permissions;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's rights (GET users/self/rights). A new instance grants nothing until the
 * server's answer replaces it.
 */
public class CameraPermissions {

    /**
     * fullAccess and limitedAccess are read separately; nothing here keeps them exclusive, so both
     * can be true or both false.
     */
    @SerializedName("fullAccess")
    public boolean fullAccess;

    @SerializedName("limitedAccess")
    public boolean limitedAccess;

    @SerializedName("addZone")
    public boolean addZone;

    @SerializedName("manageZones")
    public boolean manageZones;

    @SerializedName("addCamera")
    public boolean addCamera;

    @SerializedName("selectCamera")
    public boolean selectCamera;

    @SerializedName("write")
    public boolean write;

    @SerializedName("delete")
    public boolean delete;

    @SerializedName("control")
    public boolean control;

    @SerializedName("share")
    public boolean share;

    @SerializedName("editSettings")
    public boolean editSettings;

    public boolean hasFullAccess() {
        return fullAccess;
    }

    public boolean hasLimitedAccess() {
        return limitedAccess;
    }

    public boolean canAddZone() {
        return addZone;
    }

    public boolean canManageZones() {
        return manageZones;
    }

    public boolean canAddCamera() {
        return addCamera;
    }

    public boolean canSelectCamera() {
        return selectCamera;
    }

    public boolean canWrite() {
        return write;
    }

    public boolean canDelete() {
        return delete;
    }

    public boolean canControl() {
        return control;
    }

    public boolean canShare() {
        return share;
    }

    public boolean canEditSettings() {
        return editSettings;
    }
}
