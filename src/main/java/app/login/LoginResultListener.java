/*
 * Callback that receives a single LoginResult value through onResult.
 */
package app.login;

public interface LoginResultListener {
    void onResult(LoginResult result);
}
