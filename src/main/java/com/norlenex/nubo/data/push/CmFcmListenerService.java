/*
 * Receives Firebase Cloud Messaging callbacks and, after the base class handles them, forwards
 * each message and each new token to the shared LocalBroadcastReceiver instance.
 */
package com.norlenex.nubo.data.push;

import app.push.LocalBroadcastReceiver;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Push notification service.
 */
public class CmFcmListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        LocalBroadcastReceiver.getInstance().onMessageReceived2(message);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        LocalBroadcastReceiver.getInstance().onNewToken2(token);
    }

}
