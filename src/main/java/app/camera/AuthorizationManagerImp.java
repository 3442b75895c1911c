/*
 * Keeps the user's OAuth session. It holds the current access token, which is read from the token
 * store when the object is built, and gets new tokens by email, by OAuth code or by a
 * refresh-token call. It also keeps a separate device token, and it ends the session by wiping app
 * data. Callers of requestLogin are queued, and only the first one that arrives while no refresh
 * is running starts a refresh; the outcome then reaches every queued listener on the main thread.
 * Successful logins store the token, refresh the user request headers and publish an AuthEvent.
 */
package app.camera;

import com.zenvalin.mobile_sdk.network_provider.NetworkUtils;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.network.error.auth.AuthorizationError;
import com.norlenex.nubo.data.network.service.oauth.OAuthService;

import app.api.model.OAuthToken;
import app.data.SessionManager;
import app.login.Action;
import app.login.LoginResult;
import app.login.LoginResultListener;
import app.network3.HeadersProvider;
import app.config2.ServerEnvironments;
import app.logging.LogUtil;
import auth.token.TokenStore;
import navigation.ScreenDef;
import navigation.ScreenNavigator;
import executor.BackgroundExecutor;
import events.AuthEvent;
import androidx.annotation.NonNull;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class AuthorizationManagerImp implements SessionManager {
    /**
     * Length in milliseconds (10 000) of the window after construction during which isSessionStale
     * reports true.
     */
    public static final long SESSION_TIMEOUT_MS = 10 * 1000L;
    public static final String TAG = "AuthorizationManagerImp";
    /**
     * Set by the request that starts a refresh and cleared in setLoginStatus; while it is set,
     * later requests only join the queue.
     */
    public final AtomicBoolean loginInProgress = new AtomicBoolean();
    /**
     * Listeners waiting for the next refresh outcome; they are added and drained only while
     * queueLock is held.
     */
    public final Queue<LoginResultListener> pendingCallbacks = new LinkedBlockingQueue<>();
    /**
     * PublishSubject is hot, so subscribers only see events emitted after they subscribe.
     */
    public final Subject<AuthEvent> authEvents = PublishSubject.create();
    public final Object queueLock = new Object();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final OAuthService oAuth2Service;
    public final TokenStore userTokenRepository;
    /**
     * True from markRefreshing until the refresh call succeeds, fails or is disposed.
     */
    public final AtomicBoolean refreshing = new AtomicBoolean(false);
    /**
     * Construction time in epoch milliseconds, compared against SESSION_TIMEOUT_MS.
     */
    public final long startTime;
    /**
     * Current user token; it becomes null after clearToken or after a failed email or OAuth-code
     * login.
     */
    public OAuthToken accessToken;
    /**
     * Device token set by loadSavedToken; it is kept apart from accessToken and is not passed to
     * the token store here.
     */
    public OAuthToken savedToken;
    /**
     * When true, setUserAccessToken skips persistence; the email, OAuth-code and ensureSession
     * paths reset it to false.
     */
    public boolean temporaryToken;

    public AuthorizationManagerImp(OAuthService oAuth2Service, TokenStore userTokenRepository) {
        this.oAuth2Service = oAuth2Service;
        this.userTokenRepository = userTokenRepository;
        this.startTime = System.currentTimeMillis();
        loadStoredToken();
    }

    public final void loadStoredToken() {
        accessToken = userTokenRepository.getToken();
    }

    @Override
    public void onStart() {
    }

    /**
     * Completing the subject ends every stream from getAuthEvents. A disposed CompositeDisposable
     * also disposes anything added to it later, so calls started after onStop are cancelled at
     * once.
     */
    @Override
    public void onStop() {
        pendingCallbacks.clear();
        loginInProgress.set(false);
        authEvents.onComplete();
        disposables.dispose();
    }

    /**
     * Unlike onStop, clear cancels running calls but leaves the composite usable and the event
     * stream open.
     */
    @Override
    public void onDestroy() {
        pendingCallbacks.clear();
        loginInProgress.set(false);
        disposables.clear();
    }

    @Override
    public boolean isLoggedIn() {
        return accessToken != null && accessToken.hasAccessToken();
    }

    /**
     * The listener is queued through BackgroundExecutor, not on the caller's thread, and hears
     * back through flushPendingCallbacks.
     */
    @Override
    public void requestLogin(@NonNull final LoginResultListener listener) {
        BackgroundExecutor.execute(() -> queueLoginCallback(listener));
    }

    @Override
    public String getSavedAccessToken() {
        return savedToken == null ? null : savedToken.getAccessToken();
    }

    @Override
    public String getAccessToken() {
        return accessToken == null ? null : accessToken.getAccessToken();
    }

    /**
     * The network call runs on the io scheduler and both callbacks run on the main thread; the
     * result goes to savedToken, not accessToken.
     */
    @Override
    public void loadSavedToken(final LoginResultListener listener) {
        disposables.add(oAuth2Service.loginDevice()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        token -> onSavedTokenLoaded(listener, token),
                        throwable -> onLoadError(listener, throwable)
                ));
    }

    /**
     * No scheduler is applied here, so the callbacks run on whatever thread the service's stream
     * emits on.
     */
    @Override
    public void loginWithEmail(String username, String password, final LoginResultListener listener) {
        temporaryToken = false;
        disposables.add(oAuth2Service.loginUser(username, password)
                .subscribe(
                        token -> onLoginSuccess(listener, token),
                        throwable -> onLoginError(listener, throwable)
                ));
    }

    @Override
    public void loginWithOAuthCode(String oAuthCode, final LoginResultListener listener) {
        temporaryToken = false;
        disposables.add(oAuth2Service.accessToken(oAuthCode)
                .subscribe(
                        token -> onOAuthLoginSuccess(listener, token),
                        throwable -> onOAuthLoginError(listener, throwable)
                ));
    }

    public final void onLoginSuccess(LoginResultListener listener, OAuthToken token) throws Exception {
        LogUtil.logVerbose(TAG, "loginUser()::New token received");
        saveTokenAndNotify(token);
        listener.onResult(LoginResult.LoginSuccess);
    }

    public final void onOAuthLoginSuccess(LoginResultListener listener, OAuthToken token) throws Exception {
        LogUtil.logVerbose(TAG, "loginFromOAuthCode()::New token received");
        saveTokenAndNotify(token);
        listener.onResult(LoginResult.LoginSuccess);
    }

    @Override
    public boolean isTemporaryToken() {
        return temporaryToken;
    }

    /**
     * isTemporary is unboxed into a boolean, so it must not be null, and token must not be null
     * because its access token feeds the headers. A temporary token stays in memory only but still
     * emits FreshLogin.
     */
    @Override
    public void setUserAccessToken(OAuthToken token, Boolean isTemporary) {
        LogUtil.logVerbose(TAG, "setUserAccessToken()::isTemporary::" + isTemporary);
        temporaryToken = isTemporary;
        accessToken = token;
        HeadersProvider.refreshUserHeaders(accessToken.getAccessToken());
        if (!temporaryToken) {
            persistToken();
        }
        authEvents.onNext(AuthEvent.FreshLogin);
    }

    @Override
    public void clearToken() {
        M2Application.clearAppPreferences();
        accessToken = null;
    }

    /**
     * With a token held, a server logout is tried first, and onErrorComplete swallows any error
     * from it, so the local logout runs either way.
     */
    @Override
    public void ensureSession(final Action logoutAction) {
        temporaryToken = false;
        if (hasValidToken()) {
            refreshThenLogin(logoutAction);
        } else {
            logoutOnMain(logoutAction);
        }
    }

    @Override
    public Flowable<AuthEvent> getAuthEvents() {
        return authEvents.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public boolean isRefreshing() {
        return refreshing.get();
    }

    /**
     * Example: built at t=0 ms, a call at t=4000 gives 4000 < 10000, so true; at t=12000 the
     * result is true only while a refresh runs.
     */
    @Override
    public boolean isSessionStale() {
        return isRefreshing() || System.currentTimeMillis() - startTime < SESSION_TIMEOUT_MS;
    }

    public final void markRefreshing() {
        refreshing.set(true);
    }

    public final void endRefreshing() {
        refreshing.set(false);
    }

    public final void refreshThenLogin(final Action logoutAction) {
        disposables.add(M2Application.getServiceProvider().getUserService().logout()
                .onErrorComplete()
                .subscribe(
                        () -> logoutAfterRetry(logoutAction)
                ));
    }

    /**
     * Hands performLogout to BackgroundExecutor.execute instead of running it on the calling
     * thread.
     */
    public final void logoutOnMain(final Action logoutAction) {
        BackgroundExecutor.execute(() -> performLogout(logoutAction));
    }

    public final boolean hasValidToken() {
        return accessToken != null && accessToken.hasAccessToken();
    }

    public final void logoutAfterRetry(Action logoutAction) throws Exception {
        logoutOnMain(logoutAction);
    }

    /**
     * The executor is reset and all stored data and the camera cache are wiped before the token is
     * dropped. The caller's action then runs, and Logout is emitted last, after that state is
     * gone.
     */
    public final void performLogout(Action logoutAction) {
        BackgroundExecutor.reset();

        M2Application.clearAllData();
        M2Application.getCameraCache().clear();

        clearToken();

        if (logoutAction != null) {
            logoutAction.run();
        }

        authEvents.onNext(AuthEvent.Logout);
    }

    /**
     * Every listener is queued, but only the caller that flips loginInProgress from false to true
     * starts work. With no refresh token, the queue fails at once with FatalError.
     */
    public final void queueLoginCallback(LoginResultListener listener) {
        synchronized (queueLock) {
            pendingCallbacks.add(listener);

            if (!loginInProgress.getAndSet(true)) {
                if (accessToken != null && accessToken.getRefreshToken() != null) {
                    refreshToken();
                } else {
                    setLoginStatus(LoginResult.FatalError);
                }
            }
        }
    }

    /**
     * The flag is cleared before the asynchronous flush so the next request can start a new
     * refresh.
     */
    public final void setLoginStatus(LoginResult status) {
        loginInProgress.set(false);
        BackgroundExecutor.execute(() -> flushPendingCallbacks(status));

        // A fatal result while a token is still held ends the session and then calls
        // openWelcomeScreen.
        if (status == LoginResult.FatalError && isLoggedIn()) {
            ensureSession(AuthorizationManagerImp::openWelcomeScreen);
        }
    }

    /**
     * The whole queue is drained under queueLock, so no listener can be added partway through, and
     * each listener gets its own post to the main thread.
     */
    public final void flushPendingCallbacks(LoginResult status) {
        synchronized (queueLock) {
            while (pendingCallbacks.peek() != null) {
                LoginResultListener callback = pendingCallbacks.poll();
                if (callback != null) {
                    final LoginResultListener listener = callback;
                    BackgroundExecutor.runOnMainThread(() -> deliverStatus(listener, status));
                }
            }
        }
    }

    public static void deliverStatus(LoginResultListener listener, LoginResult status) {
        listener.onResult(status);
    }

    public static void openWelcomeScreen() {
        ScreenNavigator.INSTANCE.startScreen(ScreenDef.WELCOME);
    }

    /**
     * Requires that accessToken and its refresh token are non-null, as queueLoginCallback checks.
     * doFinally clears the refreshing flag however the call ends.
     */
    public final void refreshToken() {
        markRefreshing();
        disposables.add(oAuth2Service.refreshToken(accessToken.getRefreshToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(this::endRefreshing)
                .subscribe(
                        token -> onRefreshTokenResponse(token),
                        throwable -> onRefreshTokenError(throwable)));
    }

    /**
     * Connection failures become NoInternet before the fatal check; a FatalError here can end the
     * session through setLoginStatus.
     */
    public final void onRefreshTokenError(Throwable throwable) {
        LogUtil.logDebug(TAG, "onRefreshTokenError()::Failed: " + throwable.getMessage());

        if (NetworkUtils.isNetworkConnectionError(throwable)) {
            setLoginStatus(LoginResult.NoInternet);
        } else {
            setLoginStatus(isFatalError(throwable) ? LoginResult.FatalError : LoginResult.NonFatalError);
        }
    }

    /**
     * Only the registration headers are refreshed; the user headers and accessToken stay
     * unchanged.
     */
    public final void onSavedTokenLoaded(LoginResultListener listener, OAuthToken token) throws Exception {
        savedToken = token;

        HeadersProvider.refreshRegistrationHeaders();

        listener.onResult(LoginResult.LoginSuccess);
    }

    public final void onLoadError(LoginResultListener listener, Throwable throwable) throws Exception {
        LoginResult loginResult = mapLoginError(new AuthorizationError(throwable));

        listener.onResult(loginResult);
    }

    /**
     * Clearing accessToken makes isLoggedIn false after any failed email login.
     */
    public final void onLoginError(LoginResultListener listener, Throwable throwable) throws Exception {
        LogUtil.logDebug(TAG, "loginUser()::Failed: " + throwable.getMessage());

        accessToken = null;
        LoginResult loginResult = mapLoginError(new AuthorizationError(throwable));

        listener.onResult(loginResult);
    }

    public final void onOAuthLoginError(LoginResultListener listener, Throwable throwable) throws Exception {
        LogUtil.logDebug(TAG, "loginFromOAuthCode()::Failed: " + throwable.getMessage());

        accessToken = null;
        LoginResult loginResult = mapLoginError(new AuthorizationError(throwable));

        listener.onResult(loginResult);
    }

    /**
     * The token is stored and persisted before setLoginStatus, so queued listeners see the new
     * token when they are notified. A refresh emits Login, not FreshLogin.
     */
    public final void onRefreshTokenResponse(OAuthToken token) {
        LogUtil.logVerbose(TAG, "onRefreshTokenResponse()::New token received");

        accessToken = token;
        persistToken();

        HeadersProvider.refreshUserHeaders(accessToken.getAccessToken());
        setLoginStatus(LoginResult.LoginSuccess);
        authEvents.onNext(AuthEvent.Login);
    }

    /**
     * Any error type other than 0, 1 or 2 is judged on the wrapped cause, and outside the
     * production configuration that cause always counts as fatal.
     */
    public final LoginResult mapLoginError(AuthorizationError error) {
        if (error == null) {
            LogUtil.logVerbose(TAG, "processLoginError()::error:null");

            return LoginResult.FatalError;
        }

        switch (error.getErrorType()) {
            case 0: {
                return LoginResult.UserNotFound;
            }

            case 1: {
                return LoginResult.UserPassMatchError;
            }

            case 2: {
                return LoginResult.AccountBlocked;
            }

            default: {
                return isFatalError(error.getCause()) ? LoginResult.FatalError : LoginResult.NonFatalError;
            }
        }
    }

    public final boolean isFatalError(Throwable throwable) {
        // Any error counts as fatal whenever the server configuration is not the production one.
        return NetworkUtils.isFatalErrorFromThrowable(throwable) || !isEnvironmentValid();
    }

    public final boolean isEnvironmentValid() {
        return M2Application.getServerConfigStore().getConfiguration().equals(
                ServerEnvironments.ENVIRONMENTS.getProductionConfiguration()
        );
    }

    /**
     * Used by email and OAuth-code logins; the headers are refreshed before the token is
     * persisted, and FreshLogin is emitted last.
     */
    public final void saveTokenAndNotify(OAuthToken token) {
        accessToken = token;
        HeadersProvider.refreshUserHeaders(accessToken.getAccessToken());

        persistToken();

        authEvents.onNext(AuthEvent.FreshLogin);
    }

    /**
     * Saves whatever accessToken holds at the moment, so callers set it first.
     */
    public final void persistToken() {
        userTokenRepository.saveToken(accessToken);
    }
}
