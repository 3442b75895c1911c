package app.auth;

/**
 * Receives the screen result code of a login task (see tasks.ConsumerTask).
 */
public interface AuthenticationListener {

    void onResult(int resultCode);
}
