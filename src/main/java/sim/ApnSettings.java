package sim;

import com.google.gson.annotations.SerializedName;

/**
 * One access point of a mobile carrier, as the SIM endpoints send it and as the user enters it.
 */
public class ApnSettings {

    @SerializedName("name")
    public String name;

    @SerializedName("username")
    public String username;

    @SerializedName("password")
    public String password;

    public ApnSettings(String name, String username, String password) {
        this.name = name;
        this.username = username;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Spinners show the access point by its name.
     */
    @Override
    public String toString() {
        return name;
    }
}
