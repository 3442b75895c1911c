package com.norlenex.nubo.feature.splash;

import static org.junit.Assert.assertEquals;

import android.app.Application;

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

    @Test
    public void freshInstallLandsOnWelcome() {
        StandInApp.start();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(WelcomeActivity.class.getName(), StandInApp.nextScreen(app));
    }
}
