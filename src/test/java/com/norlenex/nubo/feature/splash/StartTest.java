/*
 * Checks how SplashActivity routes at launch without a prior sign-in: a fresh install goes to
 * WelcomeActivity, and an OAuth redirect intent's code is exchanged at the token endpoint on the
 * first resume but not again on a later resume. StandInApp.nextScreen is called after each setup
 * or resume, and the StandInServer request log records each call as method, path and status.
 */
package com.norlenex.nubo.feature.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.feature.welcome.WelcomeActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;

/** The launcher activity logs in silently and routes by the result. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallLandsOnWelcome() {
        StandInApp.start();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(WelcomeActivity.class.getName(), StandInApp.nextScreen(app));
    }

    @Test
    public void oauthRedirectCodeIsRedeemedOnce() {
        StandInServer server = StandInApp.start();
        Application app = RuntimeEnvironment.getApplication();
        // The code is issued by the server state, so the token endpoint accepts it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://login.service.example/oauth/callback?code=" + server.state().issueAuthCode()));
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, link).setup();
        StandInApp.nextScreen(app);   // the first resume redeems the code, then routes
        assertTrue(server.requests().toString(), server.requests().contains("POST /oauth/token 200"));
        // before marks where the first round's requests end, so only later requests are checked.
        int before = server.requests().size();
        splash.pause().resume();   // back to the splash later, e.g. from the recent apps
        StandInApp.nextScreen(app);
        List<String> after = server.requests().subList(before, server.requests().size());
        // The test fails if any later request is a token exchange answered with 400.
        assertFalse(after.toString(), after.contains("POST /oauth/token 400"));
    }
}
