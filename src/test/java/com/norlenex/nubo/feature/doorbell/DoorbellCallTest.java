/*
 * Simulates a doorbell press arriving as a Firebase message and follows the call through its
 * notification, the ringing screen and the live stream. The ring helper feeds the push data to
 * CmFcmListenerService and waits for the call notification under an id derived from the doorbell
 * id. The tests then fire that notification's actions, fire the scheduled time-out alarm, or build
 * DoorbellRingingActivity directly. The accept path checks three things: the live view gets a
 * streamer at normal rate, the server saw a streams request naming audio push, and the streamer is
 * released once the activity is destroyed.
 */
package com.norlenex.nubo.feature.doorbell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;

import com.google.firebase.messaging.RemoteMessage;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.data.push.CmFcmListenerService;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import app.preview.DoorbellCameraView;
import app.preview.LiveCameraView;

import stubs.server.StandInServer;

/** A doorbell push rings; accepting opens the call screen with the live view; decline and time-out end the call. */
@RunWith(RobolectricTestRunner.class)
public class DoorbellCallTest {

    /**
     * Camera id of the doorbell. It is used as the push's sourceId, as the base of the
     * notification id, and as the camera in the streams path.
     */
    static final long DOORBELL = 101;

    /** The doorbell's press, as the Firebase host hands it to the app's messaging service; returns the call notification. */
    static Notification ring(NotificationManager notifications) {
        // The push payload holds a source name and id, an event id, the doorbell event type, and
        // the current time as timestamp.
        Map<String, String> data = new HashMap<>();
        data.put("sourceName", "Front Door");
        data.put("sourceId", String.valueOf(DOORBELL));
        data.put("eventId", "5001");
        data.put("eventType", "doorbellDetected");
        data.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // The service is created through Robolectric and its message callback is called directly.
        Robolectric.buildService(CmFcmListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("standin@fcm.example").setData(data).build());
        Notification call = null;
        // The notification is posted asynchronously, so it is polled for up to 40 × 250 ms with no
        // tag and id DOORBELL + 625, which is 726 here. The helper returns null if the
        // notification never appears.
        for (int i = 0; i < 40 && call == null; i++) {
            StandInApp.idle(250);
            call = shadowOf(notifications).getNotification(null, (int) DOORBELL + 625);
        }
        return call;
    }

    @Test
    public void acceptingTheRingOpensTheLiveCall() throws Exception {
        StandInServer server = StandInApp.signIn();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification call = ring(notifications);
        assertNotNull(call);
        assertEquals("Front Door", call.extras.getString(Notification.EXTRA_TITLE));
        // The notification has two actions. These tests use index 0 to decline and index 1 to
        // accept.
        assertEquals(2, call.actions.length);

        // Sending the accept action's PendingIntent must start the ringing screen, and that start
        // is polled for on the application's shadow.
        call.actions[1].actionIntent.send();
        Intent open = null;
        for (int i = 0; i < 20 && open == null; i++) {
            StandInApp.idle(100);
            open = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(open);
        assertEquals(DoorbellRingingActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<DoorbellRingingActivity> controller = Robolectric.buildActivity(DoorbellRingingActivity.class, open).setup();
        // The screen asks for landscape; the host turns it.
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The landscape configuration change is applied through the controller before the activity
        // is read back from it.
        controller.configurationChange(landscape);
        StandInApp.idle(200);
        DoorbellRingingActivity activity = controller.get();
        // The display host hands the live view its surface.
        activity.binding.texturePlayer.getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
        assertTrue(activity.presenter instanceof LiveCameraView);
        // The streamer is set asynchronously. The test waits up to 40 × 250 ms for it, then
        // requires playback rate 1.0.
        for (int i = 0; i < 40 && activity.streamer == null; i++) StandInApp.idle(250);
        assertNotNull(activity.streamer);
        assertEquals(1.0f, activity.streamer.getRate(), 0f);
        // The SDK fetched the doorbell's live stream together with its talk-back (audio push) address.
        String streams = null;
        // Each round scans every recorded request and keeps the last one whose path contains
        // /cameras/101/streams.
        for (int i = 0; i < 40 && streams == null; i++) {
            StandInApp.idle(250);
            for (String request : server.requests()) if (request.contains("/cameras/" + DOORBELL + "/streams")) streams = request;
        }
        // On failure, the assertion message lists every request the server saw.
        assertNotNull(server.requests().toString(), streams);
        assertTrue(streams, streams.contains("audioPush"));

        // Hanging up on the call screen ends the call and lets go of the stream.
        activity.binding.btnDecline.performClick();
        // The decline button finishes the activity right after the click.
        assertTrue(activity.isFinishing());
        // The lifecycle is run through to destroy before the streamer is expected to be cleared.
        controller.pause().stop().destroy();
        for (int i = 0; i < 20 && activity.streamer != null; i++) StandInApp.idle(100);
        assertNull(activity.streamer);
    }

    @Test
    public void declineAndNoAnswerEndTheRing() throws Exception {
        StandInApp.signIn();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification call = ring(notifications);
        assertNotNull(call);
        // The decline action must remove the call notification.
        call.actions[0].actionIntent.send();
        StandInApp.idle(200);
        assertNull(shadowOf(notifications).getNotification(null, (int) DOORBELL + 625));

        // A second ring starts a fresh call for the time-out case.
        assertNotNull(ring(notifications));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm is taken as the ring's time-out. Firing its operation must
        // remove the notification, just as declining does.
        ShadowAlarmManager.ScheduledAlarm timeout = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(timeout);
        timeout.operation.send();
        StandInApp.idle(200);
        assertNull(shadowOf(notifications).getNotification(null, (int) DOORBELL + 625));
    }

    /** The screen goes off and on while the doorbell rings: the call screen comes back with its view. */
    @Test
    public void theCallScreenComesBackAfterItWasStopped() {
        StandInApp.signIn();
        // The ringing screen is built directly with newIntent, and the two boolean arguments are
        // passed as given.
        ActivityController<DoorbellRingingActivity> controller = Robolectric.buildActivity(DoorbellRingingActivity.class,
                DoorbellRingingActivity.newIntent(RuntimeEnvironment.getApplication(), DOORBELL, "Front Door", false, true)).setup();
        StandInApp.idle(200);
        // Stopping and restarting the activity plays the screen going off and on. Afterwards the
        // presenter must be a DoorbellCameraView.
        controller.pause().stop().restart().resume();
        StandInApp.idle(200);
        assertTrue(controller.get().presenter instanceof DoorbellCameraView);
        controller.pause().stop().destroy();
    }
}
