package app.data;

import app.login.task.LoginTask;

import action.ActionResult;

public interface TaskResultListener {

    /**
     * Receives the finished LoginTask together with its ActionResult.
     */
    void onResult(LoginTask loginTask, ActionResult actionResult);

}
