package com.norlenex.nubo.feature.zones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.feature.zones.activity.ZonesDashboardActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/** J14: after sign-in the zones dashboard lists the account's zones. */
@RunWith(RobolectricTestRunner.class)
public class ZonesDashboardTest {

    @Test
    public void dashboardListsTheAccountsZones() {
        StandInServer server = StandInApp.signIn();

        ZonesDashboardActivity activity = Robolectric.buildActivity(ZonesDashboardActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_zones_home);
        assertNotNull(list);
        for (int i = 0; i < 60 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            StandInApp.idle(250);
        }
        assertEquals(2, list.getAdapter().getItemCount());

        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.label_zone_name);
            names.add(String.valueOf(name.getText()));
        }
        assertTrue(names.toString(), names.contains("Home") && names.contains("Shop"));
    }
}
