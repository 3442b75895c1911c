package com.norlenex.nubo.feature.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.home.view.HomeActivity;
import com.norlenex.nubo.feature.zones.activity.ZonesDashboardActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import bus.EventBus;
import com.norlenex.nubo.feature.login.LoginActivity;
import stubs.server.StandInServer;

/** Test support for the zone screens: sign in against the stand-in and open a zone as the zones dashboard does. */
public final class ZoneSignIn {

    private static ActivityController<HomeActivity> lastHome;

    private ZoneSignIn() {
    }

    /**
     * Signs in with the seeded account on the app's sign-in screen (so the app is in the foreground and
     * its managers listen, as after the launcher) and waits until the app opens its first screen.
     */
    public static StandInServer signIn() {
        return signIn(server -> { });
    }

    /** As signIn(), with the stand-in's seed changed by {@code seed} before the app signs in. */
    public static StandInServer signIn(Consumer<StandInServer> seed) {
        StandInServer server = StandInApp.start();
        seed.accept(server);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int i = 0; i < 40 && !EventBus.BUS.isRegistered(M2Application.getEnvironmentSource()); i++) {
            StandInApp.idle(100);
        }
        login.emailField.setText(server.email());
        login.passwordField.setText(server.password());
        login.findViewById(R.id.layout_purple_button_view).performClick();
        Intent next = null;
        for (int i = 0; i < 60 && next == null; i++) {
            StandInApp.idle(250);
            // the app opens the next screen after a delay on the main looper
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            next = shadowOf(login).getNextStartedActivity();
        }
        assertNotNull("sign-in opened no screen", next);
        return server;
    }

    /** Taps the named zone's card on the zones dashboard and returns the Intent the dashboard starts. */
    public static Intent tapZoneCard(String zoneName) {
        ZonesDashboardActivity dashboard = Robolectric.buildActivity(ZonesDashboardActivity.class).setup().get();
        RecyclerView list = dashboard.findViewById(R.id.recycler_view_zones_home);
        for (int i = 0; i < 60 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            StandInApp.idle(250);
        }
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        View card = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.label_zone_name);
            if (zoneName.contentEquals(name.getText())) card = list.getChildAt(i);
        }
        assertNotNull("no card for " + zoneName, card);
        card.findViewById(R.id.btn_goto_zone).performClick();
        StandInApp.idle(100);
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Lays out the zones dashboard's list and returns the names on its zone cards. */
    public static List<String> zoneCardNames(RecyclerView list) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.label_zone_name);
            names.add(String.valueOf(name.getText()));
        }
        return names;
    }

    /** After signIn(): taps the zone's card and starts HomeActivity with the Intent the dashboard built. */
    public static ActivityController<HomeActivity> openZone(String zoneName) {
        // a zone home that a failed test left open is closed first
        if (lastHome != null && !lastHome.get().isDestroyed()) {
            Lifecycle.State state = lastHome.get().getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) lastHome.pause();
            if (state.isAtLeast(Lifecycle.State.STARTED)) lastHome.stop();
            lastHome.destroy();
        }
        Intent intent = tapZoneCard(zoneName);
        lastHome = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        return lastHome;
    }

    /** Scrolls the list to the position, lays it out and returns that row's view. */
    public static View rowAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row at " + position, holder);
        return holder.itemView;
    }
}
