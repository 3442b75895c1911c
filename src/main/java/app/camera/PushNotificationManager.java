/*
 * Turns incoming camera, doorbell and geofence pushes into system notifications. Each event first
 * gets its camera name, either from the event or from the camera cache on an io thread. The
 * matching channel is then registered and the notification posted. Camera events are posted again
 * from a worker thread once the event image has downloaded, and a group summary appears once a
 * camera's group holds two notifications. A doorbell press either opens the ringing screen or
 * posts a 30 second call notification backed by a no-answer alarm. Per-camera call flags and
 * channel records are shared state behind synchronized methods; onStop cancels everything, deletes
 * the recorded channels and disposes pending name lookups.
 */
package app.camera;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.util.LongSparseArray;

import androidx.annotation.RequiresApi;

import app.api.model.Camera2;
import app.data.EventBus;
import app.login.LoginResult;
import app.logging.LogUtil;
import app.push.PushNotificationEvent;
import app.push.PushNotificationUtil;
import app.util3.PendingIntentUtils;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.events.CameraEvent;
import com.norlenex.nubo.data.model.zone.Zone;
import com.norlenex.nubo.data.push.ActionClickedReceiver;
import com.norlenex.nubo.feature.doorbell.DoorbellRingingActivity;
import com.norlenex.nubo.feature.home.view.HomeActivity;
import com.norlenex.nubo.feature.splash.SplashActivity;
import com.squareup.picasso.Picasso;

import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import geofence.GeofenceEvent;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.core.app.NotificationCompat;

/**
 * Shows notifications for camera events, doorbell calls and geofence events.
 * <p>
 * Notifications are grouped per camera and each camera gets its own notification channel.
 */
public class PushNotificationManager implements EventBus {

    public static final String TAG = "PushNotificationManager";

    /**
     * The notification light blinks with equal on and off phases of 2000 ms each; every builder in
     * this class passes this pair.
     */
    public static final int LED_ON_MS = 2000;
    public static final int LED_OFF_MS = LED_ON_MS;

    /**
     * Group keys and channel ids are these prefixes followed by the camera id, so camera 7 yields
     * group camera.group.id.7, channel camera.channel.id.7 and geofence channel
     * geofence.channel.id.7.
     */
    public static final String CAMERA_GROUP_PREFIX = "camera.group.id.";
    public static final String CAMERA_CHANNEL_PREFIX = "camera.channel.id.";
    /**
     * One channel is shared by the doorbell calls of all cameras, so its id carries no camera id.
     */
    public static final String CALLS_CHANNEL_ID = "calls.channel.id";
    public static final String GEOFENCE_CHANNEL_PREFIX = "geofence.channel.id.";
    /**
     * Key under which the calls channel is recorded in channelIds, since that channel belongs to
     * no camera.
     */
    public static final long NO_CAMERA_ID = -1;

    /**
     * fetchImageIntoNotification tries at most this many downloads and sleeps RETRY_DELAY_MS after
     * each failure, so an image that never loads costs 5 × 1500 = 7500 ms of sleep on the worker
     * thread.
     */
    public static final int MAX_RETRIES = 5;
    public static final long RETRY_DELAY_MS = 1500;

    public final NotificationManager notificationManager;

    /**
     * Used to build intents and strings and to start the ringing screen, which is launched with
     * FLAG_ACTIVITY_NEW_TASK so that a non-activity context works here.
     */
    public Context context;

    /**
     * Maps a camera id to the channel last registered for it. Camera and geofence channels share
     * that key, so the later registration wins, and the calls channel sits under NO_CAMERA_ID.
     */
    public final LongSparseArray<String> channelIds = new LongSparseArray<>();

    /**
     * Every channel id registered since the last onStop, kept without duplicates, so that onStop
     * knows what to delete.
     */
    private final List<String> createdChannelIds = new ArrayList<>();

    /**
     * Per-camera call flag; a camera with no entry counts as not in a call.
     */
    public final LongSparseArray<Boolean> callInProgress = new LongSparseArray<>();

    /**
     * Holds the pending camera-name lookups; clearing it in onStop disposes them, so those events
     * are never shown.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    // request code offsets
    public static final int ACCEPT_REQUEST_OFFSET = 169;
    /**
     * Each PendingIntent request code is the camera id plus one of these offsets. Camera 7 gets
     * 176 for accept, 203 for decline, 232 for answer, 263 for the no-answer alarm and 296 for
     * geofence. Distinct codes keep one camera's PendingIntents from replacing each other.
     */
    public static final int DECLINE_REQUEST_OFFSET = 196;
    public static final int ANSWER_REQUEST_OFFSET = 225;
    public static final int ALARM_REQUEST_OFFSET = 256;
    public static final int GEOFENCE_REQUEST_OFFSET = 289;

    // notification id offsets
    public static final int CALL_NOTIFICATION_ID_OFFSET = 625;
    /**
     * Call notifications use camera id plus 625 and geofence notifications camera id plus 1025, so
     * camera 7 gets ids 632 and 1032. Event notifications use the event id, and the group summary
     * uses the bare camera id.
     */
    public static final int GEOFENCE_NOTIFICATION_ID_OFFSET = 1025;
    public static final int DOORBELL_NOTIFICATION_BASE = 2050;
    /**
     * Keeps the context and looks up the system NotificationManager once; every post, cancel and
     * channel call goes through that instance.
     */
    public PushNotificationManager(Context context) {
        this.context = context;

        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    /**
     * Invoked when an event push notification arrives.
     *
     * @param event the received event
     */
    @Override
    public void onDoorbellEvent(PushNotificationEvent event) {
        // When the name is already set, the event is handled synchronously on the caller's thread.
        // Otherwise the name is looked up, and the event is handled only if the lookup succeeds,
        // on an io thread because fetchCameraName observes on Schedulers.io().
        if (event.getCameraName() == null) {
            // fetch camera name and set to event; if the camera name fetching is successful, the event is handled, otherwise not
            disposables.add(
                fetchCameraName(event.getCameraId())
                    .subscribe(cameraName -> {
                        LogUtil.logDebug(TAG, "fetchCameraName()::Camera name = " + cameraName);
                        // The name must be set before handling, because it becomes the channel
                        // name, the notification title and the summary text.
                        event.setCameraName(cameraName);
                        handleNewEvent(event);
                    }, throwable -> logCameraNameError(event, throwable))
            );
        } else {
            handleNewEvent(event);
        }
    }

    /**
     * Invoked when a geofence event push notification arrives.
     *
     * @param event the received geofence event
     */
    @Override
    public void onGeofenceEvent(GeofenceEvent event) {
        // Geofence events always go through the lookup, even when they already carry a name, and a
        // failed lookup only logs the event.
        disposables.add(
            fetchCameraName(event.getCameraId())
                .subscribe(cameraName -> {
                    LogUtil.logDebug(TAG, "fetchCameraName()::Camera name = " + cameraName);
                    event.setCameraName(cameraName);
                    handleNewGeofenceEvent(event);
                }, throwable -> LogUtil.logError(TAG, "fetchCameraName()::Rogue event: " + event, null))
        );
    }

    @Override
    public void onStart() {
        // no-op
    }

    /**
     * Synchronized with the channel and call-flag methods, so the records cannot change while they
     * are deleted and cleared.
     */
    @Override
    public synchronized void onStop() {
        // clear all the notifications and delete the channels on stopping this manager
        notificationManager.cancelAll();
        // Only channels recorded in createdChannelIds are deleted; each is created again by the
        // next event for its camera.
        for (String createdChannelId : createdChannelIds) {
            notificationManager.deleteNotificationChannel(createdChannelId);
        }
        createdChannelIds.clear();
        // Emptying these means that afterwards every camera counts as not in a call, and
        // getChannelId returns null until that camera's channel is registered again.
        channelIds.clear();
        callInProgress.clear();

        disposables.clear();
    }

    @Override
    public void onDestroy() {
        // no-op
    }

    /**
     * Delivers the name from the camera cache with downstream callbacks moved to an io thread; the
     * lookup itself runs wherever the cache's Single runs.
     */
    public final Single<String> fetchCameraName(final long cameraId) {
        return M2Application.getCameraCache()
                .getCameraName(cameraId)
                .observeOn(Schedulers.io());
    }

    /**
     * Records whether a call is in progress for a camera.
     * While it is, doorbell events of that camera are ignored and
     * event notifications are not updated with the fetched image.
     *
     * @param callInProgress true, if a call is in progress
     */
    @Override
    public synchronized void setCallInProgress(long cameraId, boolean callInProgress) {
        // Read by showDoorbellEvent and by the image worker before it posts again; the flag stays
        // until it is set to false or cleared by onStop.
        this.callInProgress.put(cameraId, callInProgress);
    }

    private synchronized boolean isCallInProgress(long cameraId) {
        return callInProgress.get(cameraId, false);
    }

    /**
     * Creates the notification channel for doorbell calls.
     */
    public final void createCallsChannel() {
        // High importance lets the call notification ring and pop up; the channel is recorded
        // under NO_CAMERA_ID and registered again on each doorbell event.
        createNotificationChannel(CALLS_CHANNEL_ID, "Video Doorbell", NotificationManager.IMPORTANCE_HIGH, "Calls from Video Doorbell camera", NO_CAMERA_ID);
    }

    /**
     * The camera name becomes the user-visible channel name, so a null or empty name makes
     * createNotificationChannel return without registering anything.
     */
    public final void createCameraChannel(long cameraId, String cameraName) {
        final String id = buildChannelId(CAMERA_CHANNEL_PREFIX, cameraId);
        final String name = cameraName;
        final int importance = NotificationManager.IMPORTANCE_DEFAULT;
        final String desc = "Events generated for '" + cameraName + "' camera";

        createNotificationChannel(id, name, importance, desc, cameraId);
    }

    /**
     * Same as the camera channel but under the geofence prefix, so one camera can own both
     * channels at once.
     */
    public final void createGeofenceChannel(long cameraId, String cameraName) {
        final String id = buildChannelId(GEOFENCE_CHANNEL_PREFIX, cameraId);
        final String name = cameraName;
        final int importance = NotificationManager.IMPORTANCE_DEFAULT;
        final String desc = "Geofence events generated for '" + cameraName + "' camera";

        createNotificationChannel(id, name, importance, desc, cameraId);
    }


    /**
     * Shows the notification immediately with default asset and refresh it when camera event image is ready
     *
     * @param event The {@link PushNotificationEvent} to show
     */
    public final void handleNewEvent(final PushNotificationEvent event) {
        LogUtil.logInfo(TAG, "onNewEvent()::" + event);

        // A doorbell press rings as a call, on the calls channel.
        if (PushNotificationUtil.PushEventType.doorbellDetected.name().equals(event.getEventType())) {
            createCallsChannel();
            showDoorbellEvent(event);
            return;
        }

        // Other event types register the per-camera channel before posting, since on Android O and
        // above a notification on an unregistered channel is not shown.
        createCameraChannel(event.getCameraId(), event.getCameraName());

        showDefaultEvent(event);
    }

    public final void handleNewGeofenceEvent(final GeofenceEvent event) {
        LogUtil.logInfo(TAG, "onNewGeofenceEvent()::" + event);

        // Registered before showGeofenceEvent posts to the geofence channel of this camera.
        createGeofenceChannel(event.getCameraId(), event.getCameraName());

        showGeofenceEvent(event);
    }

    /**
     * Notifies the user of the event
     *
     * @param event The {@link PushNotificationEvent} containing details on the event
     */
    public final void showDefaultEvent(final PushNotificationEvent event) {
        // The id comes from the event, so a later push for the same event replaces this
        // notification instead of adding another.
        final int notificationId = notificationIdOf(event);
        final NotificationCompat.Builder builder = createEventBuilder(event);

        // Posted at once without an image, so the user is alerted before the download finishes;
        // setOnlyAlertOnce keeps the later image update silent.
        notificationManager.notify(notificationId, builder.build());

        LogUtil.logVerbose(TAG, "notifyDefaultEvent()::" + event);

        // fetch the event image in the background and update the notification
        if (shouldFetchImage(event)) {
            // The same builder goes to the worker thread, which adds the picture and posts again
            // under the same id.
            notifyInBackground(event, builder, notificationId);
        }

        // post a group summary when the camera has several notifications
        notifyGroupSummary(event);
    }

    /**
     * Rings for a doorbell event: opens the call screen when the app is in foreground,
     * otherwise posts a call notification that times out.
     *
     * @param event the event to notify the user of
     */
    public final void showDoorbellEvent(final PushNotificationEvent event) {
        // A call already running on this camera swallows the press, so nothing is opened or
        // posted.
        if (isCallInProgress(event.getCameraId())) {
            LogUtil.logWarning(TAG, "notifyDoorbellEvent()::" + event.getCameraName() + " Call in progress!");
            return;
        }

        // In the foreground the ringing screen opens directly; no notification, alarm or image
        // fetch happens in this branch.
        if (M2Application.getEnvironmentSource().isForeground()){
            // If the app is in foreground
            Intent intent = DoorbellRingingActivity.newIntent(context, event.getCameraId(),event.getCameraName(), false, false);
            // Needed because startActivity is called from outside an activity task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // If the app is in background
            // cancel any pending call notifications when this replaces it
            notificationManager.cancel(callNotificationId(event.getCameraId()));

            // The id depends only on the camera, for example 632 for camera 7, so a repeated press
            // replaces the earlier call notification.
            final int notificationId = callNotificationId(event.getCameraId());
            final NotificationCompat.Builder builder = buildCallNotification(notificationId, event);

            // Checked again right before posting, so a call flagged while the builder was being
            // made still suppresses the notification.
            if (isCallInProgress(event.getCameraId())) {
                LogUtil.logWarning(TAG, "notifyDoorbellEvent()::" + event.getCameraName() + " Call in progress!");
                return;
            }

            notificationManager.notify(notificationId, builder.build());

            LogUtil.logVerbose(TAG, "notifyDoorbellEvent()::" + event);


            // fetch the event image in the background and update the notification
            notifyInBackground(event, builder, notificationId);

            // The alarm fires 30 seconds from now, the same span as setTimeoutAfter, and sends the
            // no-answer intent for this notification id with request code camera id plus 256.
            // RTC_WAKEUP lets it fire while the device sleeps.
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.set(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + 30000L,
                        ActionClickedReceiver.createNoAnswerIntent(context, notificationId, requestCode(event.getCameraId(), ALARM_REQUEST_OFFSET)));
            }
        }
    }

    public final void showGeofenceEvent(final GeofenceEvent event) {
        // One id per camera, for example 1032 for camera 7, so a new transition replaces that
        // camera's previous geofence notification; no image is fetched.
        final int notificationId = geofenceNotificationId(event);
        final NotificationCompat.Builder builder = buildGeofenceBuilder(event);

        notificationManager.notify(notificationId, builder.build());

        LogUtil.logVerbose(TAG, "notifyGeofenceEvent()::" + event);
    }

    /**
     * Posts the group summary of the event's camera; it appears only when there are at least 2 notifications in that group
     *
     * @param event the event whose camera group is checked
     */
    @TargetApi(Build.VERSION_CODES.N)
    public final void notifyGroupSummary(final PushNotificationEvent event) {

        // Determine amount of notifications in this group
        StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();

        // Counts active notifications whose group key ends with this camera's group. This includes
        // the camera's geofence notifications and any summary already posted.
        int notificationCount = 0;
        for (StatusBarNotification statusBarNotification : activeNotifications) {
            if (statusBarNotification.getGroupKey().endsWith(groupKey(event.getCameraId()))) {
                ++notificationCount;
            }
        }

        LogUtil.logInfo(TAG, "notifyGroupSummary()::" + event.getEventId() + "::" + notificationCount);

        // With one notification the event stands alone. From the second on, a summary is posted or
        // replaced under an id equal to the camera id, for example 7 for camera 7.
        if (notificationCount >= 2) {
            // The summary reuses the event's builder, so its text, intent and time come from the
            // latest event.
            final NotificationCompat.Builder builder = createEventBuilder(event);
            builder
                    .setGroup(groupKey(event.getCameraId()))
                    .setGroupSummary(true)
                    .setContentTitle(event.getCameraName()); // group summary has the group key (specific to the camera)

            notificationManager.notify(summaryNotificationId(event.getCameraId()), builder.build());
        }
    }

    /**
     * @param event
     * @return the event id as notification id
     */
    public final int notificationIdOf(final PushNotificationEvent event) {
        // The long event id is cast to int, which keeps only its low 32 bits.
        int common_request = (int) event.getEventId();

        return common_request;
    }



    /**
     * @param cameraId
     * @return the id of the channel for the {@code cameraId}
     */
    public final synchronized String getChannelId(final long cameraId) {
        // Returns null for a camera with no registered channel.
        return channelIds.get(cameraId);
    }

    public final String buildChannelId(final String prefix, final long cameraId) {
        return prefix + cameraId;
    }

    public final NotificationCompat.Action buildAcceptAction(final PendingIntent intent) {
        return new NotificationCompat.Action(R.drawable.ic_answer_call, context.getString(R.string.Accept), intent);
    }

    public final NotificationCompat.Action buildDeclineAction(final PendingIntent intent) {
        return new NotificationCompat.Action(R.drawable.ic_decline_call, context.getString(R.string.Decline), intent);
    }

    public final PendingIntent buildContentIntent(final PushNotificationEvent event) {

        // The request code is the event timestamp cast to int. Events with different timestamps
        // therefore keep separate PendingIntents, instead of FLAG_UPDATE_CURRENT overwriting the
        // extras of one shared intent.
        return PendingIntentUtils.getActivityIntent(context, (int) event.getTimestamp(), buildEventIntent(event), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final int callNotificationId(long cameraId) {
        // The camera id is narrowed to int and 625 is added, so camera 7 gives 632.
        return (int) cameraId + CALL_NOTIFICATION_ID_OFFSET;
    }

    public final NotificationCompat.Builder buildCallNotification(final int notificationId, final PushNotificationEvent event) {
        // Tapping the body and tapping Accept both go through ActionClickedReceiver with the same
        // notification id but different codes and extras. The body uses camera id plus 169 with
        // both buildExtras flags false, Accept uses camera id plus 225 with both flags true, and
        // Decline uses camera id plus 196.
        final long cameraId = event.getCameraId();

        // build the accept/decline intents
        final PendingIntent acceptIntent = ActionClickedReceiver.createAcceptCallIntent(context,
                notificationId,
                requestCode(cameraId, ACCEPT_REQUEST_OFFSET),
                DoorbellRingingActivity.buildExtras(event.getCameraId(), event.getCameraName(), false, false));
        final PendingIntent declineIntent = ActionClickedReceiver.createDeclineCallIntent(context, notificationId, requestCode(cameraId, DECLINE_REQUEST_OFFSET));

        // build the answer intent
        final PendingIntent answerIntent = ActionClickedReceiver.createAcceptCallIntent(context,
                notificationId,
                requestCode(cameraId, ANSWER_REQUEST_OFFSET),
                DoorbellRingingActivity.buildExtras(event.getCameraId(), event.getCameraName(), true, true));

        // Ongoing keeps the call from being swiped away, the default ringtone is its sound, and
        // setTimeoutAfter removes it after 30 seconds on Android O and above.
        final NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, CALLS_CHANNEL_ID)
                        .setContentTitle(event.getCameraName())
                        .setContentText(PushNotificationUtil.getEventDescription2(context, event.getEventType()))
                        .setContentIntent(acceptIntent)
                        .setSmallIcon(R.drawable.ic_push_notification)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setLights(ContextCompat.getColor(context, R.color.light),
                                LED_ON_MS,
                                LED_OFF_MS)
                        .setSound(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE))
                        .setTimeoutAfter(30000L)
                        .addAction(buildDeclineAction(declineIntent))
                        .addAction(buildAcceptAction(answerIntent))
                        .setAutoCancel(true)
                        .setOngoing(true)
                        .setOnlyAlertOnce(true);
        return builder;
    }


    public final Intent buildEventIntent(final PushNotificationEvent event) {
        // Starts empty, so a failing zone snapshot leaves no zone matched instead of aborting the
        // intent.
        List<Zone> zoneList = new ArrayList<>();
        try {
            zoneList = M2Application.getZoneRepository().getZonesSnapshot();
        } catch (Exception e) {
            LogUtil.logError(TAG,"getIntentForEvent()::getCachedZones()::Failed", null);
        }
        LogUtil.logDebug(TAG,"getIntentForEvent()::Zones " + zoneList.size());
        // The first zone listing the camera wins, and null zones or zones without camera ids are
        // skipped. With no match the zone id stays -1 and the name stays empty.
        long zoneId = -1;
        String zoneName="";
        for (Zone zone : zoneList) {
            if (zone != null && zone.getCameraIds() != null && zone.getCameraIds().contains(event.getCameraId())) {
                zoneId = zone.getZoneId();
                zoneName = zone.getName();
                break;
            }
        }

        // The push is rebuilt as a CameraEvent with a null fourth argument, and the camera id is
        // set afterwards before packing it into the home screen arguments.
        final CameraEvent cameraEvent = new CameraEvent(event.getEventId(), event.getCameraName(), event.getTimestamp(), null);
        cameraEvent.setCameraId(event.getCameraId());

        final Bundle bundle = HomeActivity.buildEventArguments(0, cameraEvent, true, zoneId, zoneName);

        Intent intent = SplashActivity.createIntentWithExtras(context, bundle);

        // CLEAR_TOP with SINGLE_TOP reuses an existing splash instance instead of stacking a new
        // one, and NEW_TASK allows starting from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * Uses the same first-match zone lookup as buildEventIntent, but here an exception from the
     * snapshot reaches the caller, and the bundle carries only the camera and zone.
     */
    public static Bundle buildZoneBundle(long cameraId) {
        List<Zone> zoneList = M2Application.getZoneRepository().getZonesSnapshot();
        long zoneId = -1;
        String zoneName = "";
        for (Zone zone : zoneList) {
            if (zone != null && zone.getCameraIds() != null && zone.getCameraIds().contains(cameraId)) {
                zoneId = zone.getZoneId();
                zoneName = zone.getName();
                break;
            }
        }

        return HomeActivity.buildZoneArguments(0, cameraId, zoneId, zoneName);
    }

    /**
     * Always true, so every event posted by showDefaultEvent starts an image fetch.
     */
    public final boolean shouldFetchImage(final PushNotificationEvent event) {
        return true;
    }

    public final NotificationCompat.Builder createEventBuilder(final PushNotificationEvent event) {
        // Posts to the camera's event channel and group with the event timestamp as the shown
        // time; private visibility hides the content on a secure lock screen.
        return new NotificationCompat.Builder(context, buildChannelId(CAMERA_CHANNEL_PREFIX, event.getCameraId()))
                .setGroup(groupKey(event.getCameraId())) // group by camera
                .setContentTitle(event.getCameraName())
                .setContentText(PushNotificationUtil.getEventDescription2(context, event.getEventType()))
                .setContentIntent(buildContentIntent(event))
                .setSmallIcon(R.drawable.ic_push_notification)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setLights(ContextCompat.getColor(context, R.color.light),
                        LED_ON_MS,
                        LED_OFF_MS)
                .setWhen(event.getTimestamp())
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setColor(ContextCompat.getColor(context, R.color.dark));
    }

    public final int requestCode(long cameraId, int offset) {
        // The camera id is cast to int and the offset added, so camera 7 with ALARM_REQUEST_OFFSET
        // gives 263.
        return (int) cameraId + offset;
    }

    public final String groupKey(long cameraId) {
        // Shared by the event, summary and geofence notifications of one camera.
        return CAMERA_GROUP_PREFIX + cameraId;
    }

    public final int summaryNotificationId(long cameraId) {
        return (int) cameraId;
    }

    /**
     * Error callback for the camera-name lookup; the throwable is not logged, and the event is
     * dropped.
     */
    public static void logCameraNameError(PushNotificationEvent event, Throwable throwable) throws Exception {
        LogUtil.logError(TAG, "fetchCameraName()::Rogue event: " + event, null);
    }

    public final int geofenceNotificationId(GeofenceEvent event) {
        return (int) event.getCameraId() + GEOFENCE_NOTIFICATION_ID_OFFSET;
    }

    public final String geofenceDescription(final GeofenceEvent event) {
        String format;
        final int transitionType = event.getTransition();
        // Chooses the format by transition. A transition of 0 uses EnteredArea and 1 uses
        // ExitArea; any other value logs an error and yields empty text.
        switch (transitionType) {
            case 0:
                format = context.getString(R.string.EnteredArea);
                break;
            case 1:
                format = context.getString(R.string.ExitArea);
                break;
            default:
                LogUtil.logError(TAG, "getGeofenceEvenDescription()::Invalid transition: " + event.getTransition(), null);
                return "";
        }

        // Private maps to the DoNothing text and any other value to its enum name; either one
        // fills the second format slot, after the camera name.
        String zaltaRioText = context.getString(R.string.DoNothing);

        final Camera2.ZaltaRio zaltaRio = event.getNewArmStatus();
        if (zaltaRio != Camera2.ZaltaRio.Private) {
            zaltaRioText = zaltaRio.name();
        }

        return String.format(format, event.getCameraName(), zaltaRioText);
    }

    public final NotificationCompat.Builder buildGeofenceBuilder(final GeofenceEvent event) {
        // Unlike event notifications, the shown time is the moment of posting. setOnlyAlertOnce is
        // not set, so each replacement alerts again.
        return new NotificationCompat.Builder(context, buildChannelId(GEOFENCE_CHANNEL_PREFIX, event.getCameraId()))
                .setGroup(groupKey(event.getCameraId())) // group by camera
                .setContentTitle(event.getCameraName())
                .setContentText(geofenceDescription(event))
                .setContentIntent(buildGeofenceIntent(event))
                .setSmallIcon(R.drawable.ic_push_notification)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setLights(ContextCompat.getColor(context, R.color.light),
                        LED_ON_MS,
                        LED_OFF_MS)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setColor(ContextCompat.getColor(context, R.color.dark));
    }

    public final PendingIntent buildGeofenceIntent(final GeofenceEvent event) {

        final Intent intent = SplashActivity.createIntentWithExtras(context, buildZoneBundle(event.getCameraId()));
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        // The request code, camera id plus 289, is fixed per camera, so FLAG_UPDATE_CURRENT keeps
        // one geofence intent per camera and refreshes its extras.
        return PendingIntentUtils.getActivityIntent(context, requestCode(event.getCameraId(), GEOFENCE_REQUEST_OFFSET), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Each call starts a new single-thread executor that runs one task, and that task shuts the
     * executor down; the calling thread never waits for the download.
     */
    public final void notifyInBackground(final PushNotificationEvent event, final NotificationCompat.Builder builder, final int notificationId) {
        // fetch the image on a worker thread and re-post the notification
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> notifyAfterImageFetch(event, builder, notificationId, executorService));
    }

    public final void notifyAfterImageFetch(final PushNotificationEvent event, final NotificationCompat.Builder builder, final int notificationId, ExecutorService executorService) {
        // Starts at attempt 1. The notification is posted again only when the image was set and no
        // call has started meanwhile on the camera; otherwise the imageless notification stays.
        if (fetchImageIntoNotification(event, builder, 1)) {
            if (!isCallInProgress(event.getCameraId())) {
                try {
                    // Notify only if no call is in progress on the event's camera
                    notificationManager.notify(notificationId, builder.build());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Shutdown lets the executor's thread end once this task returns.
        executorService.shutdown();
    }

    public final boolean fetchImageIntoNotification(final PushNotificationEvent event, final NotificationCompat.Builder builder, final int attempt) {
        // if we have retried many times, don't
        if (attempt > MAX_RETRIES) {
            return false;
        }

        try {
            long imageId = event.getEventId();
            // The URL is derived from the event id. Picasso's get() downloads synchronously, which
            // is why this runs on the worker thread.
            String imageUrl = M2Application.getEventUrls().eventImageUrl(imageId);
            Bitmap bitmap =
                    Picasso.with(context)
                            .load(imageUrl)
                            .get();
            // Set image into the notification
            builder .setLargeIcon(bitmap)                     // Large Icon
                    .setStyle(                         // Large Image on Expand More
                            new NotificationCompat.BigPictureStyle()
                                    .bigPicture(bitmap)
                                    .bigLargeIcon((Bitmap) null) // no large icon when expanded
                                    .setSummaryText(event.getCameraName())
                    );

            LogUtil.logInfo(TAG, "fetchImageIntoNotificationAsync()::Fetched(" + event.getEventId() + ") ImageURL: " + imageUrl);

            return true;
        } catch (IOException e) {
            LogUtil.logError(TAG, "fetchImageIntoNotificationAsync()::Failed(" + event.getEventId() + "): " + e.getMessage() + "; Retrying(" + attempt + ")...", null);

            // A 401 or 406 in the message asks the session manager to log in again, so a later
            // attempt may succeed with new credentials; the login result is only logged.
            if (e.getMessage() != null) {
                if (e.getMessage().contains(String.valueOf(401)) || e.getMessage().contains(String.valueOf(406))) {
                    /* received 401 or 406, refresh the login token */
                    M2Application.getSessionManager().requestLogin(loginResult -> logCredentialsRefresh(loginResult));
                }
            }
            // Every failed attempt is reported, so one event can record up to five exceptions.
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("fetchImageIntoNotificationAsync()::Failed(" + e.getMessage() + "), Event: " + event));

            try {
                // An interrupt only shortens the wait and does not stop the retries.
                Thread.sleep(RETRY_DELAY_MS);
            } catch (InterruptedException error) {
                // no-op
            }
            // The recursion depth is bounded by MAX_RETRIES, since attempt 6 returns false at
            // once.
            return fetchImageIntoNotification(event, builder, attempt + 1);

        }
    }

    /**
     * Login callback used after a 401 or 406; it only logs the result's name.
     */
    public static void logCredentialsRefresh(LoginResult loginResult) {
        LogUtil.logError(TAG, "fetchImageIntoNotificationAsync()::RefreshToken( " + loginResult.name() + " )", null);
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public final synchronized void createNotificationChannel(final String id, final String name, final int importance, final String description, final long cameraId) {
        LogUtil.logInfo(TAG, "registerNotificationChannel()::" + id + "::" + name + "::" + cameraId);

        // validate inputs
        if (id == null || id.isEmpty() || name == null || name.isEmpty()) {
            // A null or empty id or name registers nothing and records nothing.
            return;
        }

        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setDescription(description);

        notificationManager.createNotificationChannel(channel);

        // Every created channel id is recorded, so onStop deletes the calls channel along with
        // the camera and geofence channels.
        if (!createdChannelIds.contains(id)) {
            createdChannelIds.add(id);
        }
        // Overwrites any channel recorded earlier under the same camera id.
        channelIds.put(cameraId, id);
    }

}
