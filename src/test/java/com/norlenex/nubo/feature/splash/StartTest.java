package com.norlenex.nubo.feature.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.feature.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the launcher activity logs in silently and routes by the result. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static String nextScreen(Application app) {
        for (int i = 0; i < 40; i++) {
            StandInApp.idle(250);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next.getComponent().getClassName();
        }
        return null;
    }

    @Test
    public void freshInstallLandsOnWelcome() {
        StandInApp.start();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(WelcomeActivity.class.getName(), nextScreen(app));
    }
}
