package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Helpdesk access settings of a user.
 */
public final class HelpdeskAccess{

    /**
     * Creates helpdesk access settings.
     * @param allowsHelpdesk whether helpdesk access is allowed
     * @param allowsHelpdeskExpirationDate allowsHelpdeskExpirationDate
     * @param allowsHelpdeskShowVideo whether the helpdesk may be shown video
     */
    public HelpdeskAccess(boolean allowsHelpdesk, String allowsHelpdeskExpirationDate,
							boolean allowsHelpdeskShowVideo){

        // The boolean arguments are autoboxed, so objects built here never hold null flags.
        // Objects filled from JSON may.
        this.allowsHelpdesk=allowsHelpdesk;
        // The expiration date is kept as the raw string and is not parsed here.
        this.allowsHelpdeskExpirationDate = allowsHelpdeskExpirationDate;
        this.allowsHelpdeskShowVideo = allowsHelpdeskShowVideo;
    }

    /**
     * defining helpdesk access expiration date
     */
    @SerializedName("allowsHelpdeskExpirationDate")
    public String allowsHelpdeskExpirationDate;

    /**
     * defining if the user is allowed to access helpdesk service
     */
    @SerializedName("allowsHelpdesk")
    public Boolean allowsHelpdesk;

    /**
     * defining if the helpdesk may be shown video
     */
    @SerializedName("allowsHelpdeskShowVideo")
    public Boolean allowsHelpdeskShowVideo;

    /**
     * Returns the helpdesk access expiration date
     * @return allowsHelpdeskExpirationDate is the expiration date
     */
    public String getAllowsHelpdeskExpirationDate() { return allowsHelpdeskExpirationDate; }

    /** Get allowsHelpdesk.
     * @return allowsHelpdesk
     */
    public Boolean getAllowsHelpdesk() {
        // A missing value counts as false, so this never returns null, unlike the field itself.
        return allowsHelpdesk != null && allowsHelpdesk;
    }

    /**
     * Sets the helpdesk access expiration date
     * @param allowsHelpdeskExpirationDate the expiration date to be set
     */
    public void setAllowsHelpdeskExpirationDate(String allowsHelpdeskExpirationDate) {
        // No format check is made on the stored string.
        this.allowsHelpdeskExpirationDate = allowsHelpdeskExpirationDate;
    }

}
