package com.norlenex.nubo.feature.login;

import static org.junit.Assert.assertEquals;

import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.feature.setup.zone.ZoneWizardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

/**
 * An account with cameras but no zone makes its first zone in the zone wizard. A class of its own, so that
 * its signed-in app runs in a JVM of its own and leaves nothing behind for LoginTest's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginWithoutZoneTest {

    @Test
    public void camerasWithoutZoneOpenTheZoneWizard() {
        StandInServer server = StandInApp.start();
        server.state().deleteZone(11);
        server.state().deleteZone(12);
        LoginTest.signIn(server.email(), server.password());
        assertEquals(ZoneWizardActivity.class.getName(), LoginTest.nextScreen(RuntimeEnvironment.getApplication()));
    }
}
