/*
 * Tests sign-in against the server started by StandInApp. signIn fills the e-mail and password
 * fields of a new LoginActivity and taps its button. nextScreen then polls the application for the
 * next started activity while advancing the main looper's clock.
 */
package com.norlenex.nubo.feature.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.feature.walkthrough.WalkthroughActivity;
import com.norlenex.nubo.feature.zones.activity.ZonesDashboardActivity;

import app.walkthrough.WalkthroughPrefs;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

/** Sign-in with e-mail and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Up to 40 rounds, each idling the app and moving the main looper on 250 ms. It returns the
     * class name of the first screen started, or null if none starts.
     */
    static String nextScreen(Application app) {
        for (int i = 0; i < 40; i++) {
            StandInApp.idle(250);
            // the app opens the next screen after a delay on the main looper; move its clock on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // Read from the Application's shadow, so a start from any activity is caught.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next.getComponent().getClassName();
        }
        return null;
    }

    static LoginActivity signIn(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.emailField.setText(email);
        activity.passwordField.setText(password);
        activity.findViewById(R.id.layout_purple_button_view).performClick();
        return activity;
    }

    @Test
    public void seededAccountLandsOnFirstScreen() {
        StandInServer server = StandInApp.start();
        Application app = RuntimeEnvironment.getApplication();
        // The first screen after sign-in depends on the walkthrough flag: the walkthrough if one
        // is pending, otherwise the zones dashboard.
        String expected = WalkthroughPrefs.hasPendingWalkthrough()
                ? WalkthroughActivity.class.getName() : ZonesDashboardActivity.class.getName();
        signIn(server.email(), server.password());
        assertEquals(expected, nextScreen(app));
    }

    @Test
    public void wrongPasswordShowsError() {
        StandInServer server = StandInApp.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity activity = signIn(server.email(), "Wrong-Pass-9");
        // One long idle, after which no screen may have opened.
        StandInApp.idle(3000);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(View.VISIBLE, activity.passwordError.getVisibility());
        // The error must show the PasswordDoesntMatch text, not just be visible.
        assertEquals(activity.getString(R.string.PasswordDoesntMatch), activity.passwordError.getText().toString());
    }
}
