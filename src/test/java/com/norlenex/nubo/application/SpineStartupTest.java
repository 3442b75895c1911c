package com.norlenex.nubo.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.model.Camera2;
import app.config2.ServerConfigStore;
import app.config2.ServerConfiguration;
import app.login.LoginResult;
import app.login.task.SuccessfulLoginTask;
import stubs.server.StandInServer;
import tasks.ConsumerTask;

/**
 * Starts the app (the manifest's application class), points its server configuration at the
 * stand-in server, logs in through the session manager and lists the cameras through the camera
 * cache.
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
    public void loginAndCameraListComeFromTheConfiguredServer() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof M2Application);
        // Start-up built everything for the stored (default) configuration.
        assertNotNull(M2Application.getServiceProvider());
        assertNotNull(M2Application.getAppComponents());
        assertNotNull(M2Application.getSessionManager());

        // The app's own path for switching servers: the store saves and reconfigures.
        ServerConfigStore store = M2Application.getServerConfigStore();
        store.setConfiguration(ServerConfiguration.create(server.host(), String.valueOf(server.port()), "", "", false));
        assertEquals("http://" + server.host() + ":" + server.port(), M2Application.getBaseUrl());

        AtomicReference<LoginResult> login = new AtomicReference<>();
        M2Application.getSessionManager().loginWithEmail(server.email(), server.password(), login::set);
        waitFor(() -> login.get() != null);
        assertEquals(LoginResult.LoginSuccess, login.get());
        assertTrue(M2Application.getSessionManager().isLoggedIn());

        AtomicInteger resultCode = new AtomicInteger(-1);
        new ConsumerTask(new SuccessfulLoginTask(), resultCode::set).run();
        waitFor(() -> resultCode.get() != -1);
        assertEquals(ConsumerTask.RESULT_CAMERAS, resultCode.get());

        List<Long> ids = new ArrayList<>();
        for (Camera2 camera : M2Application.getCameraCache().getCameras2()) {
            ids.add(camera.getCameraId());
        }
        Collections.sort(ids);
        assertEquals(java.util.Arrays.asList(101L, 102L, 103L, 104L), ids);
        assertTrue(M2Application.getAlertRepository().getConfiguration().canAddCamera());
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
