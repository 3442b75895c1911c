package com.norlenex.nubo.feature.accountsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.feature.zones.activity.ZonesDashboardActivity;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;

/** The account screens' common path: sign in against the stand-in, open the hub from the zones dashboard. */
public final class AccountSettingsFlow {

    private AccountSettingsFlow() {
    }

    /** Signs in with the seeded account and opens the hub as the dashboard's account button does. */
    public static AccountSettingsActivity openHub(StandInServer server) {
        return openHubScreen(server).get();
    }

    public static ActivityController<AccountSettingsActivity> openHubScreen(StandInServer server) {
        StandInApp.signIn(server, server.email(), server.password());
        ZonesDashboardActivity dashboard = Robolectric.buildActivity(ZonesDashboardActivity.class).setup().get();
        return openScreen(dashboard, dashboard.findViewById(R.id.btn_account_settings), AccountSettingsActivity.class);
    }

    /** Clicks the view and builds the screen the app started with that click, from the app's own Intent. */
    public static <T extends Activity> T open(Activity from, View view, Class<T> screen) {
        return openScreen(from, view, screen).get();
    }

    public static <T extends Activity> ActivityController<T> openScreen(Activity from, View view, Class<T> screen) {
        assertNotNull(view);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        view.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        StandInApp.idle(200);
        return controller;
    }
}
