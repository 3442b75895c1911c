/*
 * Gson-mapped holder of two user feature flags, exposed unchanged through getters and toString.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Feature flags of a user.
 */
public final class UserFeatureFlags {

  /**
   * Boxed so a missing key stays null rather than false.
   */
  @SerializedName("userSelfServiceManagement")
  public Boolean userSelfServiceManagement;

  @SerializedName("preventEditUserDetails")
  public Boolean preventEditUserDetails;

    /**
     * Get preventEditUserDetails value
     */
    public Boolean getPreventEditUserDetails() {
        // May return null when the key was absent; unboxing without a check throws
        // NullPointerException.
        return this.preventEditUserDetails;
    }

    /**
     * Get userSelfServiceManagement value
     */
    public Boolean getUserSelfServiceManagement() {
        return this.userSelfServiceManagement;
    }

    @Override
    public String toString() {
        return "UserFeatureFlags{" +
                "userSelfServiceManagement=" + userSelfServiceManagement +
                ", preventEditUserDetails=" + preventEditUserDetails +
                '}';
    }
}
