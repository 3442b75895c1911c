/*
 * Points the app at a host and port where nothing listens and opens the SERVER_UNAVAILABLE screen.
 * The screen must show the lost-connection text and start nothing while the server stays down. A
 * new server is then started on the same port, and the screen must move on to the walkthrough
 * within 30 seconds. The screen's controller and the restarted server are both closed in finally.
 */
package com.norlenex.nubo.feature.retryconnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.feature.walkthrough.WalkthroughActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.config2.ServerConfiguration;
import navigation.ScreenDef;
import navigation.ScreenNavigator;
import stubs.server.StandInServer;

/** "Server unavailable" keeps pinging while the server is down and moves on once it answers again. */
@RunWith(RobolectricTestRunner.class)
public class ServerUnavailableTest {

    @Test
    public void screenMovesOnWhenTheServerReturns() {
        Application app = RuntimeEnvironment.getApplication();
        // A server of its own, taken down; the app points at its address.
        StandInServer gone = StandInServer.start();
        // The port is kept before closing because the second server must come back at the very
        // address the app was given.
        int port = gone.port();
        gone.close();
        // Only the host and port are set from the closed server; the remaining arguments are
        // passed as empty strings and false.
        M2Application.getServerConfigStore().setConfiguration(
                ServerConfiguration.create(gone.host(), String.valueOf(port), "", "", false));

        ScreenNavigator.INSTANCE.startScreen(ScreenDef.SERVER_UNAVAILABLE);
        Intent screen = shadowOf(app).getNextStartedActivity();
        ActivityController<ServerUnavailableActivity> controller =
                Robolectric.buildActivity(ServerUnavailableActivity.class, screen).setup();
        StandInServer back = null;
        try {
            // One second of idling gives the screen time to ping and fail before the text is read.
            StandInApp.idle(1000);
            TextView text = controller.get().findViewById(R.id.layout_retry_connection_text);
            assertEquals(app.getString(R.string.TheServerConnectionIsLost), text.getText().toString());
            assertNull(shadowOf(app).getNextStartedActivity());

            back = StandInServer.start(port);
            Intent next = null;
            // Allows up to 120 × 250 ms, twice the wait used for the network case, for the screen
            // to notice the returned server.
            for (int i = 0; i < 120 && next == null; i++) {
                StandInApp.idle(250);
                next = shadowOf(app).getNextStartedActivity();
            }
            assertEquals(WalkthroughActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            controller.pause().stop().destroy();
            // The restarted server is closed only if it was started before an assertion failed.
            if (back != null) back.close();
        }
    }
}
