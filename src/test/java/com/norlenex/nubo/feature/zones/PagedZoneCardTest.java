package com.norlenex.nubo.feature.zones;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.feature.zones.activity.ZonesDashboardActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;
import ui.dashboard.zone.ZoneViewHolder;

/**
 * A zone card with more tiles than its grid holds pages them. A class of its own: the stand-in announces the
 * cameras added here to an app an earlier test left signed in, and that app's 401s end the new session.
 */
@RunWith(RobolectricTestRunner.class)
public class PagedZoneCardTest {

    /** Fourteen cameras in a zone, one offline, take two pages: the offline tile and seven cameras, then the other seven. */
    @Test
    public void pagedZoneWithAnOfflineCameraShowsItsLastPage() {
        StandInServer server = StandInApp.start();
        for (int i = 1; i <= 12; i++) {
            server.state().addCamera("Aisle " + i, 10, 12L, null);
        }
        StandInApp.signIn(server);
        ZonesDashboardActivity activity = Robolectric.buildActivity(ZonesDashboardActivity.class).setup().get();
        ZonesDashboardTest.zoneNames(activity);
        RecyclerView list = activity.findViewById(R.id.recycler_view_zones_home);
        List<Integer> pageTiles = new ArrayList<>();
        for (int i = 0; i < 60 && pageTiles.size() < 2; i++) {
            StandInApp.idle(250);
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            pageTiles = pageTileCounts(list, "Shop");
        }
        assertEquals(List.of(8, 7), pageTiles);
    }

    /** The tile counts of the pages the named zone's card has built, largest first; empty while it has no two pages. */
    private static List<Integer> pageTileCounts(RecyclerView list, String zoneName) {
        List<Integer> counts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ZoneViewHolder card = (ZoneViewHolder) list.getChildViewHolder(list.getChildAt(i));
            if (!zoneName.contentEquals(card.zoneNameLabel.getText()) || card.cameraPager.getAdapter() == null
                    || card.cameraPager.getAdapter().getCount() != 2) {
                continue;
            }
            for (int page = 0; page < card.cameraPager.getChildCount(); page++) {
                RecyclerView tiles = card.cameraPager.getChildAt(page).findViewById(R.id.recycler_camera_thumbnails);
                counts.add(tiles.getAdapter().getItemCount());
            }
        }
        counts.sort(Collections.reverseOrder());
        return counts;
    }
}
