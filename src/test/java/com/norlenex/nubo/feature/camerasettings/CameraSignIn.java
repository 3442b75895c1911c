package com.norlenex.nubo.feature.camerasettings;

import static org.junit.Assert.assertEquals;

import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.application.M2Application;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import java.util.function.BooleanSupplier;

import app.login.LoginResult;
import app.login.task.SuccessfulLoginTask;
import stubs.server.StandInServer;
import tasks.ConsumerTask;

/** Test support for the camera settings screens: sign in against the stand-in and load the cameras, as the app does after login. */
public final class CameraSignIn {

    private CameraSignIn() {
    }

    public static StandInServer signIn() {
        StandInServer server = StandInApp.start();
        AtomicReference<LoginResult> login = new AtomicReference<>();
        M2Application.getSessionManager().loginWithEmail(server.email(), server.password(), login::set);
        for (int i = 0; i < 60 && login.get() == null; i++) StandInApp.idle(250);
        assertEquals(LoginResult.LoginSuccess, login.get());
        AtomicInteger resultCode = new AtomicInteger(-1);
        new ConsumerTask(new SuccessfulLoginTask(), resultCode::set).run();
        for (int i = 0; i < 60 && resultCode.get() == -1; i++) StandInApp.idle(250);
        assertEquals(ConsumerTask.RESULT_CAMERAS, resultCode.get());
        return server;
    }

    /** Runs the main looper until the condition holds, for at most about 15 s. */
    public static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) StandInApp.idle(250);
        return condition.getAsBoolean();
    }
}
