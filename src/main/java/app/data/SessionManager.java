package app.data;

import i.q0_2;

import app.login.Action;
import app.login.LoginResultListener;

import app.api.model.OAuthToken;

import event.AuthEvent;

import io.reactivex.Flowable;

/**
 * Login results arrive through the LoginResultListener passed in, not as return values.
 */
public interface SessionManager extends BaseRepository {

    void login(String name, String password, LoginResultListener listener);

    void loginWithToken(String token, LoginResultListener listener);

    void refreshToken(LoginResultListener listener);

    void logout();

    boolean isLoggedIn();

    boolean isAuthenticated();

    void addAction(Action action);

    Flowable<AuthEvent> getAuthEvents();

    @q0_2
    String getToken();

    @q0_2
    String getRefreshToken();

    boolean hasValidSession();

    /**
     * Takes a Boolean object, so callers may pass null as well as true or false.
     */
    void setToken(OAuthToken token, Boolean isReconnectionFailed);

    void registerListener(LoginResultListener listener);

    boolean isSessionActive();
}
