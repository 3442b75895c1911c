package app.data;

import app.login.LoginResult;
import app.login.task.LoginTask;

public interface TaskResultListener {

    /**
     * Receives the finished LoginTask together with its LoginResult.
     */
    void onResult(LoginTask loginTask, LoginResult loginResult);

}
