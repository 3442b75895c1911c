package app.login.task;

import app.util.callback.OneArgCallback;

import app.login.LoginResult;

/**
 * Represents a background task for login process and communicates with the listener on completion.
 *
 */
public abstract class LoginTask implements Runnable {

    /**
     * Null means nobody is notified; subclasses check hasListener() before calling it.
     */
    public OneArgCallback<LoginResult> listener;

    @Override
    public abstract void run();

    /**
     * Drops the reference so a later result reaches no one.
     */
    public void clearListener() {
        listener = null;
    }

    public OneArgCallback<LoginResult> getListener() {
        return listener;
    }

    public void setListener(OneArgCallback<LoginResult> listener) {
        this.listener = listener;
    }

    public boolean hasListener() {
        return listener != null;
    }
}
