package app.login.task;

import app.login.LoginResult;

/**
 * Task that reports a successful login to its listener without performing an actual login.
 *
 */
public class SuccessfulLoginTask extends LoginTask {

    public SuccessfulLoginTask() {

    }

    @Override
    public void run() {
        // Reports LoginSuccess at once, on the calling thread, with no session manager call.
        if (hasListener()) {
            getListener().accept(LoginResult.LoginSuccess);
        }
    }
}
