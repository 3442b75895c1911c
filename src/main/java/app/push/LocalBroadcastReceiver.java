/*
 * Receives push messages and token updates handed to it through a shared instance from
 * getInstance(). A message passes a login check, a push-enabled check on the ConnectionStore and
 * payload logging; only when the app is not in the foreground is it parsed into a
 * PushNotificationEvent and sent to the EventBus. Both services are fetched lazily from the app
 * components under one lock and kept for later calls.
 */
package app.push;

import com.google.firebase.messaging.RemoteMessage;
import com.norlenex.nubo.application.M2Application;

import app.util3.DeviceUtils;

import app.data.EventBus;
import app.data.ConnectionStore;

import app.logging.LogUtil;

import java.util.Map;

/**
 * Handles incoming push messages and push token updates.
 */
public class LocalBroadcastReceiver {

    public static LocalBroadcastReceiver instance;

    public final Object lock = new Object();

    public ConnectionStore pushService;

    public EventBus eventHandler;

    public static final String TAG = "LocalBroadcastReceiver";

    /**
     * @return instance of LocalBroadcastReceiver
     */
    public static LocalBroadcastReceiver getInstance(){

        // Created on the first call; later calls return the same object.
        if(instance == null) {
            instance = new LocalBroadcastReceiver();
            return instance;
        }
        else{
            return instance;
        }

    }

    /**
     * Called when new FCM messages are received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */

    public void onMessageReceived2(final RemoteMessage remoteMessage)  {

        // Checked before any service lookup, so logged-out messages are dropped without touching
        // the ConnectionStore.
        if (!M2Application.getSessionManager().isLoggedIn()) {
            LogUtil.logFatal(TAG, "onMessageReceived()::User not logged in");
            return;
        }

        // Shared with onNewToken2, so whichever runs first stores the ConnectionStore for both.
        synchronized (lock){
            if(pushService == null){
                pushService = M2Application.getAppComponents().getConnectionStore();
            }
        }

        final boolean pushEnabled = pushService.isPushEnabled();
        if (!pushEnabled) {
            LogUtil.logWarning(TAG, "onHandleIntent()::Ignoring as push notifications are disabled by user...");
            return;
        }

        final Map<String, String> data = remoteMessage.getData();
        if (data != null) {
            LogUtil.logWarning(TAG, "onMessageReceived()::Message Details:");
            for (String key: data.keySet()) {
                LogUtil.logWarning(TAG, "onMessageReceived()::Key/Value:: "+ key +": "+ data.get(key));
            }

            // In the foreground the payload is only logged, not delivered.
            final boolean isMain = M2Application.getEnvironmentSource().isForeground();
            if(!isMain){
                handleNewMessage(data);
            }
        }
    }

    public final void handleNewMessage(final Map<String, String> data) {

        final PushNotificationEvent event;
        try {
            // Throws IllegalArgumentException when the source name, event type, source id or
            // timestamp cannot be found, even after the legacy fallback; such messages are logged
            // and dropped.
            event = PushNotificationUtil.parseEvent(data);

        } catch(IllegalArgumentException e) {
            LogUtil.logDebug(TAG, "onNewMessage()::Failed: "+ e.getMessage());
            return;
        }

        synchronized (lock){
            if(eventHandler == null){
                eventHandler = M2Application.getAppComponents().getEventBus();
            }
        }

        // Every parsed event goes to onDoorbellEvent, whatever its event type.
        eventHandler.onDoorbellEvent(event);
    }

    /**
     * Called if the FCM registration token is updated.
     *
     * @param token The token used for sending messages to the application that receives the new token.
     */
    public void onNewToken2(String token) {
        LogUtil.logVerbose(TAG, "onNewToken()::Token updated");

        synchronized (lock){
            if(pushService == null){
                pushService = M2Application.getAppComponents().getConnectionStore();
            }
        }

        // Registration runs only while logged in; otherwise the new token is just logged.
        if(M2Application.getSessionManager().isLoggedIn()) {
            pushService.registerForPushNotifications(DeviceUtils.fetchFcmToken(), token);
        }
    }

}
