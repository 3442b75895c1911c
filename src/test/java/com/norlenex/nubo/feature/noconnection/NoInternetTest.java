/*
 * Signs in, makes the ConnectivityManager shadow report no active network, and opens the
 * NO_INTERNET screen through ScreenNavigator. A connectivity broadcast while still offline must
 * start nothing. Once a connected Wi-Fi network is reported and broadcast again, the screen must
 * start the walkthrough. The activity's controller is torn down in finally, so the lifecycle ends
 * even when an assertion fails.
 */
package com.norlenex.nubo.feature.noconnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.feature.walkthrough.WalkthroughActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import navigation.ScreenDef;
import navigation.ScreenNavigator;
import stubs.server.StandInServer;

/** The "no internet" screen waits while the network is gone and moves on when it returns. */
@RunWith(RobolectricTestRunner.class)
public class NoInternetTest {

    @Test
    public void noInternetScreenMovesOnWhenTheNetworkReturns() {
        StandInServer server = StandInApp.start();
        Application app = RuntimeEnvironment.getApplication();
        StandInApp.login(server.email(), server.password());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, getActiveNetworkInfo returns null, which is how "offline"
        // is set up here.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ScreenNavigator.INSTANCE.startScreen(ScreenDef.NO_INTERNET);
        // startScreen's intent is recorded by Robolectric and then replayed into a controller, so
        // the test owns the activity's lifecycle.
        Intent screen = shadowOf(app).getNextStartedActivity();
        ActivityController<NoInternetConnectionActivity> controller =
                Robolectric.buildActivity(NoInternetConnectionActivity.class, screen).setup();
        try {
            // Still offline: the screen stays.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            StandInApp.idle(1000);
            // After a second of idling, nothing started proves the screen ignores a broadcast
            // while still offline.
            assertNull(shadowOf(app).getNextStartedActivity());

            // A connected, available Wi-Fi network with subtype 0, so getActiveNetworkInfo now
            // reports a live link.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Intent next = null;
            // Waits up to 60 × 250 ms for the screen to react to the second broadcast.
            for (int i = 0; i < 60 && next == null; i++) {
                StandInApp.idle(250);
                next = shadowOf(app).getNextStartedActivity();
            }
            assertEquals(WalkthroughActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
