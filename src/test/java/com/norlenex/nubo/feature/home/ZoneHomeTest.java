package com.norlenex.nubo.feature.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.feature.home.view.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;

/** J15: a zone card opens the zone home, whose first tab lists the zone's cameras and plays one live. */
@RunWith(RobolectricTestRunner.class)
public class ZoneHomeTest {

    @Test
    public void zoneHomeListsCamerasAndStartsALiveStream() {
        StandInServer server = ZoneSignIn.signIn();
        ActivityController<HomeActivity> home = ZoneSignIn.openZone("Home");
        HomeActivity activity = home.get();
        assertEquals(HomeActivity.TAB_HOME, activity.viewPager.getCurrentItem());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() < 2; i++) StandInApp.idle(250);
        List<String> names = new ArrayList<>();
        View garden = null;
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            View row = ZoneSignIn.rowAt(list, position);
            String name = String.valueOf(((TextView) row.findViewById(R.id.name_text_view)).getText());
            names.add(name);
            if (name.equals("Garden")) garden = row;
        }
        assertEquals("[Front Door, Garden]", names.toString());

        // Robolectric draws no frames, so the row's TextureView gets its surface here; then the play button.
        ((TextureView) garden.findViewById(R.id.texture_view)).setSurfaceTexture(new SurfaceTexture(0));
        garden.findViewById(R.id.play_view).performClick();
        boolean asked = false;
        for (int i = 0; i < 40 && !asked; i++) {
            StandInApp.idle(250);
            asked = server.requests().stream().anyMatch(r -> r.startsWith("GET ") && r.contains("/cameras/102/streams"));
        }
        assertTrue(server.requests().toString(), asked);
        home.pause().stop().destroy();
    }
}
