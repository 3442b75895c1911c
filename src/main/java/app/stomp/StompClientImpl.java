/*
 * Keeps one process-wide STOMP-over-WebSocket connection and routes its messages to listeners.
 * connect caches the account id, then performConnectionToStompSocket builds a StompProtocolHandler
 * for the ws or wss URL. It connects that handler and subscribes the cameras and zones
 * destinations plus every stored job subscription. Each received frame becomes a
 * GenericExchangeMessage for the current MessageHandler. After an ERROR state or a
 * WebSocketException it reconnects a second later, refreshing the login first when unauthorized,
 * and disconnect sets the stop flag that each retry path checks.
 */
package app.stomp;

import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.stomp.socket.WebSocketException;

import app.login.LoginResult;
import app.logging.LogUtil;
import app.network3.AuthorizationType;
import app.network3.HeadersProvider;
import app.stomp2.GenericExchangeMessage;
import app.stomp2.Subscription;

import androidx.annotation.NonNull;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.events.ConnectionStateListener;
import app.events.JobManager;
import app.events.ResultListener;

import executor.BackgroundExecutor;

public enum StompClientImpl implements StompClient {

    INSTANCE;

    private static final String TAG = "StompClientImpl";

    /**
     * Sentinel meaning no account id is cached yet; fetchUserId goes to the network only while the
     * field holds it.
     */
    private static final int UNKNOWN_ACCOUNT_ID = -1;

    /**
     * The two %s slots take the server address and port.
     */
    private static final String URL_TEMPLATE = "ws://%s:%s/stomp/v2.0";

    private static final String SECURE_URL_TEMPLATE = "wss://%s:%s/stomp/v2.0";

    /**
     * Reconnects allowed after WebSocketExceptions before handleWebSocketException gives up; a
     * successful connection restores the full count.
     */
    private static final int MAX_NUMBER_OF_RETRIES = 5;

    private static final int RETRY_DELAY_SHORT_MS = 1000;

    private final List<StompEnvironment> _baseEnvironments = new ArrayList<>();

    /**
     * Job subscriptions are keyed by subscription id and guarded by _lock. Each reconnect
     * subscribes them again, so they persist until unsubscribe removes them.
     */
    private final Map<String, Subscription> _customSubscriptions = new HashMap<>();

    private volatile StompProtocolHandler _stompHandler;

    private ConnectionStateListener.ConnectionState _stompState = ConnectionStateListener.ConnectionState.DISCONNECTED;

    private final AtomicInteger _numberOfRetriesLeft = new AtomicInteger(MAX_NUMBER_OF_RETRIES);

    /**
     * Guards handler setup and teardown and _customSubscriptions; synchronized connect uses a
     * different monitor.
     */
    private final Object _lock = new Object();

    private final CompositeDisposable _compositeDisposable = new CompositeDisposable();

    private volatile boolean _connectCalled;

    /**
     * Set by disconnect and checked by every retry path before it reconnects.
     */
    private volatile boolean _stopCalled;

    private int _accountId = UNKNOWN_ACCOUNT_ID;

    /**
     * Volatile because reset swaps in a new handler while messages may arrive on another thread.
     */
    private volatile MessageHandler _messageHandler;

    StompClientImpl() {
        // Initialize the base environments.
        _baseEnvironments.add(StompEnvironment.createCamerasEnvironment());
        _baseEnvironments.add(StompEnvironment.createZonesEnvironment());

        _messageHandler = new StompMessageHandlerImpl();
    }

    /**
     * Runs on the background executor and drops every base and job subscription before closing the
     * socket.
     */
    private void disconnectStompHandler() {
        synchronized (_lock) {
            if (_stompHandler != null) {
                for (StompEnvironment environment : _baseEnvironments) {
                    _stompHandler.unsubscribe(environment.getSubscriptionId());
                }

                for (String subscriptionId : _customSubscriptions.keySet()) {
                    _stompHandler.unsubscribe(subscriptionId);
                }

                _stompHandler.disconnect();
            }
        }
    }

    /**
     * Completes at once when an id is cached. Otherwise it fetches the user and stores the account
     * id as a side effect of map, then discards the value, so callers see only completion or an
     * error.
     */
    private Completable fetchUserId() {
        if (_accountId != UNKNOWN_ACCOUNT_ID) {
            return Completable.complete();
        }

        return M2Application.getNetworkRepository()
                .getUser()
                .map(account -> _accountId = account.getAccountId())
                .toCompletable();
    }

    /**
     * Needs _accountId filled first, or destinations carry -1; with account 42 the cameras entry
     * becomes /exchange/cameramanager/42.cameras.#.
     */
    @NonNull
    private List<Subscription> getBaseSubscriptions() {
        final List<Subscription> subscriptions = new ArrayList<>(_baseEnvironments.size());

        for (StompEnvironment environment : _baseEnvironments) {
            final Subscription subscription = new Subscription(
                    environment.getSubscriptionId(),
                    environment.getDestination(_accountId),
                    this::onStompMessageReceived);

            subscriptions.add(subscription);
        }

        return subscriptions;
    }

    /**
     * The state callback records every state. On ERROR, unless stopped, it reconnects after one
     * second on the background executor without touching the retry counter.
     */
    @NonNull
    private StompProtocolHandler getStompProtocolHandler(String url) {
        return new StompProtocolHandler(
                url,
                HeadersProvider.getHeaders(AuthorizationType.User),
                (state) -> {
                    _stompState = state;

                    if (state == ConnectionStateListener.ConnectionState.ERROR && !_stopCalled) {
                        BackgroundExecutor.execute(() -> {
                            BackgroundExecutor.sleep(RETRY_DELAY_SHORT_MS);
                            performConnectionToStompSocket();
                        });
                    }
                }
        );
    }

    /**
     * With JOBS_TEMPLATE, account 42 and job abc, the destination is
     * /exchange/cameramanager/42.jobs.abc.#.
     */
    @NonNull
    private Subscription getSubscription(StompEnvironment stompEnvironment, String jobId) {
        return new Subscription(
                stompEnvironment.getSubscriptionId(),
                stompEnvironment.getJobDestination(_accountId, jobId),
                this::onStompMessageReceived);
    }

    @NonNull
    private String getUrlForStomp() {
        Log.d(TAG, "getUrlForStomp()");

        String urlTemplate = M2Application.isUseHttps() ? SECURE_URL_TEMPLATE : URL_TEMPLATE;

        return String.format(urlTemplate,
                M2Application.getServerAddress(),
                M2Application.getServerPort());
    }

    /**
     * getAndDecrement returns the old count, so starting from 5 the first five failures see 5 down
     * to 1 and retry. The sixth sees 0, logs and resets, which ends attempts until connect runs
     * again. The pause blocks the calling thread.
     */
    private void handleWebSocketException(final WebSocketException exception) {
        // Stop retrying?
        if (_numberOfRetriesLeft.getAndDecrement() <= 0) {
            LogUtil.logFatal(TAG, "handleWebSocketException()::Retried " + MAX_NUMBER_OF_RETRIES + " times, no luck");
            reset();
            return;
        }

        // Wait before trying to reconnect.
        BackgroundExecutor.sleep(RETRY_DELAY_SHORT_MS);

        if (exception.getErrorType() == WebSocketException.ErrorType.UNAUTHORIZED) {
            refreshAccessToken();
        } else {
            performConnectionToStompSocket();
        }
    }

    private void onStompMessageReceived(Map<String, String> headers, String body) {
        final GenericExchangeMessage message = new GenericExchangeMessage(headers, body, StompEnvironment.EXCHANGE_PREFIX);
        _messageHandler.dispatch(message);
    }

    /**
     * Closes any previous handler, ensures the account id is known, then creates, connects and
     * subscribes a new handler under _lock. A WebSocketException can re-enter this method through
     * handleWebSocketException inside the same callback, while an account fetch failure is only
     * logged.
     */
    private void performConnectionToStompSocket() {
        // Finish retrying as disconnect was called.
        if (_stopCalled) {
            return;
        }

        // Reinitialize the connection.
        if (_stompHandler != null) {
            _stompHandler.disconnect();
        }

        _compositeDisposable.add(fetchUserId()
                .subscribe(() -> {
                    final String url = getUrlForStomp();

                    LogUtil.logWarning(TAG, "performConnectionToStompSocket()::URL = " + url);

                    try {
                        synchronized (_lock) {
                            _stompHandler = getStompProtocolHandler(url);
                            _stompHandler.connect();

                            for (Subscription subscription : getBaseSubscriptions()) {
                                _stompHandler.subscribe(subscription);
                            }

                            for (Subscription subscription : _customSubscriptions.values()) {
                                _stompHandler.subscribe(subscription);
                            }
                        }

                        _numberOfRetriesLeft.set(MAX_NUMBER_OF_RETRIES);
                    } catch (WebSocketException e) {
                        LogUtil.logDebug(TAG, "performConnectionToStompSocket()::Failed: " + e.getMessage());
                        handleWebSocketException(e);
                    }
                }, (e) -> {
                    LogUtil.logError(TAG, "performConnectionToStompSocket()::Failed", e);
                }));
    }

    /**
     * On LoginSuccess the reconnect is moved to the background executor; any other result is
     * logged, and no further attempt starts from here.
     */
    private void refreshAccessToken() {
        if (_stopCalled) {
            return;
        }

        M2Application.getSessionManager().requestLogin(result -> {
            if (result == LoginResult.LoginSuccess) {
                BackgroundExecutor.execute(this::performConnectionToStompSocket);
            } else {
                LogUtil.logDebug(TAG, "onException: " + result);
            }
        });
    }

    private void resetConnectionFlags() {
        _connectCalled = true;
        _stopCalled = false;
    }

    /**
     * Passes the JobManager on before the guard, so every call does so even while a connection is
     * under way; the account id is then fetched on the io scheduler.
     */
    @Override
    public synchronized void connect(JobManager listenersHolder) {
        _messageHandler.setListeners(listenersHolder);

        // Later calls return here until disconnect, reset or a failed account fetch clears the flag.
        if (_connectCalled) {
            return;
        }

        resetConnectionFlags();

        _compositeDisposable.add(fetchUserId()
                .observeOn(Schedulers.io())
                .subscribe(
                        () -> performConnectionToStompSocket(),
                        (e) -> {
                            LogUtil.logError(TAG, "fetchUserId()::Failed", e);
                            _connectCalled = false;
                        }
                ));
    }

    /**
     * Flags are set first so pending retries stop, and the account id is cleared so the next
     * connect fetches it again. Closing happens on the background executor because it takes _lock.
     */
    @Override
    public void disconnect() {
        _stopCalled = true;
        _connectCalled = false;
        _accountId = UNKNOWN_ACCOUNT_ID;

        if (_stompHandler != null) {
            BackgroundExecutor.execute(this::disconnectStompHandler);
        }
    }

    @Override
    public ConnectionStateListener.ConnectionState getState() {
        return _stompState;
    }

    /**
     * Installs a new StompMessageHandlerImpl, so listeners held by the old one get no further
     * messages. It also restores the retry count and flags and disposes pending account fetches;
     * the current socket is not disconnected.
     */
    @Override
    public void reset() {
        _accountId = UNKNOWN_ACCOUNT_ID;
        _messageHandler = new StompMessageHandlerImpl();
        _numberOfRetriesLeft.set(MAX_NUMBER_OF_RETRIES);
        _stompState = ConnectionStateListener.ConnectionState.DISCONNECTED;
        _stopCalled = false;
        _connectCalled = false;
        _compositeDisposable.clear();
    }

    /**
     * Returns null until a connection attempt has created a handler. The subscription replaces any
     * map entry with the same environment id. The listener is registered before the subscribe
     * frame goes out, so a message arriving at once finds it.
     */
    @Override
    public String subscribe(ResultListener listener, StompEnvironment stompEnvironment, String jobId) {
        if (_stompHandler != null) {
            final Subscription subscription = getSubscription(stompEnvironment, jobId);
            synchronized (_lock) {
                _customSubscriptions.put(stompEnvironment.getSubscriptionId(), subscription);
            }
            _messageHandler.addSubscription(jobId, listener);
            _stompHandler.subscribe(subscription);
            return stompEnvironment.getSubscriptionId();
        }

        return null;
    }

    /**
     * No-op while no handler exists; removing the entry stops reconnects from subscribing to this
     * job again.
     */
    @Override
    public void unsubscribe(String jobId, String subscriptionId) {
        if (_stompHandler != null) {
            synchronized (_lock) {
                _customSubscriptions.remove(subscriptionId);
            }
            _messageHandler.removeSubscription(jobId);
            _stompHandler.unsubscribe(subscriptionId);
        }
    }
}
