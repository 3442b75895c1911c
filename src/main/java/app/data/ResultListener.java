package app.data;

import app.auth.AuthenticationListener;
import app.login.task.LoginTask;

/**
 * Runs login tasks one at a time; every listener queued while a task runs gets that task's result
 * code.
 */
public interface ResultListener {

    void execute(LoginTask task, AuthenticationListener listener);
}
