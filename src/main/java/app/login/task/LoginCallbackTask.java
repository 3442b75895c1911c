/*
 * Asks the session manager for the current login status and hands the result to the listener, if
 * one is set when the result arrives.
 */
package app.login.task;

import com.norlenex.nubo.application.M2Application;

import app.login.LoginResult;

/**
 * Task for getting login status.
 *
 */
public class LoginCallbackTask extends LoginTask {

    private void onLoginStatus(LoginResult loginStatus) {
        if (hasListener()) {
            getListener().accept(loginStatus);
        }
    }

    @Override
    public void run() {
        M2Application.getSessionManager().requestLogin(this::onLoginStatus);
    }
}
