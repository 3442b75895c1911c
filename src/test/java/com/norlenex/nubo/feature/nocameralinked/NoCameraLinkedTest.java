/*
 * Two signed-in flows against StandInServer. The first deletes every camera, starts the splash
 * screen and follows the app's routing to the "no camera linked" screen and then onward from its
 * add-camera button. The second logs out through account settings and its dialog, then checks both
 * sides of the session. On the device the session is cleared, and on the server the captured token
 * is no longer issued and the DELETE request was seen. nextScreen is the shared way both tests
 * read which activity the app opened next.
 */
package com.norlenex.nubo.feature.nocameralinked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.accountsettings.AccountSettingsActivity;
import com.norlenex.nubo.feature.splash.SplashActivity;
import com.norlenex.nubo.feature.walkthrough.WalkthroughActivity;
import com.norlenex.nubo.feature.welcome.WelcomeActivity;
import com.norlenex.nubo.feature.zones.activity.ZonesDashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import feature.settings.dialog.LogoutDialog;
import stubs.server.StandInServer;

/** An account without a camera lands on "no camera linked"; logout returns to the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class NoCameraLinkedTest {

    static void signIn(StandInServer server) {
        // Uses the account StandInServer was started with. No screen is opened here, so each test
        // starts its first screen itself.
        StandInApp.login(server.email(), server.password());
    }

    /** The next screen the app opens, passing over the walkthrough a fresh install shows on top. */
    static Intent nextScreen(Application app) {
        // Polls up to 60 times, idling 250 ms each, which is about 15 seconds of looper time. It
        // returns null if no screen other than the walkthrough was started.
        for (int i = 0; i < 60; i++) {
            StandInApp.idle(250);
            Intent next = shadowOf(app).getNextStartedActivity();
            // Each getNextStartedActivity call consumes one recorded intent. A walkthrough intent
            // is therefore dropped and the loop reads on to the screen behind it.
            if (next != null && !WalkthroughActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void accountWithoutCameraLandsOnNoCameraLinked() {
        StandInServer server = StandInApp.start();
        // All cameras are removed before sign-in, so the account the app loads has none.
        for (long id : server.state().cameraIds()) server.state().deleteCamera(id);
        Application app = RuntimeEnvironment.getApplication();
        signIn(server);

        // The splash screen's routing picks the destination; only its started intent matters, so
        // the built controller is not kept.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent screen = nextScreen(app);
        assertEquals(NoCameraLinkedActivity.class.getName(), screen.getComponent().getClassName());

        NoCameraLinkedActivity activity = Robolectric.buildActivity(NoCameraLinkedActivity.class, screen).setup().get();
        TextView title = activity.findViewById(R.id.activity_no_camera_linked_title_view);
        assertEquals(activity.getString(R.string.NoCameraLinked), title.getText().toString());
        // The account has zones, so adding a camera goes through the zones dashboard.
        activity.addCameraButton.performClick();
        assertEquals(ZonesDashboardActivity.class.getName(), nextScreen(app).getComponent().getClassName());
    }

    @Test
    public void logoutReturnsToWelcomeAndForgetsTheToken() {
        StandInServer server = StandInApp.start();
        Application app = RuntimeEnvironment.getApplication();
        signIn(server);
        // The token is captured before logout so the server can be asked afterwards whether it
        // still counts it as issued.
        String token = M2Application.getSessionManager().getAccessToken();

        AccountSettingsActivity settings = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        settings.binding.btnLogout.performClick();
        // The cast holds only if the latest dialog is the one btnLogout opened. Clicking its
        // layout_purple_button_view confirms the logout.
        LogoutDialog dialog = (LogoutDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.layout_purple_button_view).performClick();

        Intent screen = nextScreen(app);
        assertEquals(WelcomeActivity.class.getName(), screen.getComponent().getClassName());
        assertFalse(M2Application.getSessionManager().isLoggedIn());
        assertFalse(server.state().isIssuedAccessToken(token));
        // The full request list is the failure message, so a mismatch prints every request the
        // server received.
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("DELETE /rest/v2.4/users/self/tokens/current")));
    }
}
