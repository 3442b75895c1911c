/*
 * Login task that signs in with a username and password through the session manager and forwards
 * the result to its listener. The no-arg constructor fills in the built-in demo credentials.
 */
package app.login.task;

import android.content.SharedPreferences;

import com.norlenex.nubo.application.M2Application;

import androidx.annotation.NonNull;

import app.login.LoginResult;

/**
 * Background task that uses username/password to log in the user and reports the result to its listener.
 *
 */
public class CredentialLoginTask extends LoginTask
{

    public final String username;
    public final String password;

    // Login with demo account
    public CredentialLoginTask(){
        this.username = "demo.user@demo.example";
        this.password = "<DEMO_PASSWORD>";
    }

    public CredentialLoginTask(@NonNull String username, @NonNull String password)
    {
        this.username = username;
        this.password = password;
    }

    /**
     * True only when both fields equal the built-in demo values, whichever constructor set them.
     */
    public final boolean isDemoAccount() {
        return username.equals("demo.user@demo.example") && password.equals("<DEMO_PASSWORD>");
    }

    public final void onLoginResult(LoginResult loginStatus) {
        if (hasListener()) {
            getListener().accept(loginStatus);
        }
    }

    @Override
    public void run()
    {
        SharedPreferences prefs = M2Application.getAppPreferences();

        boolean isDemo = isDemoAccount();
        // Recorded before the login starts, so the flag reflects the attempted account even when
        // login fails; apply writes asynchronously.
        prefs.edit().putBoolean("LOGGED_IN_WITH_DEMO_ACCOUNT", isDemo).apply();

        M2Application.getSessionManager().loginWithEmail(username, password, this::onLoginResult);
    }
}
