package com.norlenex.nubo.feature.zones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.zone.Zone;
import com.norlenex.nubo.feature.home.ZoneSignIn;
import com.norlenex.nubo.feature.zones.activity.ZonesDashboardActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.ZoneRepository;
import io.reactivex.disposables.Disposable;
import stubs.server.StandInServer;

/** After sign-in the zones dashboard lists the account's zones; a swiped row queues its zone, and zone observers hear each change. */
@RunWith(RobolectricTestRunner.class)
public class ZonesDashboardTest {

    @Test
    public void dashboardListsTheAccountsZones() {
        StandInApp.signIn();
        List<String> names = zoneNames(Robolectric.buildActivity(ZonesDashboardActivity.class).setup().get());
        assertTrue(names.toString(), names.contains("Home") && names.contains("Shop"));
    }

    /** With no camera in any zone the dashboard builds its model from the zones alone, on the main thread. */
    @Test
    public void zonesWithoutCamerasAreListed() throws InterruptedException {
        ZonesDashboardActivity activity = openWithEmptyZones();
        List<String> names = zoneNames(activity);
        assertTrue(names.toString(), names.contains("Home") && names.contains("Shop"));

        // The zones arrive on a background thread, as from the server; the cards change on the main thread only.
        List<Boolean> onMainThread = new CopyOnWriteArrayList<>();
        RecyclerView list = activity.findViewById(R.id.recycler_view_zones_home);
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
            }
        });
        List<Zone> zones = M2Application.getZoneRepository().getZones().blockingGet();
        Thread io = new Thread(() -> activity.dashboardFragment.filterHiddenZones(zones));
        io.start();
        io.join();
        StandInApp.idle(300);
        assertTrue(onMainThread.toString(), !onMainThread.isEmpty() && !onMainThread.contains(false));
    }

    /** A row swiped while a search shows only some zones queues the zone on that row for deletion. */
    @Test
    public void rowSwipedDuringASearchQueuesItsOwnZone() {
        ZonesDashboardActivity activity = openWithEmptyZones();
        String secondZone = zoneNames(activity).get(1);
        activity.updateSearchQuery(secondZone);
        RecyclerView list = activity.findViewById(R.id.recycler_view_zones_home);
        assertTrue(StandInApp.await(() -> list.getAdapter().getItemCount() == 1));
        assertEquals(List.of(secondZone), ZoneSignIn.zoneCardNames(list));

        activity.dashboardFragment.onZoneSwiped(list.findViewHolderForAdapterPosition(0));
        assertEquals(secondZone, activity.dashboardFragment.pendingDeletes.peekFirst().getName());
    }

    /** Each change to the zones reaches a zone observer as often as the change before it: the observer's subscriptions do not pile up. */
    @Test
    public void zoneObserverHearsEachChangeAsOftenAsTheOneBefore() {
        StandInApp.signIn();
        ZoneRepository zones = M2Application.getZoneRepository();
        List<List<Zone>> heard = new CopyOnWriteArrayList<>();
        Disposable observer = zones.observeZones().subscribe(heard::add);
        assertTrue(StandInApp.await(() -> !heard.isEmpty()));
        StandInApp.idle(500);
        int[] counts = new int[3];
        counts[0] = heard.size();
        for (int change = 1; change <= 2; change++) {
            // a zone update: its own list, then the list the server gives on the refresh it asks for
            zones.replaceZone(heard.get(0).get(0));
            StandInApp.idle(500);
            counts[change] = heard.size();
        }
        assertEquals(counts[1] - counts[0], counts[2] - counts[1]);
        observer.dispose();
    }

    /** Signs in with no camera in either zone and opens the zones dashboard. */
    private static ZonesDashboardActivity openWithEmptyZones() {
        StandInServer server = StandInApp.start();
        server.state().setZoneCameras(11, List.of());
        server.state().setZoneCameras(12, List.of());
        StandInApp.signIn(server);
        return Robolectric.buildActivity(ZonesDashboardActivity.class).setup().get();
    }

    /** Waits for the dashboard's two zone cards and returns their names. */
    static List<String> zoneNames(ZonesDashboardActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_zones_home);
        assertNotNull(list);
        for (int i = 0; i < 60 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            StandInApp.idle(250);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        return ZoneSignIn.zoneCardNames(list);
    }
}
