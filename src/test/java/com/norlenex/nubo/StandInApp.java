package com.norlenex.nubo;

import app.config2.ServerConfiguration;
import com.norlenex.nubo.application.M2Application;
import org.robolectric.shadows.ShadowLooper;
import stubs.server.StandInServer;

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
