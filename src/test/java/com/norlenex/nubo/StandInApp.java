package com.norlenex.nubo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.config2.ServerConfiguration;
import app.login.LoginResult;
import app.login.task.SuccessfulLoginTask;
import com.norlenex.nubo.application.M2Application;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowLooper;
import stubs.server.StandInServer;
import tasks.ConsumerTask;

/** Test helper: one stand-in cloud server for the JVM, and the app pointed at it through its own server setting. */
public final class StandInApp {
    private static StandInServer server;

    private StandInApp() {
    }

    /** Starts the stand-in (once), resets it to its seed and points the app at it as the server picker does. */
    public static synchronized StandInServer start() {
        if (server == null) server = StandInServer.start();
        server.reset();
        M2Application.getServerConfigStore().setConfiguration(ServerConfiguration.create(
                server.host(), String.valueOf(server.port()), "", "", false));
        return server;
    }

    /**
     * Starts the stand-in, signs in with its account through the app's SessionManager and loads the cameras as the app
     * does after a login (SuccessfulLoginTask in a ConsumerTask).
     */
    public static StandInServer signIn() {
        return signIn(start());
    }

    /** The same with a stand-in already started (and its state set up by the test). */
    public static StandInServer signIn(StandInServer server) {
        return signIn(server, server.email(), server.password());
    }

    /** The same with another e-mail and password (an account the test changed). */
    public static StandInServer signIn(StandInServer server, String email, String password) {
        login(email, password);
        AtomicInteger resultCode = new AtomicInteger(-1);
        new ConsumerTask(new SuccessfulLoginTask(), resultCode::set).run();
        await(() -> resultCode.get() != -1);
        assertEquals(ConsumerTask.RESULT_CAMERAS, resultCode.get());
        return server;
    }

    /** Logs in through the app's SessionManager only (no camera loading) and checks that it succeeded. */
    public static void login(String email, String password) {
        AtomicReference<LoginResult> login = new AtomicReference<>();
        M2Application.getSessionManager().loginWithEmail(email, password, login::set);
        await(() -> login.get() != null);
        assertEquals(LoginResult.LoginSuccess, login.get());
    }

    /** Runs the main looper until the app starts its next activity, for at most about 10 s, and names it. */
    public static String nextScreen(Application app) {
        for (int i = 0; i < 40; i++) {
            idle(250);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next.getComponent().getClassName();
        }
        return null;
    }

    /** Runs the main looper until the condition holds, for at most about 15 s. */
    public static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) idle(250);
        return condition.getAsBoolean();
    }

    /** Runs the main looper until the app's background work has posted its results. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }
}
