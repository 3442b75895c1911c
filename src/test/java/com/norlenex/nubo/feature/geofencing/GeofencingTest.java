package com.norlenex.nubo.feature.geofencing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.norlenex.nubo.OnBootReceiver;
import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.geofencing.service.GeofenceTransitionsIntentService;
import com.norlenex.nubo.feature.geofencing.ui.GeofencingActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.api.model.Camera2;
import app.area.GeofencingSettingsFragment;
import app.area.SetAreaFragment;
import area.RegisteredArea;
import com.norlenex.nubo.data.geofence.area.RegisteredAreaDatabase;
import stubs.server.StandInServer;

/**
 * The geofencing screen sets the zone's home area on the map and the camera's home and away modes; leaving the
 * area switches the camera to its away mode on the server; at boot the stored areas are registered again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationHost.class)
public class GeofencingTest {

    static final long ZONE = 11;
    static final long CAMERA = 102;

    @Test
    public void homeAreaAndModesSwitchTheCameraOnLeaving() throws Exception {
        StandInServer server = StandInApp.signIn();
        LocationHost.requests.clear();
        LocationHost.intents.clear();

        Application app = RuntimeEnvironment.getApplication();
        SetAreaFragment map = openAreaMap(new MapHost());
        GeofencingActivity activity = (GeofencingActivity) map.requireActivity();
        map.binding.btnSetArea.button.performClick();
        for (int i = 0; i < 40 && !(shownFragment(activity) instanceof GeofencingSettingsFragment); i++) StandInApp.idle(250);
        assertEquals(1, LocationHost.requests.size());
        Geofence home = LocationHost.requests.get(0).getGeofences().get(0);
        assertEquals(LocationHost.HOME_LATITUDE, home.getLatitude(), 0.0001);

        // Back on the settings screen, now with the area: pick the modes.
        GeofencingSettingsFragment settings = (GeofencingSettingsFragment) shownFragment(activity);
        for (int i = 0; i < 40 && settings.binding.containerHomeMode.getVisibility() != android.view.View.VISIBLE; i++) StandInApp.idle(100);
        activity.findViewById(R.id.radio_home_disarmed).performClick();
        activity.findViewById(R.id.radio_away_silent).performClick();
        for (int i = 0; i < 40 && M2Application.getAppComponents().getCameraRepository().getAwayMode(CAMERA).blockingGet()
                != Camera2.ZaltaRio.Silent; i++) StandInApp.idle(100);

        // The host reports that the phone left the area.
        Intent transition = shadowOf(LocationHost.intents.get(0)).getSavedIntent();
        transition.putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_EXIT);
        transition.putExtra("com.google.android.location.intent.extra.geofence_list", marshalled(LocationHost.requests.get(0)));
        Robolectric.buildService(GeofenceTransitionsIntentService.class, transition).create().get().onHandleIntent(transition);
        for (int i = 0; i < 40 && !"silent".equals(server.state().camera(CAMERA).get("mode").getAsString()); i++) StandInApp.idle(250);
        assertEquals("silent", server.state().camera(CAMERA).get("mode").getAsString());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification left = null;
        for (int i = 0; i < 40 && left == null; i++) {
            StandInApp.idle(100);
            for (Notification n : shadowOf(notifications).getAllNotifications()) left = n;
        }
        assertNotNull(left);
        assertEquals(app.getString(R.string.ExitArea, "Garden", "Silent"),
                String.valueOf(left.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    /**
     * Opens the geofencing screen as the camera settings screen opens it, then its map: the map
     * host becomes ready and settles on the phone's location.
     */
    private static SetAreaFragment openAreaMap(MapHost host) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GeofencingActivity activity = Robolectric.buildActivity(GeofencingActivity.class,
                GeofencingActivity.createIntent(app, ZONE, CAMERA)).setup().get();
        StandInApp.idle(300);
        ((GeofencingSettingsFragment) shownFragment(activity)).binding.rowSetArea.getRoot().performClick();
        StandInApp.idle(300);
        SetAreaFragment map = (SetAreaFragment) shownFragment(activity);
        map.onMapReady(host.map);
        host.settle();
        for (int i = 0; i < 40 && !map.binding.btnSetArea.button.isEnabled(); i++) StandInApp.idle(100);
        assertTrue(map.binding.btnSetArea.button.isEnabled());
        return map;
    }

    /** The map stays where the user moved it, so the area is saved there and not at the phone's location. */
    @Test
    public void areaIsSavedWhereTheUserMovedTheMap() throws Exception {
        StandInApp.signIn();
        LocationHost.requests.clear();
        MapHost host = new MapHost();
        SetAreaFragment map = openAreaMap(host);

        // The user drags the map about 1 km north of home and lets go; the map comes to rest there.
        double north = LocationHost.HOME_LATITUDE + 0.01;
        host.position = new CameraPosition(new LatLng(north, LocationHost.HOME_LONGITUDE), 16, 0, 0);
        host.settle();
        StandInApp.idle(500);
        map.binding.btnSetArea.button.performClick();
        for (int i = 0; i < 40 && LocationHost.requests.isEmpty(); i++) StandInApp.idle(250);
        assertEquals(1, LocationHost.requests.size());
        assertEquals(north, LocationHost.requests.get(0).getGeofences().get(0).getLatitude(), 0.0001);
    }

    @Test
    public void bootRegistersTheStoredAreaAgain() throws Exception {
        // An area the app stored before the phone was switched off; this process starts at boot, nobody signed in yet.
        StandInApp.start();
        Application app = RuntimeEnvironment.getApplication();
        Thread stored = new Thread(() -> RegisteredAreaDatabase.getInstance(app).getRegisteredAreaDao().insert(
                new RegisteredArea("11::1700000000000", LocationHost.HOME_LATITUDE, LocationHost.HOME_LONGITUDE, 150f, 3, ZONE)));
        stored.start();
        stored.join();
        LocationHost.requests.clear();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, OnBootReceiver.class));
        List<String> registered = new ArrayList<>();
        for (int i = 0; i < 40 && registered.isEmpty(); i++) {
            StandInApp.idle(100);
            for (GeofencingRequest request : LocationHost.requests) {
                for (Geofence geofence : request.getGeofences()) registered.add(geofence.getRequestId());
            }
        }
        assertTrue(registered.toString(), registered.contains("11::1700000000000"));
    }

    static Fragment shownFragment(GeofencingActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_geofencing_settings);
    }

    /** The geofences as the host puts them in a transition intent: each one's parcel bytes. */
    static ArrayList<byte[]> marshalled(GeofencingRequest request) {
        ArrayList<byte[]> list = new ArrayList<>();
        for (Geofence geofence : request.getGeofences()) {
            Parcel parcel = Parcel.obtain();
            ((Parcelable) geofence).writeToParcel(parcel, 0);
            list.add(parcel.marshall());
            parcel.recycle();
        }
        return list;
    }
}
