/*
 * Declares login state and access tokens. Login can run by email and password, by OAuth code, from
 * a saved token or on request, and each form reports to a LoginResultListener. It also sets and
 * clears tokens, flags them as temporary, reports refresh and stale state, and publishes
 * AuthEvents as a Flowable.
 */
package app.data;

import app.login.Action;
import app.login.LoginResultListener;
import app.api.model.OAuthToken;
import events.AuthEvent;
import io.reactivex.Flowable;

public interface SessionManager extends BaseRepository {

    boolean isLoggedIn();

    void requestLogin(LoginResultListener listener);

    String getSavedAccessToken();

    String getAccessToken();

    void loadSavedToken(LoginResultListener listener);

    void loginWithEmail(String username, String password, LoginResultListener listener);

    void loginWithOAuthCode(String oAuthCode, LoginResultListener listener);

    boolean isTemporaryToken();

    void setUserAccessToken(OAuthToken token, Boolean isTemporary);

    void clearToken();

    void ensureSession(Action logoutAction);

    Flowable<AuthEvent> getAuthEvents();

    boolean isRefreshing();

    boolean isSessionStale();
}
