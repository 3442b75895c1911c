/*
 * Handles accept, decline and no-answer actions from call notifications. The static factories
 * build PendingIntents that broadcast back here, carrying an action and NOTIFICATION_ID. onReceive
 * first frees the shared screen wake lock, then either opens DoorbellRingingActivity with the
 * extras or cancels the notification.
 */
package com.norlenex.nubo.data.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.doorbell.DoorbellRingingActivity;

import app.logging.LogUtil;
import app.util3.PendingIntentUtils;

public final class ActionClickedReceiver extends BroadcastReceiver {

    public static final String TAG = "ActionClickedReceiver";
    public static final String ACTION_DECLINE_CALL = "action.DECLINE_CALL";
    public static final String ACTION_ACCEPT_CALL = "action.ACCEPT_CALL";
    public static final String ACTION_NO_ANSWER = "action.NO_ANSWER";

    /**
     * Static so that the lock taken in acquireWakeLock is the one released in onReceive; it stays
     * null until the first acquire.
     */
    public static PowerManager.WakeLock wakeLock;

    /**
     * The bundle is merged after NOTIFICATION_ID, so a NOTIFICATION_ID key inside it replaces the
     * given id; all of these extras are later handed to DoorbellRingingActivity.
     */
    public static PendingIntent createAcceptCallIntent(Context context, int notificationId, int requestCode,
                                                        Bundle bundle) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(ACTION_ACCEPT_CALL);
        broadcastIntent.putExtra("NOTIFICATION_ID", notificationId);
        broadcastIntent.putExtras(bundle);
        broadcastIntent.setClass(context, ActionClickedReceiver.class);

        // Asks for FLAG_UPDATE_CURRENT, under which a later pending intent with the same
        // requestCode and action replaces the stored extras instead of keeping stale ones.
        return PendingIntentUtils.getBroadcastIntent(context, requestCode, broadcastIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent createDeclineCallIntent(Context context, int notificationId, int requestCode) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(ACTION_DECLINE_CALL);
        broadcastIntent.putExtra("NOTIFICATION_ID", notificationId);
        broadcastIntent.setClass(context, ActionClickedReceiver.class);

        return PendingIntentUtils.getBroadcastIntent(context, requestCode, broadcastIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent createNoAnswerIntent(Context context, int notificationId, int requestCode) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(ACTION_NO_ANSWER);
        broadcastIntent.putExtra("NOTIFICATION_ID", notificationId);
        broadcastIntent.setClass(context, ActionClickedReceiver.class);

        return PendingIntentUtils.getBroadcastIntent(context, requestCode, broadcastIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * If the lock is already held, it is released and acquired again, giving it a fresh 30000 ms
     * window. Otherwise a new lock is created, which also replaces an existing lock that has been
     * released.
     */
    public static void acquireWakeLock(Context context) {
        // The wake lock is released in onReceive; the timeout drops it if that never happens.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        } else {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                // SCREEN_DIM_WAKE_LOCK keeps the screen on but dimmed, ACQUIRE_CAUSES_WAKEUP turns
                // it on at acquire, and ON_AFTER_RELEASE keeps it lit briefly after release.
                int screenFlag = PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP |
                                 PowerManager.ON_AFTER_RELEASE;

                wakeLock = pm.newWakeLock(screenFlag, context.getString(R.string.app_name) + ":" + TAG);
            }
        }
        wakeLock.acquire(30000);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Released before any early return, so even a broadcast with a missing action or id frees
        // the lock.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        String action = intent.getAction();
        // A missing extra reads as 0, which the check below rejects, so a caller that passes 0 as
        // the notification id gets no action.
        int notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);

        LogUtil.logInfo(TAG, "onReceive()::" + action + "::" + notificationId);

        if (TextUtils.isEmpty(action) || notificationId == 0) {
            return;
        }

        if (action.equals(ACTION_ACCEPT_CALL)) {
            // Start call activity
            Intent callIntent = DoorbellRingingActivity.newIntentWithExtras(context, intent.getExtras());
            // Needed because startActivity is called with a receiver's Context rather than an
            // Activity.
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(callIntent);
        } else if (action.equals(ACTION_DECLINE_CALL) || action.equals(ACTION_NO_ANSWER)) {
            NotificationManager notificationMgr =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationMgr != null) {
                // Decline and no-answer share this path; both only dismiss the notification whose
                // id was placed in the intent.
                notificationMgr.cancel(notificationId);
            }
        }
    }

}
