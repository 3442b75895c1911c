/*
 * Registers the device for push notifications and can undo that registration. onStart creates a
 * single-thread executor and, if a user is logged in, fetches an FCM token. The token flows
 * through onTokenReceived to registerForPushNotifications, which checks the stored preference and
 * Play Services before calling the server. A successful server reply starts the FCM listener
 * service. requestRegistration works only between onStart and the next onStop or onDestroy, since
 * it depends on a live executor. Every subscription is held in one composite, so stopping cancels
 * work that is still running.
 */
package app.camera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.push.CmFcmListenerService;

import app.data.ConnectionStore;
import app.util3.AppUtils;
import app.util3.DeviceUtils;
import app.logging.LogUtil;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PushRegistrationManager implements ConnectionStore {
    /**
     * If the key is absent, isPushEnabled reads it as true, so push stays on until it is turned
     * off.
     */
    public static final String PUSH_ENABLED_KEY = "GCM_PUSH_NOTIFICATIONS_ENABLED";

    public static final String TAG = "PushRegistrationManager";

    public final Context context;

    public final SharedPreferences preferences;

    /**
     * This is null before the first onStart and is shut down by onStop or onDestroy.
     * requestRegistration checks for both states.
     */
    public ExecutorService executor;

    public final CompositeDisposable disposables = new CompositeDisposable();

    public PushRegistrationManager(Context context) {
        this.context = context;
        this.preferences = M2Application.getAppPreferences();
    }

    @Override public void onStart() {
        executor = Executors.newSingleThreadExecutor();
        // The executor is still created when no user is logged in, so requestRegistration can
        // still run without a token fetch.
        if (M2Application.getSessionManager().isLoggedIn()){
            disposables.add(
                    DeviceUtils.fetchFcmTokenSingle()
                            .subscribeOn(Schedulers.computation())
                            .subscribe(this::onTokenReceived, PushRegistrationManager::onRegistrationTokenError)
            );
        }

    }

    @Override public void onStop() {
        if (executor != null) executor.shutdown();
        // Clearing keeps the composite usable, so subscriptions made by a later onStart
        // still run; onDestroy also clears it.
        disposables.clear();
    }

    @Override public void onDestroy() {
        if (executor != null) executor.shutdown();
        disposables.clear();
    }

    @Override public Completable refreshRegistration() {
        return requestRegistration();
    }

    @Override public void registerForPushNotifications(String deviceId, String registrationToken) throws IllegalStateException {
        // The default is true, so on a first run this branch proceeds and setPushEnabled then
        // stores true explicitly.
        if (!isPushEnabled()) {
            LogUtil.logWarning(TAG, "registerForPushNotifications()::Push notifications are disabled by user");

        } else {
            setPushEnabled(true);

            if (!AppUtils.isPlayServicesAvailable(context)) {
                LogUtil.logWarning(TAG, "registerForPushNotifications()::Play Services is unavailable");

            } else {
                registerWithServer(deviceId, registrationToken);
            }
        }
    }

    /**
     * This logs the full throwable, while onRegisterError logs only its message.
     */
    public static void onRegistrationTokenError(Throwable error) throws Exception {
        LogUtil.logError(TAG, "getRegistrationToken()::Failed", error);
    }

    public static void onRegisterError(Throwable error) throws Exception {
        LogUtil.logError(TAG, "registerAsync()::Failed: " + error.getMessage(), null);
    }

    public final void onTokenReceived(String registrationToken) throws Exception {
        // Runs on the main thread, where fetchFcmToken() gives "", so the emitted token (the value
        // it would return) is used as the device id too.
        registerForPushNotifications(registrationToken, registrationToken);
    }

    /**
     * The listener service starts only after the server accepts the registration.
     */
    public final void onRegisterSuccess(String response) throws Exception {
        LogUtil.logDebug(TAG, "registerAsync()::" + response);
        startFcmListenerService();
    }

    public final void registerWithServer(String deviceId, String registrationToken) {
        // The request is added to the composite so that onStop or onDestroy cancels a request
        // still in flight.
        disposables.add(
                M2Application.getServiceProvider()
                        .getGeneralService()
                        .registerDevice(deviceId, registrationToken, context.getString(R.string.app_id))
                        .subscribe(this::onRegisterSuccess, PushRegistrationManager::onRegisterError)
        );
    }

    @Override public void setPushEnabled(boolean enabled) {
        // apply() updates the in-memory value at once and writes it to disk asynchronously.
        preferences.edit().putBoolean(PUSH_ENABLED_KEY, enabled).apply();
    }

    @Override public boolean isPushEnabled() {
        return preferences.getBoolean(PUSH_ENABLED_KEY, true);
    }

    public final void startFcmListenerService() {
        // On Android versions that limit background service starts, startService can throw
        // IllegalStateException. Catching it here keeps onRegisterSuccess from failing.
        try {
            Intent serviceIntent = new Intent(context, CmFcmListenerService.class);

            context.startService(serviceIntent);

        } catch (IllegalStateException ex) {
            LogUtil.logError(TAG, "startFcmListenerService()::Failed: " + ex.getMessage(), null);
        }
    }

    public final Completable requestRegistration() {
        // The executor's state is the only lifecycle check. After onStop it is shut down, so this
        // returns an error Completable and makes no server call.
        if (executor == null || executor.isShutdown()) {
            return Completable.error(new IllegalStateException("The manager is not in resumed state"));

        } else {
            // The token reset runs on the background executor.
            executor.execute(DeviceUtils::resetFirebaseToken);

            // The token reset is only queued and not awaited, so it may finish before or after the
            // unregister call subscribes.
            return M2Application.getServiceProvider().getGeneralService().unregisterDevice();
        }
    }
}
