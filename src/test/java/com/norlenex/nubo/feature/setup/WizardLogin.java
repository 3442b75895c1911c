package com.norlenex.nubo.feature.setup;

import static org.junit.Assert.assertEquals;

import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.application.M2Application;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.login.LoginResult;
import app.login.task.SuccessfulLoginTask;
import stubs.server.StandInServer;
import tasks.ConsumerTask;

/** Test helper for the wizard tests: signs in against the stand-in server as the app does after login. */
public final class WizardLogin {
    private WizardLogin() {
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

    /** Idles the main looper until the condition holds or about 15 s pass. */
    public static boolean until(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) StandInApp.idle(250);
        return condition.getAsBoolean();
    }
}
