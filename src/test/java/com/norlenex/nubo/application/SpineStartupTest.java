package com.norlenex.nubo.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.data.model.zone.Zone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.model.Camera2;
import app.config2.ServerConfiguration;
import app.login.LoginResult;
import app.login.task.SuccessfulLoginTask;
import io.reactivex.disposables.Disposable;
import stubs.server.StandInServer;
import tasks.ConsumerTask;

/**
 * Issue 6: the app (the manifest's application class), pointed at the stand-in server through its
 * own server setting, signs in through its session manager, lists zones and cameras through its
 * managers, renames a camera through its camera service and sees the new name on the next list;
 * a wrong password is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SpineStartupTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void signInListRenameAndRefusal() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof M2Application);
        M2Application.getServerConfigStore().setConfiguration(
                ServerConfiguration.create(server.host(), String.valueOf(server.port()), "", "", false));
        assertEquals("http://" + server.host() + ":" + server.port(), M2Application.getBaseUrl());

        // The wrong password comes first, so the later success also shows that a refused login
        // leaves no session behind.
        assertEquals(LoginResult.UserPassMatchError, login("Wrong-Pass-9"));
        assertFalse(M2Application.getSessionManager().isLoggedIn());
        assertEquals(LoginResult.LoginSuccess, login(server.password()));
        assertTrue(M2Application.getSessionManager().isLoggedIn());

        loadCameras();
        List<Long> ids = new ArrayList<>();
        for (Camera2 camera : M2Application.getCameraCache().getCameras()) ids.add(camera.getCameraId());
        // Sorted because the cache's order is not asserted; the seed must hold exactly cameras 101
        // to 104.
        Collections.sort(ids);
        assertEquals(Arrays.asList(101L, 102L, 103L, 104L), ids);

        AtomicReference<List<Zone>> zones = new AtomicReference<>();
        Disposable subscription = M2Application.getZoneRepository().observeZones().subscribe(zones::set);
        // Polls until the stream gives its first list; dispose then keeps later emissions out of
        // the holder.
        for (int i = 0; i < 120 && zones.get() == null; i++) StandInApp.idle(250);
        subscription.dispose();
        List<String> zoneNames = new ArrayList<>();
        for (Zone zone : zones.get()) zoneNames.add(zone.getName());
        // The message prints the names actually received; zones other than Home and Shop are
        // allowed.
        assertTrue(zoneNames.toString(), zoneNames.contains("Home") && zoneNames.contains("Shop"));

        Camera2 renamed = new Camera2();
        renamed.setCameraId(101L);
        renamed.setName("Porch");
        AtomicBoolean saved = new AtomicBoolean();
        // The completion action runs only on success, so an error leaves saved false and the
        // assert below fails.
        M2Application.getServiceProvider().getCameraService().updateCameraName(renamed).subscribe(() -> saved.set(true));
        for (int i = 0; i < 120 && !saved.get(); i++) StandInApp.idle(250);
        assertTrue(saved.get());
        loadCameras();
        // The second load refills the cache from the server, so the new name shows the rename was
        // stored on the server.
        assertEquals("Porch", M2Application.getCameraCache().findCameraById(101L).getName());
    }

    private LoginResult login(String password) {
        AtomicReference<LoginResult> result = new AtomicReference<>();
        M2Application.getSessionManager().loginWithEmail(server.email(), password, result::set);
        // Returns null if no result comes within the 120 slices, which then fails the equality
        // checks in the test.
        for (int i = 0; i < 120 && result.get() == null; i++) StandInApp.idle(250);
        return result.get();
    }

    /** The app's own path from a login to the camera list (rights and cameras into the caches). */
    private static void loadCameras() {
        AtomicInteger resultCode = new AtomicInteger(-1);
        new ConsumerTask(new SuccessfulLoginTask(), resultCode::set).run();
        // -1 means no result yet; the task reports its result code through the consumer.
        for (int i = 0; i < 120 && resultCode.get() == -1; i++) StandInApp.idle(250);
        assertEquals(ConsumerTask.RESULT_CAMERAS, resultCode.get());
    }
}
