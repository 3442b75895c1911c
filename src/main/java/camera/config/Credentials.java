/*
 * Gson model for camera login details: a username, a password and a flag for whether the
 * credentials are cloud managed; absent keys read back as null or false.
 */
package camera.config;

import com.google.gson.annotations.SerializedName;

public class Credentials {
    @SerializedName("cloudManagedCredentials")
    private boolean cloudManagedCredentials;
    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public boolean isCloudManagedCredentials() {
        return cloudManagedCredentials;
    }
}
