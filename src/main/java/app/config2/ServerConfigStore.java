/*
 * Keeps the server configuration in a private shared-preferences file and passes each loaded or
 * saved configuration to M2Application.reconfigureServer. On construction it reads the saved
 * values or falls back to the production entry of ServerEnvironments; setConfiguration replaces
 * the held configuration, writes it back and reconfigures again.
 */
package app.config2;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlenex.nubo.application.M2Application;

public class ServerConfigStore {

    public ServerConfiguration configuration;
    public SharedPreferences preferences;

    public static final String PREFS_NAME = "Server Configuration";

    public static final String KEY_SERVER_ADDRESS = "Server Address";
    public static final String KEY_SERVER_PORT = "Server Port";
    public static final String KEY_ACCOUNT_ADDRESS = "Account Address";
    public static final String KEY_HTTPS_ENABLED = "HTTPS Enabled";

    public ServerConfigStore(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // A default chosen here is only held in memory, not written, so the preferences stay empty
        // until setConfiguration is called.
        if (isConfigurationMissing()) {
            configuration = defaultConfiguration();
        } else {
            configuration = loadSavedConfiguration();
        }

        M2Application.reconfigureServer(configuration);
    }

    public final ServerConfiguration defaultConfiguration() {
        return ServerEnvironments.ENVIRONMENTS.getProductionConfiguration();
    }

    public ServerConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * An empty stored server address, including an absent key, counts as no saved configuration;
     * the other keys are not checked.
     */
    public final boolean isConfigurationMissing() {
        String serverAddress = preferences.getString(KEY_SERVER_ADDRESS, "");
        return serverAddress.isEmpty();
    }

    /**
     * The sign-up URL is not persisted and is always the fixed value here; an absent port reads as
     * an empty string and an absent HTTPS flag as true.
     */
    public final ServerConfiguration loadSavedConfiguration() {
        return ServerConfiguration.create(
                preferences.getString(KEY_SERVER_ADDRESS, ""),
                preferences.getString(KEY_SERVER_PORT, ""),
                preferences.getString(KEY_ACCOUNT_ADDRESS, ""),
                "https://start.partner.example/portal/NewLogin.aspx",
                preferences.getBoolean(KEY_HTTPS_ENABLED, true)
        );
    }

    public final void saveConfiguration() {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(KEY_SERVER_ADDRESS, configuration.getServerAddress());

        editor.putString(KEY_SERVER_PORT, configuration.getServerPort());

        editor.putString(KEY_ACCOUNT_ADDRESS, configuration.getAccountAddress());

        editor.putBoolean(KEY_HTTPS_ENABLED, configuration.isHttpsEnabled());

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the reconfigure below does not wait for the disk write.
        editor.apply();

        M2Application.reconfigureServer(configuration);
    }

    public void setConfiguration(ServerConfiguration configuration) {
        this.configuration = configuration;
        saveConfiguration();
    }
}
