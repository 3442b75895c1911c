package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.data.model.events.CameraEvent;
import com.norlenex.nubo.data.push.CmFcmListenerService;
import com.norlenex.nubo.feature.home.view.HomeActivity;
import com.norlenex.nubo.feature.splash.SplashActivity;
import com.norlenex.nubo.feature.zones.activity.ZonesDashboardActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.walkthrough.WalkthroughPrefs;
import stubs.server.StandInServer;

/** A push handed to the app's messaging service shows its notification, which opens the event; a new token is registered. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesHost.class)
public class PushNotificationsTest {

    /**
     * Idles up to 40 rounds until an activity start is recorded and returns null on timeout.
     * getNextStartedActivity removes the start it returns, so successive calls walk the launch
     * chain one hop at a time.
     */
    static Intent nextActivity(Application app) {
        for (int i = 0; i < 40; i++) {
            StandInApp.idle(250);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    /** Hands the messaging service a motion push from camera 102, "Garden", with the given event id. */
    private static void receiveMotionPush(String eventId) {
        // The payload names camera 102 and uses the current time as its timestamp, the shape the
        // other tests vary by dropping keys.
        Map<String, String> data = new HashMap<>();
        data.put("sourceName", "Garden");
        data.put("sourceId", "102");
        data.put("eventId", eventId);
        data.put("eventType", "vmdDetected");
        data.put("timestamp", String.valueOf(System.currentTimeMillis()));
        receivePush(data);
    }

    /** Hands the messaging service a push with the given payload. */
    private static void receivePush(Map<String, String> data) {
        // Builds and creates a new service for each push, then calls onMessageReceived directly
        // instead of going through Firebase delivery.
        CmFcmListenerService service = Robolectric.buildService(CmFcmListenerService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("standin@fcm.example").setData(data).build());
    }

    @Test
    public void eventPushShowsItsNotificationThatOpensTheEvent() throws Exception {
        StandInApp.signIn();
        Application app = RuntimeEnvironment.getApplication();
        receiveMotionPush("5002");

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        // Polls up to 40 rounds until the notification manager holds at least one notification.
        for (int i = 0; i < 40 && shown == null; i++) {
            StandInApp.idle(250);
            List<Notification> all = shadowOf(notifications).getAllNotifications();
            if (!all.isEmpty()) shown = all.get(0);
        }
        assertNotNull(shown);
        assertEquals("Garden", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Motion detected", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));

        // The dashboard is asserted as the next screen, so this is set before splash starts.
        WalkthroughPrefs.setLastWalkthroughSeen(8); // a returning user, past the walkthrough
        // getSavedIntent returns the intent wrapped in the notification's PendingIntent, which is
        // then replayed into SplashActivity by hand.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        Robolectric.buildActivity(SplashActivity.class, open).setup();
        Intent dashboard = nextActivity(app);
        assertEquals(ZonesDashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        // Robolectric records an activity start without launching it, so each hop's intent is fed
        // into the next activity by hand.
        Robolectric.buildActivity(ZonesDashboardActivity.class, dashboard).setup();
        Intent home = nextActivity(app);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        CameraEvent event = home.getParcelableExtra(HomeActivity.EXTRA_EVENT);
        assertEquals(5002, event.getId());
        // Zone 11 is the Home zone holding camera 102. A default of -1 makes a missing ZONE_ID
        // extra fail.
        assertEquals(11, home.getLongExtra("ZONE_ID", -1));
    }

    @Test
    public void pushWithAnEmptyEventIdStillShowsItsNotification() {
        StandInApp.signIn();
        // Even with eventId empty, a notification must appear, titled from sourceName.
        receiveMotionPush("");

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(StandInApp.await(() -> !shadowOf(notifications).getAllNotifications().isEmpty()));
        assertEquals("Garden", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    /** A push that names its camera but carries no camera id is dropped, and the next push still shows. */
    @Test
    public void pushWithoutItsCameraIdIsDroppedAndTheNextStillShows() {
        StandInApp.signIn();
        Map<String, String> data = new HashMap<>();
        data.put("sourceName", "Garden");
        data.put("eventType", "vmdDetected");
        // This payload has neither sourceId nor eventId. The well-formed push follows straight
        // after it.
        receivePush(data);
        receiveMotionPush("5003");

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(StandInApp.await(() -> !shadowOf(notifications).getAllNotifications().isEmpty()));
        // Exactly one notification means the first push was dropped and the service still handled
        // the next one.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void newTokenIsRegisteredWithTheServer() {
        StandInServer server = StandInApp.signIn();
        CmFcmListenerService service = Robolectric.buildService(CmFcmListenerService.class).create().get();
        // Calls onNewToken directly, then scans every push-device record for the token. Because of
        // |=, a match in any record counts, across up to 40 rounds.
        service.onNewToken("standin-token-1");
        boolean registered = false;
        for (int i = 0; i < 40 && !registered; i++) {
            StandInApp.idle(250);
            for (JsonObject device : server.state().pushDevices()) {
                registered |= device.toString().contains("standin-token-1");
            }
        }
        assertTrue(server.state().pushDevices().toString(), registered);
    }
}
